/*
 * Provides Simplified Chinese patterns for the fifteen XML entity-resolver message IDs as an {ID,
 * pattern} table read through getContents.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class XMLMessageBundle_zh_CN extends LogMessageBundle
	implements XMLMessageIDs
{
   /**
    * Placeholder numbers pick arguments by index, so in XML-00015 the text names {1}, the item
    * being closed, before {0}; the trailing spaces in 00006 and 00011 are part of the output.
    */
   private static final Object [][] contents = {

	{ "J2EE XML-00001",
	  "未找到实体解析器配置文件 {0}。此错误将禁止 XML 验证" },
	
	{ "J2EE XML-00002",
	  "读取 {0} 时发生 IOException。请确保此文件可读" },

	{ "J2EE XML-00003",
	  "用于在位置 {1} 注册实体的公共 ID {0}" },

	{ "J2EE XML-00004",
	  "用于在位置 {1} 注册实体的系统 ID {0}" },

	{ "J2EE XML-00005",
	  "遇到异常错误" },

	{ "J2EE XML-00006",
	  "已使用公共 ID {0}, 系统 ID {1} 或位置 {2} 成功解析实体 " },

	{ "J2EE XML-00007",
	  "找不到作为文件或文件 URL 的实体, 正在类路径中检查是否存在 {0}" },
	
	{ "J2EE XML-00008",
	  "已在 {0} 成功找到作为文件或文件 URL 的实体" },

	{ "J2EE XML-00009",
	  "在类路径中找到实体 {0}" },

	{ "J2EE XML-00010",
	  "在类路径中未找到实体 {0}" },

	{ "J2EE XML-00011",
	  "已使用 {0} 成功创建实体解析器  " },

	{ "J2EE XML-00012",
	  "已使用类路径中找到的 {0} 成功创建实体解析器" },

	{ "J2EE XML-00013",
	  "读取导致 IOException {1} 的实体解析器配置 {0}" },

	{ "J2EE XML-00014",
	  "读取导致 SAXException {1} 的实体解析器配置 {0}" },

	{ "J2EE XML-00015",
	  "关闭 {1} 时发生 {0}" }
   };
	
   /**
    * Returns the shared static array directly.
    */
   protected Object [][] getContents() {
     return contents;
   }
}

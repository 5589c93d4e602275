/*
 * Provides Traditional Chinese patterns for the fifteen XML entity-resolver message IDs, handed
 * out as one {ID, pattern} table by getContents.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class XMLMessageBundle_zh_TW extends LogMessageBundle
	implements XMLMessageIDs
{
   /**
    * Rows follow the same ID order as the other locales; ID strings must match the lookup keys
    * exactly, and placeholder indices, such as {1} before {0} in XML-00015, decide which argument
    * lands where.
    */
   private static final Object [][] contents = {

	{ "J2EE XML-00001",
	  "找不到「個體解析器」組態檔 {0}. 這項錯誤將導致無法驗證 XML." },
	
	{ "J2EE XML-00002",
	  "讀取 {0} 時發生 IOException. 請確定是否可讀取此檔案." },

	{ "J2EE XML-00003",
	  "使用公用 ID {0} 在位置 {1} 註冊個體" },

	{ "J2EE XML-00004",
	  "使用系統 ID {0} 在位置 {1} 註冊個體" },

	{ "J2EE XML-00005",
	  "發生異常狀況" },

	{ "J2EE XML-00006",
	  "已順利使用公用 ID {0}, 系統 ID {1} 或位置 {2} 解析個體 " },

	{ "J2EE XML-00007",
	  "找不到檔案或檔案 URL 形式的個體, 目前正在檢查 {0} 的類別路徑" },
	
	{ "J2EE XML-00008",
	  "順利在 {0} 找到檔案或檔案 URL 形式的個體" },

	{ "J2EE XML-00009",
	  "在類別路徑中找到個體 {0}" },

	{ "J2EE XML-00010",
	  "在類別路徑中找不到個體 {0}" },

	{ "J2EE XML-00011",
	  "已順利使用 {0} 建立「個體解析器」  " },

	{ "J2EE XML-00012",
	  "已順利使用在類別路徑中找到的 {0} 建立「個體解析器」  " },

	{ "J2EE XML-00013",
	  "讀取個體-解析器組態 {0} 時發生 IOException  {1}" },

	{ "J2EE XML-00014",
	  "讀取個體-解析器組態 {0} 時發生 SAXException  {1}" },

	{ "J2EE XML-00015",
	  "關閉 {1} 時發生 {0}" }
   };
	
   /**
    * No copy is made; callers share this static array.
    */
   protected Object [][] getContents() {
     return contents;
   }
}

/*
 * Supplies the Traditional Chinese (Taiwan) texts for EJB deployment validation errors as a
 * ListResourceBundle, keyed by four-digit code strings that callers reach through the public
 * constants. Every entry except SPEC_SECTION begins with the placeholder {0} followed by a dash
 * and the detail, so the first argument always leads the message.
 */
package com.dorbevel.server.ejb.exception.i18n;

import java.util.ListResourceBundle;

public class ValidationExceptionsMessageBundle_zh_TW extends ListResourceBundle
{
  
  /**
   * Keys are Strings rather than numbers because ListResourceBundle looks entries up by String
   * key; a code that has no row in CONTENTS is not answered by this bundle.
   */
  public static final String MISSING_EJB_NAME = "0001";
  public static final String MISSING_EJB_CLASS = "0002";
  public static final String UNABLE_TO_LOAD_BEAN_CLASS = "0003";
  public static final String UNABLE_TO_RESOLVE_EJB_ANNOT = "0004";
  public static final String EJB_ANNOT_RESOLVES_TO_MULT = "0005";
  public static final String MIN_EXCEEDS_MAX = "0006";
  public static final String UNKNOWN_JAR_IN_MESS_DEST_LINK = "0007";
  public static final String DEST_LINK_TARGET_MISMATCH = "0008";
  public static final String UNKNOWN_DEST_LINK = "0009";

  public static final String UNKNOWN_SEC_IDENTITY = "0010";
  
  /**
   * Codes jump from 0010 to 0018, and only the codes declared here have a translation in this
   * bundle.
   */
  public static final String UNEXPECTED_HOME_METHOD = "0018";
  public static final String STATELESS_CREATE_METHOD_ARGS = "0019";
  public static final String MUST_THROW_REMOTEEXCEPTION = "0020";
  public static final String MUST_THROW_CREATEEXCEPTION = "0021";
  public static final String MUST_RETURN_TYPE = "0022";
  public static final String MUST_HAVE_INIT_METHOD = "0023";
  public static final String MULTIPLE_INIT_METHOD = "0024";
  
  /**
   * Each row is a key/value pair. The SPEC_SECTION row is keyed by a literal instead of a
   * constant, and its text begins with a comma, so it reads as a suffix to another message rather
   * than standing alone.
   */
  private static final Object[][] CONTENTS = {
     
      {"SPEC_SECTION", ", 請參閱 EJB {1} 規格的 {0} 段落"},
      
      
      {MISSING_EJB_NAME, "{0} - Bean 遺漏 ejb-name"},
      {MISSING_EJB_CLASS, "{0} - Bean 遺漏 ejb-class"},
      {UNABLE_TO_LOAD_BEAN_CLASS, "{0} - 無法載入 ejb-class {1}"},
      {UNABLE_TO_RESOLVE_EJB_ANNOT, "{0} - 無法解析 @EJB 註解 {1}"},
      {EJB_ANNOT_RESOLVES_TO_MULT, "{0} - @EJB 註解 {1} 解析成一個以上的 Bean"},
      {MIN_EXCEEDS_MAX, "{0} - 執行處理數目下限 \"{1}\" 不能超過執行處理數目上限 \"{2}\""},
      {UNKNOWN_JAR_IN_MESS_DEST_LINK, "{0} - 參照 \"{2}\" 的 message-destination-link 中參照不明的 ejb-jar \"{1}\""},
      {DEST_LINK_TARGET_MISMATCH, "{0} - <message-destination-ref> \"{1}\" 的目的地連結目標不符: 目標物件類型必須與組合描述區中宣告的類型相容.  參照類型是 {2}, 而目標類型是 {3}."},
      {UNKNOWN_DEST_LINK, "{0} - 參照的 message-destination-link {1} 或 MDB {2} 必須符合組合描述區中之 <message-destination> 元素所定義的目的地名稱"},
      
      {UNKNOWN_SEC_IDENTITY, "{0} -  沒有 <security-identity> 中指定之名稱為 \"{1}\" 之角色"},
      
      
      {UNEXPECTED_HOME_METHOD, "{0} - 本位目錄介面有未預期的方法 {1}"},
      {STATELESS_CREATE_METHOD_ARGS, "{0} - 無狀態建立方法無法宣告引數: {1}"},
      {MUST_THROW_REMOTEEXCEPTION, "{0} - 方法 {1} 必須發出 java.rmi.RemoteException"},
      {MUST_THROW_CREATEEXCEPTION, "{0} - 方法 {1} 必須發出 javax.ejb.CreateException"},
      {MUST_RETURN_TYPE, "{0} - 方法 {1} 必須傳回類型 {2}"},
      {MUST_HAVE_INIT_METHOD, "{0} - 方法 {1} 在 Bean 類別中必須要有 init 方法或 ejbCreate 方法"},
      {MULTIPLE_INIT_METHOD, "{0} - 狀態性階段作業 Bean 不能有多個 init 方法: {1}"},

  };

  /**
   * ResourceBundle builds its lookup table from this array, and the shared static array is
   * returned directly.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

}

/*
 * Supplies Traditional Chinese (zh_TW) text for the data source subsystem's log and error
 * messages, keyed by IDs of the form "J2EE DS-nnnnn". The messages cover connection pool setup,
 * driver and data source property errors, statistics lookups, emulated XA resource calls,
 * connection handle misuse and SQL tracing. A single static table holds every key/template pair,
 * and getContents exposes that table to the LogMessageBundle base. Templates carry numbered
 * placeholders that the caller fills with arguments in index order.
 */
package oracle.j2ee.datasource;

import oracle.j2ee.logging.DataSourceMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _zh_TW suffix follows the Java resource bundle naming convention for locale variants, so
 * when loaded through java.util.ResourceBundle a Chinese/Taiwan locale would pick this class over
 * a base bundle of the same name.
 */
public class DataSourceMessageBundle_zh_TW
  extends LogMessageBundle
  implements DataSourceMessageIDs
{
  /**
   * Each row is a two-element array: the message key first, then the zh_TW template. Keys keep the
   * literal space between "J2EE" and "DS", so a lookup must match that exact string. Placeholder
   * indexes start at 0 and match argument positions, so DS-00021 expects four arguments: property
   * name {0}, value {1}, owner {2} and exception {3}. Passing ("url", "x", "pool1", e) fills all
   * four slots. Rows without placeholders, such as DS-00003, need no arguments. Under
   * java.text.MessageFormat rules a doubled quote prints one literal quote, so ''{0}'' with
   * argument pool1 renders as 'pool1'.
   */
  private static final Object[][] CONTENTS = {
    { "J2EE DS-00001", "測試連線時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00002", "關閉 ConnectionFactoryJDBCDriver.testConnection 中的 XAConnection 時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00003", "資料來源連線集區建構子: 資源轉接器不能為空值." }, 
    { "J2EE DS-00004", "資料來源連線集區建構子: 組態不能為空值." }, 
    { "J2EE DS-00005", "資料來源連線集區建構子: 應用程式名稱為空值.  將應用程式名稱設為空字串." }, 
    { "J2EE DS-00006", "設定連線數目下限時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00007", "設定連線數目上限時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00009", "設定已使用之連線等待逾時時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00010", "設定無活動逾時時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00011", "設定快取管理程式特性 {0} 時發生異常狀況. 異常狀況: {1}." }, 
    { "J2EE DS-00012", "重新整理連線集區時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00013", "停止 OracleDataSource 時發生 SQLException. 異常狀況: {0}." }, 
    { "J2EE DS-00014", "停止 OracleDataSource 時發生 NoSuchMethodError.  可能是因為舊版的驅動程式並不實行停止方法." }, 
    { "J2EE DS-00015", "發現不明的事件:  {0}" }, 
    { "J2EE DS-00008", "設定起始容量時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00020", "設定 DataSource 的特性 ''{0}'' 時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00021", "將 ''{2}'' 的特性 ''{0}'' 設為 ''{1}'' 時發生異常狀況. 異常狀況: {3}" }, 
    { "J2EE DS-00022", "設定 ''{0}'' 的使用者時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00023", "設定 ''{0}'' 的密碼時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00024", "設定 ''{0}'' 的 URL 時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00025", "建立名稱為 ''{0}'' 的 NativeDataSource 時發生 SQLException. 異常狀況: {1}" }, 
    { "J2EE DS-00026", "設定連線器連線集區 ''{0}'' 的連線數目下限時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00027", "設定連線器連線集區 ''{0}'' 的連線數目上限時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00028", "設定連線器連線集區 ''{0}'' 的等待逾時時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00029", "設定連線器連線集區 ''{0}'' 的無活動逾時時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00030", "設定連線器連線集區 ''{0}'' 的連線集區配置時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00031", "設定連線器連線集區 ''{0}'' 的起始容量時發生異常狀況. 異常狀況: {1}" }, 
    { "J2EE DS-00040", "處理驅動程式特性時發生異常狀況. 異常狀況: {0}" }, 
    { "J2EE DS-00041", "正在設定驅動程式特性...驅動程式特性索引鍵或值為空值." }, 
    { "J2EE DS-00042", "將驅動程式特性 ''{0}'' 設成 ''{1}''." }, 
    { "J2EE DS-00050", "建立連線處理站 ''{0}'' 的 DriverDataSource 時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00051", "設定資料來源 ''{0}'' 的登入逾時時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00052", "設定 ConnectionPoolDataSource ''{0}'' 的登入逾時時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00053", "設定 XADataSource ''{0}'' 的登入逾時時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00054", "不明的 SQL 代理主機物件 ''{0}''. 無法設定代理主機介面 ''{1}''." }, 
    { "J2EE DS-00055", "建立代理主機介面 ''{0}'' 時發生 ClassNotFoundException. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00060", "根節點不能為空值." }, 
    { "J2EE DS-00061", "剖析舊資料來源時發生異常狀況. 異常狀況: ''{0}''." }, 
    { "J2EE DS-00062", "剖析舊資料來源對應時發生異常狀況. 異常狀況: {0}." }, 
    { "J2EE DS-00070", "建立 ''{0}'' 的 ObjectName 時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00080", "取得資料來源連線集區 ''{0}'' 的連線數目上限時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00081", "取得資料來源連線集區 ''{0}'' 的連線數目下限時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00082", "取得資料來源連線集區 ''{0}'' 的連線集區大小時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00083", "從名稱為 ''{0}'' 的「隱含連線快取」取得統計值時發生異常狀況. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00090", "DMS 統計值名稱不能為空值." }, 
    { "J2EE DS-00091", "DMS 類型不能為空值." }, 
    { "J2EE DS-00100", "建構 JDBCConnectionStatsImpl: JDBC 資料來源 Mbean 不能為空值." }, 
    { "J2EE DS-00101", "建構 JDBCConnectionStatsImpl: DMS 連線統計值不能為空值." }, 
    { "J2EE DS-00102", "取得 ''{0}'' 的 Mbean 時發生 MalformedObjectNameException." }, 
    { "J2EE DS-00110", "建構 ManagedJDBCDataSource.  連線集區名稱不能為空值." }, 
    { "J2EE DS-00111", "建構 ManagedJDBCDataSource.  回呼不能為空值." }, 
    { "J2EE DS-00112", "建構 ManagedJDBCDataSource.  應用程式回呼不能為空值." }, 
    { "J2EE DS-00113", "建構 ManagedJDBCDataSource.  管理的資料來源為不能為空值." }, 
    { "J2EE DS-00114", "建構 ManagedJDBCDataSource.  管理的資料來源組態不能為空值." }, 
    { "J2EE DS-00115", "測試管理的資料來源連線時發生異常狀況. 異常狀況: ''{0}''." }, 
    { "J2EE DS-00116", "在進行 testConnection 期間關閉管理的資料來源連線時發生異常狀況. 異常狀況: ''{0}''." }, 
    { "J2EE DS-00120", "建構 ManagedJDBCDataSourceCallBackImpl. 管理的資料來源不能為空值." }, 
    { "J2EE DS-00121", "建構 ManagedJDBCDataSourceCallBackImpl. 管理的資料來源組態不能為空值." }, 
    { "J2EE DS-00130", "測試原生資料來源連線時發生異常狀況. 異常狀況: ''{0}''." }, 
    { "J2EE DS-00131", "在進行 testConnection 期間關閉原生資料來源連線時發生異常狀況. 異常狀況: ''{0}''." }, 
    { "J2EE DS-00140", "資源轉接器必須是 ''{0}'' 的實行." }, 
    { "J2EE DS-00141", "設定管理的資料來源組態時, 找不到名稱為 ''{0}'' 的連線集區." }, 
    { "J2EE DS-00142", "資料來源連線集區不能為空值." }, 
    { "J2EE DS-00150", "在資源轉接器停止期間移除名稱為 ''{0}'' 的資料來源連線集區時發生異常狀況.  異常狀況: ''{1}''." }, 
    { "J2EE DS-00160", "狀態 ''{1}'' 的動作 ''{0}'' 無效." }, 
    { "J2EE DS-00170", "已在 XAResourceWrapper 呼叫 isSameRM." }, 
    { "J2EE DS-00180", "進行確認時發現 xid 為空值." }, 
    { "J2EE DS-00181", "確認失敗." }, 
    { "J2EE DS-00182", "結束時發現 xid 為空值." }, 
    { "J2EE DS-00183", "無法在模擬的 XAResource 呼叫 forget." }, 
    { "J2EE DS-00184", "進行準備時發現 xid 為空值." }, 
    { "J2EE DS-00185", "進行準備時, 確認實體連線失敗. 異常狀況: ''{0}''." }, 
    { "J2EE DS-00186", "無法在模擬的 XAResource 呼叫 recover." }, 
    { "J2EE DS-00187", "進行倒回時發現 xid 為空值." }, 
    { "J2EE DS-00188", "進行倒回時, 倒回實體連線失敗. 異常狀況: ''{0}''." }, 
    { "J2EE DS-00190", "啟動時發現 xid 為空值." }, 
    { "J2EE DS-00189", "實體連線為空值." }, 
    { "J2EE DS-00210", "啟用 ICC 的 OracleXADataSource 不能為空值." }, 
    { "J2EE DS-00211", "取得 XAResource 時發生異常狀況.  驅動程式不支援從連線物件取得 XAResource. 異常狀況: ''{0}''" }, 
    { "J2EE DS-00212", "執行 getXAResource 方法時發生異常狀況.  異常狀況: ''{0}''" }, 
    { "J2EE DS-00220", "OracleXADataSource 不能為空值." }, 
    { "J2EE DS-00230", "關閉準備的敘述句時, initStatementCache 發生 SQLException. 異常狀況: ''{0}''" }, 
    { "J2EE DS-00231", "關閉準備的敘述句時, destroyStatementCache 發生 SQLException. 異常狀況: ''{0}''" }, 
    { "J2EE DS-00232", "啟動 Oracle SQL 追蹤時發生 activateOracleSQLTrace SQLException. 異常狀況: ''{0}''" }, 
    { "J2EE DS-00233", "在啟動 Oracle SQL 追蹤之後關閉敘述句時發生 activateOracleSQLTrace SQLException. 異常狀況: ''{0}''" }, 
    { "J2EE DS-00234", "停止 Oracle SQL 追蹤時發生 deactivateOracleSQLTrace SQLException. 異常狀況: ''{0}''" }, 
    { "J2EE DS-00235", "在停止 Oracle SQL 追蹤之後關閉敘述句時發生 deactivateOracleSQLTrace SQLException. 異常狀況: ''{0}''" }, 
    { "J2EE DS-00240", "已建立動態代理主機包裝程式類別 ''{0}'' : 超級類別  ''{1}'' : 目標  ''{2}''." }, 
    { "J2EE DS-00241", "建立動態代理主機包裝程式類別時發生異常狀況 : ''{0}''. 異常狀況: ''{1}''." }, 
    { "J2EE DS-00250", "預先呼叫方法必須傳回 void 且具有與目標方法相同的簽章 : ''{0}''." }, 
    { "J2EE DS-00260", "無法在連線時呼叫 : ''{0}''." }, 
    { "J2EE DS-00261", "進行連線控制代碼關聯時發生異常狀況 : ''{0}''." }, 
    { "J2EE DS-00262", "全域交易作用中時無法呼叫方法 ''{0}''." }, 
    { "J2EE DS-00263", "嘗試使用已關閉的控制代碼 : ''{0}''." }, 
    { "J2EE DS-00264", "嘗試使用無效的控制代碼 : ''{0}''." }, 
    { "J2EE DS-00265", "偵測到未關閉的連線 : ''{0}'' : ''{1}''." }, 
    { "J2EE DS-00266", "處理 SQLException : ''{1}'' 時偵測到嚴重錯誤代碼 : ''{0}''." }, 
    { "J2EE DS-00267", "處理嚴重錯誤時發生異常狀況.  異常狀況 : ''{0}''." }, 
    { "J2EE DS-00270", "未確認的區域交易 : 正在進行隱含確認! : 如果無法進行自動確認, 則必須在呼叫關閉之前明確確認連線." }, 
    { "J2EE DS-00280", "建立右列物件的組態 XML 時發生異常狀況: ''{0}''.  異常狀況: ''{1}''." }, 
    { "J2EE DS-00310", "從右列連線處理站取得連線: {0}" }, 
    { "J2EE DS-00311", "從右列連線處理站取得連線時傳回: {0}" }
  };
  
  /**
   * Protected, so only this class, its subclasses and the same package reach the raw table
   * directly rather than going through lookups by key.
   */
  protected Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy, so any code that changes a row
    // would alter the text every later caller of this bundle sees.
    return CONTENTS;
  }
}

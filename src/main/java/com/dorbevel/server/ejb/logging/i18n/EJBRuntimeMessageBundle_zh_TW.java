/*
 * Supplies Traditional Chinese text for the sixteen EJB runtime message IDs, returned through
 * getContents as one static key and pattern table.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBRuntimeMessageBundle_zh_TW extends LogMessageBundle implements EJBMessageIDs {

  /**
   * Keys must stay character-for-character equal to those in the other runtime tables, or a row is
   * stored under a different ID. Patterns such as EJB-02005 expect five arguments: three for the
   * bracketed prefix, and two for the count and the limit shown as ({3}/{4}).
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-02001", "[{0}:{1}:{2}] 無法取得本位目錄執行處理."},
    {"J2EE EJB-02002", "[{0}] 找不到重複的狀態性階段作業 Bean 物件"},
    {"J2EE EJB-02003", "[{0}] 重複的忽略表格建立異常狀況."},
    {"J2EE EJB-02004", "[{0}] 等待作用中呼叫完成時逾時 ({1} 呼叫仍在進行中)."},
    {"J2EE EJB-02005", "[{0}:{1}:{2}] 已達狀態性階段作業執行處理臨界值上限 ({3}/{4})."},
    {"J2EE EJB-02006", "[{0}:{1}:{2}] 已達狀態性階段作業記憶體臨界值上限 ({3}/{4})."},
    {"J2EE EJB-02007", "[{0}:{1}:{2}] 查詢相關資訊環境值 java:comp/env/{3} 時發生異常狀況."},
    {"J2EE EJB-02008", "[{0}:{1}:{2}] 已超過交易之訊息 {3} 的傳遞計數上限."},
    {"J2EE EJB-02009", "[{0}:{1}:{2}] JMS 提供者發生未預期的異常狀況: {3}."},
    {"J2EE EJB-02010", "[{0}:{1}:{2}] 執行 onMessage 時發生未預期的異常狀況: {3}."},
    {"J2EE EJB-02011", "[{0}:{1}:{2}] 收到訊息 {3}."},
    {"J2EE EJB-02012", "[{0}:{1}:{2}] 重試 JMS 連線 (嘗試第 {3} 次, 共 {4} 次)."},
    {"J2EE EJB-02013", "[{0}:{1}:{2}] 關閉訊息用戶 {3} 時發生異常狀況."},
    {"J2EE EJB-02014", "[{0}:{1}:{2}] 發生提供者錯誤, 已終止所有訊息用戶繫線, 停止 MDB."},
    {"J2EE EJB-02015", "[{0}:{1}:{2}] 休眠 {3} 秒, 再重試 JMS 連線."},
    {"J2EE EJB-02020", "[{0}:{1}:{2}] 已無法從 CMT Bean 存取 UserTransaction. 請改用容器管理的交易區分."},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}

/*
 * Supplies Simplified Chinese text for the same sixteen EJB runtime message IDs, as a key and
 * pattern table returned by getContents.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBRuntimeMessageBundle_zh_CN extends LogMessageBundle implements EJBMessageIDs {

  /**
   * Placeholders bind to arguments by index, not by where they sit in the sentence. A translation
   * may therefore reorder {3} and {4}, as EJB-02012 does around its attempt counts, but each index
   * must keep its meaning, because callers pass the same arguments for every locale.
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-02001", "[{0}:{1}:{2}] 无法获取主目录实例。"},
    {"J2EE EJB-02002", "[{0}] 找不到复制的有状态会话 Bean 对象"},
    {"J2EE EJB-02003", "[{0}] 创建重复的忽略表时出现异常错误。"},
    {"J2EE EJB-02004", "[{0}] 等待活动调用完成时超时 ({1} 个调用仍在进行中)。"},
    {"J2EE EJB-02005", "[{0}:{1}:{2}] 达到了最大有状态会话实例阈值 ({3}/{4})。"},
    {"J2EE EJB-02006", "[{0}:{1}:{2}] 达到了最大有状态会话内存阈值 ({3}/{4})。"},
    {"J2EE EJB-02007", "[{0}:{1}:{2}] 查找上下文值 java:comp/env/{3} 时出现异常错误。"},
    {"J2EE EJB-02008", "[{0}:{1}:{2}] 处理的消息的最大传送计数 {3} 超过限制。"},
    {"J2EE EJB-02009", "[{0}:{1}:{2}] JMS 提供程序出现意外的异常错误: {3}。"},
    {"J2EE EJB-02010", "[{0}:{1}:{2}] 执行 onMessage 时出现意外的异常错误: {3}。"},
    {"J2EE EJB-02011", "[{0}:{1}:{2}] 收到消息 {3}。"},
    {"J2EE EJB-02012", "[{0}:{1}:{2}] 正在重试 JMS 连接 (第 {3} 次尝试, 最多 {4} 次尝试)。"},
    {"J2EE EJB-02013", "[{0}:{1}:{2}] 关闭消息使用者 {3} 时出现异常错误。"},
    {"J2EE EJB-02014", "[{0}:{1}:{2}] 由于提供方错误, 消息使用者线程已终止, 正在停止 MDB。"},
    {"J2EE EJB-02015", "[{0}:{1}:{2}] 在重试 JMS 连接前休眠 {3} 秒。"},
    {"J2EE EJB-02020", "[{0}:{1}:{2}] 来自 CMT Bean 的 UserTransaction 访问已被废弃。请改用容器管理的事务处理分界。"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}

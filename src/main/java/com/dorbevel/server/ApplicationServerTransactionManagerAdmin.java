package com.dorbevel.server;

/**
 * Raises the transaction manager's events as JMX notifications of its MBean.
 */
public class ApplicationServerTransactionManagerAdmin
{
  private final ApplicationServerTransactionManager m_tm;

  public ApplicationServerTransactionManagerAdmin(ApplicationServerTransactionManager tm)
  {
    m_tm = tm;
  }

  /**
   * Sends a notification of the given type whose message is msg and whose user data is value.
   */
  public void fireEvent(String name, long value, String msg)
  {
    m_tm.sendNotification(name, value, msg);
  }
}

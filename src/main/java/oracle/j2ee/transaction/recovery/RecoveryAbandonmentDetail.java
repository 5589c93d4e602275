package oracle.j2ee.transaction.recovery;

import java.io.Serializable;

/**
 * A rule that abandons the recovery of a transaction whose last recovery failure was of the given
 * exception type (and, when given, at the given resource manager) once it has been in recovery
 * for the given number of days or has been retried the given number of times. -1 means "no
 * limit" for the days and the count.
 */
public class RecoveryAbandonmentDetail implements Serializable
{
  private final String m_exceptionType;
  private final String m_resourceManager;
  private final int m_timeInDays;
  private final int m_count;

  public RecoveryAbandonmentDetail(String exceptionType, String resourceManager, int timeInDays, int count)
  {
    m_exceptionType = exceptionType;
    m_resourceManager = resourceManager;
    m_timeInDays = timeInDays;
    m_count = count;
  }

  public String getExceptionType()
  {
    return m_exceptionType;
  }

  /** The JNDI location of the resource manager factory, or null for any. */
  public String getResourceManager()
  {
    return m_resourceManager;
  }

  public int getTimeInDays()
  {
    return m_timeInDays;
  }

  public int getCount()
  {
    return m_count;
  }

  /**
   * True when this rule abandons a transaction whose last failure was the given exception, at the
   * given location, after the given days in recovery and reattempts.
   */
  public boolean abandons(Throwable failure, String location, long days, int reattempts)
  {
    if (failure == null || !(failure.getClass().getName().equals(m_exceptionType) || failure.getClass().getSimpleName().equals(m_exceptionType)))
      return false;
    if (m_resourceManager != null && !m_resourceManager.equals(location))
      return false;
    return (m_timeInDays >= 0 && days >= m_timeInDays) || (m_count >= 0 && reattempts >= m_count);
  }

  public String toString()
  {
    return "RecoveryAbandonmentDetail(" + m_exceptionType + "," + m_resourceManager + ",days=" + m_timeInDays + ",count=" + m_count + ")";
  }
}

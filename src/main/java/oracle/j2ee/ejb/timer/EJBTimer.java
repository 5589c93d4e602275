/*
 * Extends the standard EJB Timer with accessors for a numeric timer ID, an int state and active
 * and cancelled flags.
 */
package oracle.j2ee.ejb.timer;

import javax.ejb.Timer;

/**
 *
 * <p>Title: EJBTimer</p>
 * <p>Description: Interface EJBTimer</p>
 */
public interface EJBTimer extends Timer 
{
  public long getTimerId();
  
  public int getState();
  
  public boolean isActive();
  
  public boolean isCancelled();
}

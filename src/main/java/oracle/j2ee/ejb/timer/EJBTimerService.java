/*
 * Declares timer-creation calls that return EJBTimer instead of the plain Timer, so callers can
 * read the ID and state of the new timer. Four overloads follow the standard duration and date
 * forms with an added name argument. The rest take a schedule, either as one string or as separate
 * second, minute, hour, day-of-month, month and, optionally, day-of-week fields given as ints or
 * strings. Both declared exceptions are unchecked, so callers are not forced to catch them.
 */
package oracle.j2ee.ejb.timer;

import java.io.Serializable;
import java.util.Date;

import javax.ejb.TimerService;

/**
 * <p>Title: EJBTimerService</p>
 * <p>Description: The interface for the OC4J TimerService returned in a
 * EJBContext.getTimerService() call</p>
 */
public interface EJBTimerService extends TimerService 
{
  /**
   * Single-duration form with a name; its only duration argument is named intervalDuration, and no
   * separate initial duration is taken.
   */
  EJBTimer 
  createTimer( long intervalDuration, String name, 
               Serializable info ) throws IllegalArgumentException, IllegalStateException;

  /**
   * Takes the delay before the first expiration, then the interval between later ones, in that
   * order, plus a name.
   */
  EJBTimer 
  createTimer( long initialDuration, long intervalDuration, 
               String name, Serializable info ) throws IllegalArgumentException, IllegalStateException;

  /**
   * Date-based single-expiration form with a name.
   */
  EJBTimer 
  createTimer( Date expiration, String name, 
               Serializable info ) throws IllegalArgumentException, IllegalStateException;

  /**
   * Date-based start followed by a repeating interval, plus a name.
   */
  EJBTimer 
  createTimer( Date initialExpiration, 
               long intervalDuration, String name, 
               Serializable info) throws IllegalArgumentException, IllegalStateException;
               
  //
  // additional, cron based callback
  //
  EJBTimer createTimer(String schedule,
                       Serializable info)
           throws IllegalArgumentException, IllegalStateException;
  //
  // additional, cron based callback
  //  
  EJBTimer createTimer(int second,
                       int minute,
                       int hour,
                       int dayOfMonth,
                       int month,
                       String name,
                       Serializable info)
           throws IllegalArgumentException, IllegalStateException;
  //
  // additional, cron based callback
  //
  EJBTimer createTimer(String second,
                       String minute,
                       String hour,
                       String dayOfMonth,
                       String month,
                       String name,
                       Serializable info)
           throws IllegalArgumentException, IllegalStateException;
  //
  // additional, cron based callback
  //
  EJBTimer createTimer(String calendarString,
                       String name,
                       Serializable info)
           throws IllegalArgumentException, IllegalStateException;
           
  //
  // additional, cron based callback
  //
  EJBTimer createTimer(int second,
                       int minute,
                       int hour,
                       int dayOfMonth,
                       int month,
                       int dayOfWeek,
                       String name,
                       Serializable info)
           throws IllegalArgumentException, IllegalStateException;

  //
  // additional, cron based callback
  //
           
  EJBTimer createTimer(String second,
                       String minute,
                       String hour,
                       String dayOfMonth,
                       String month,
                       String dayOfWeek,
                       String name,
                       Serializable info)
           throws IllegalArgumentException, IllegalStateException;

}

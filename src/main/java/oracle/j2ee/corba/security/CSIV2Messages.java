/*
 * Routes CSIV2 security log output through one static package logger, set once when the class
 * loads. Each public method checks its level first, then logs a fixed key from CSIV2MessageBundle
 * with the caller's text as the parameter, so the bundle's patterns decide the final wording.
 */
package oracle.j2ee.corba.security;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

/**
 * This class provides methods to log messages using the {@link Logger}
 * associated with the package.
 */
public class CSIV2Messages
{
   /** The {@link Logger} used to log messages */
   private static Logger m_logger;
   
   /**
    * Runs at class load, before any static method can touch m_logger; the second argument names
    * the bundle holding every key logged below.
    */
   static
   {
      // initialize m_logger with a Logger specific to the package
     m_logger = 
              CustomerLogger.getLogger("oracle.j2ee.corba.security",
                                    CSIV2MessageBundle.class.getName());
   }

   public static void finerThrowableNoMsg(Throwable cause)
   {
      // The throwable is attached as the record's thrown value rather than as a message parameter,
      // so handlers show it apart from the message text.
      if(isLoggable(Level.FINER))
         m_logger.log(Level.FINER, CSIV2MessageBundle.KEY_FINER_THROWABLE_NO_MESSAGE, cause);
   }

   public static void warningMsg(String value)
   {
      // Checking the level first avoids building the Object array when WARNING is disabled; every
      // method below repeats this guard.
      if(isLoggable(Level.WARNING))
         m_logger.log(Level.WARNING, CSIV2MessageBundle.KEY_WARNING_MESSAGE, new Object[]{value});
   }

   static Logger getLogger()
   {
      return m_logger;
   }

   public static boolean isLoggable(Level level)
   {
      return m_logger.isLoggable(level);
   }

   public static void finestMsg(String value)
   {
      if(isLoggable(Level.FINEST))
         m_logger.log(Level.FINEST, CSIV2MessageBundle.KEY_FINEST_MESSAGE, new Object[] {value});
   }

   public static void finerThrowableMsg(String msg, Throwable cause)
   {
      // Here the cause is a parameter, so it fills {1} of " {0}, {1} " as its string form, unlike
      // finerThrowableNoMsg.
      if(isLoggable(Level.FINER))
         m_logger.log(Level.FINER, CSIV2MessageBundle.KEY_FINER_THROWABLE, new Object[] {msg, cause});
   }

   public static void finerMsg(String value)
   {
      if (isLoggable(Level.FINER))
      {
         m_logger.log(Level.FINER, CSIV2MessageBundle.KEY_FINER_MESSAGE, new Object[] {value});
      }
   }

   public static void fineMsg(String value)
   {
      if (isLoggable(Level.FINE))
      {
         m_logger.log(Level.FINE, CSIV2MessageBundle.KEY_FINE_MESSAGE, new Object[] {value});
      }
   }
   
   public static void severeMsg(String value)
   {
      if(isLoggable(Level.SEVERE))
      {
         m_logger.log(Level.SEVERE, CSIV2MessageBundle.KEY_SEVERE_MESSAGE, new Object[] {value});
      }
         
   }
}

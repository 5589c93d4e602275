/*
 * Builds one static logger for the servlet channel when the class initializes, tied by name to a
 * message bundle class that is loaded reflectively. Callers log throwables through logException
 * under key J2EE SRVLT-00001 at FINER.
 */
package com.dorbevel.server.http;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class ServletMessages
{
  private static Logger                 m_logger;

  static 
  {
     // The cache field is declared further down with no initializer, so when class initialization
     // reaches that declaration it keeps the value assigned here rather than being reset to null.
     m_logger = 
        CustomerLogger.getLogger( 
                    "oracle.j2ee.servlet", 
                    (ServletMessages.servletMessageBundleClass == null 
                         ? ServletMessages.servletMessageBundleClass = 
                              classForName(
                                  "com.dorbevel.server.http.ServletMessageBundle"
                                      ) 
                         : ServletMessages.servletMessageBundleClass   
                    ).getName()
        );
  } 

  static Class servletMessageBundleClass;

   




  static Logger getLogger()
  {
    return m_logger;
  }


  private static boolean isLoggable( Level level )
  {
    return m_logger.isLoggable( level );
  }


   
  /** J2EE Servlet messages*/
  public static void logException( Throwable t )
  {
    m_logger.log( Level.FINER, "J2EE SRVLT-00001", t );
  }




  /**
   * Turns ClassNotFoundException into NoClassDefFoundError with the cause attached, so a missing
   * bundle class makes static initialization fail.
   */
  static Class classForName( String name )
  {
    try 
    {
      return Class.forName( name );
    } 
    catch ( ClassNotFoundException e )
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
  }

/*
 * Holds the patterns for keys EJB-09001 to EJB-09009, which EJBIiopMessages logs; rows with the
 * prefix [{0}:{1}] take the application name and the home's location.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.util.LogMessageBundle;

/**
 * English messages of the EJB homes and objects served over IIOP.
 */
public class EJBIiopMessageBundle extends LogMessageBundle
{
  /**
   * Each pattern's last placeholder is the exception that the caller also attaches to the record
   * as its thrown.
   */
  private static final Object[][] contents = {
    {"J2EE EJB-09001", "Unable to create the POA: {0}"},
    {"J2EE EJB-09002", "Unable to set the servant locator of the POA: {0}"},
    {"J2EE EJB-09003", "Unable to create the servant: {0}"},
    {"J2EE EJB-09004", "Unable to check whether two EJB references are identical: {0}"},
    {"J2EE EJB-09005", "[{0}:{1}] Unable to create the IIOP reference of the home: {2}"},
    {"J2EE EJB-09006", "[{0}:{1}] Unable to bind the home in the name service: {2}"},
    {"J2EE EJB-09007", "[{0}] Unable to unbind the homes of the application from the name service: {1}"},
    {"J2EE EJB-09008", "[{0}] Error undeploying the application from the ORB: {1}"},
    {"J2EE EJB-09009", "Unable to read the EJB object ID of a request: {0}"},
  };

  protected Object[][] getContents()
  {
    return contents;
  }
}

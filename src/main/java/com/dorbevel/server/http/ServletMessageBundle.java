package com.dorbevel.server.http;

import oracle.j2ee.logging.ServletMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts of the servlet container messages, the bundle every locale variant falls back to.
 */
public class ServletMessageBundle extends LogMessageBundle
  implements ServletMessageIDs {

  /**
   * Key must equal the ID that ServletMessages.logException passes to the logger.
   */
  private static final Object[][] CONTENTS = { 
    { "J2EE SRVLT-00001", "Error exception: " } 
  };


  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}

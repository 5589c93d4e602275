/*
 * Supplies one localized text for key J2EE SRVLT-00001, kept in a static single-row key/text table
 * and handed to LogMessageBundle by getContents.
 */
package com.dorbevel.server.http;

import oracle.j2ee.logging.ServletMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class ServletMessageBundle_pl extends LogMessageBundle
  implements ServletMessageIDs {

  private static final Object[][] CONTENTS = { 
    { "J2EE SRVLT-00001", "Wyjątek - błąd: " } 
  };


  protected Object[][] getContents()
  {
    return CONTENTS;
  }


   
}

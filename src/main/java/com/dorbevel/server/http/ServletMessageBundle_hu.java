/*
 * Holds the one localized text for key J2EE SRVLT-00001 in a static single-row table that
 * getContents hands to LogMessageBundle.
 */
package com.dorbevel.server.http;

import oracle.j2ee.logging.ServletMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class ServletMessageBundle_hu extends LogMessageBundle
  implements ServletMessageIDs {

  private static final Object[][] CONTENTS = { 
    { "J2EE SRVLT-00001", "Hiba: " } 
  };


  protected Object[][] getContents()
  {
    return CONTENTS;
  }


   
}

/*
 * Holds the Korean patterns for the same seven connector message keys and exposes them through
 * getContents, which returns one static table shared by all instances.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Korean log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_ko extends LogMessageBundle implements ConnectorMessageIDs {

  /**
   * The highest placeholder index in each pattern fixes how many arguments it needs. JCA-00001 and
   * JCA-00004 use {0} and {1}, JCA-00002 uses {0} to {2}, JCA-00003 uses none, and the rest use
   * only {0}. As in the Japanese table, JCA-00002 places {1} before {0} in its text.
   */
  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "\ub3c5\ub9bd\ud615\uc73c\ub85c \ubc30\uce58\ub41c \ub9ac\uc18c\uc2a4 \uc5b4\ub311\ud130\uc5d0 \ub300\ud55c \uad00\ub9ac\uc790 \uac1d\uccb4\ub97c {0} \uc704\uce58\ub85c \uc124\uc815\ud560 \uc218 \uc5c6\uc74c: {1}" },
    { "J2EE JCA-00002", "{1}\uc5d0 \uc788\ub294 \ub9ac\uc18c\uc2a4 \uc5b4\ub311\ud130\uc5d0 \ub300\ud55c \uad00\ub9ac\uc790 \uac1d\uccb4\ub97c {0} \uc704\uce58\ub85c \uc124\uc815\ud560 \uc218 \uc5c6\uc74c: {2}" },
    { "J2EE JCA-00003", "\ud574\uc81c\ub418\uc9c0 \uc54a\uc740 JCA \uc811\uc18d\uc774 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4." },
    { "J2EE JCA-00004", "\uc2a4\ub808\ub4dc: {0}...JCA \uc811\uc18d \ud480\uc774 \uc811\uc18d\uc744 \uc704\ud574 {1}\ubc00\ub9ac\ucd08 \ub3d9\uc548 \uae30\ub2e4\ub9ac\uace0 \uc788\uc2b5\ub2c8\ub2e4." },
    { "J2EE JCA-00005", "\uc2a4\ub808\ub4dc: {0}...JCA \uc811\uc18d \ud480\uc5d0\uc11c \uc0c8 \uc811\uc18d\uc744 \ud560\ub2f9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ud480\uc774 \uac00\ub4dd \ucc3c\uc73c\uba70 \uc0ac\uc6a9 \uac00\ub2a5\ud55c \uc811\uc18d\uc744 \uc704\ud574 \uae30\ub2e4\ub9ac\ub294 \uc911 \uc2dc\uac04\uc774 \ucd08\uacfc\ub418\uc5c8\uc2b5\ub2c8\ub2e4." },
    { "J2EE JCA-00006", "\uc2a4\ub808\ub4dc: {0}...JCA \uc811\uc18d \ud480\uc774 \uc811\uc18d\ub418\uc5c8\uc2b5\ub2c8\ub2e4." },
    { "J2EE JCA-00007", "\ucd5c\uc18c \uc2a4\ub808\ub4dc \ud480 \ud06c\uae30\ub294 {0}\ubcf4\ub2e4 \ud06c\uac70\ub098 \uac19\uc544\uc57c \ud569\ub2c8\ub2e4. \ucd5c\uc18c \ubc0f \ucd5c\ub300 \uc2a4\ub808\ub4dc \ud480 \ud06c\uae30\uac00 \uc790\ub3d9\uc73c\ub85c \uc870\uc815\ub429\ub2c8\ub2e4." },
  };

  /**
   * Returns the shared key/pattern table unchanged. The final modifier on the field fixes the
   * reference but not the rows.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

}

/*
 * Supplies the message table for CSIV2 logging: seven keys, one per level and call shape, each
 * mapped to a pattern that only wraps its arguments, so the logged text is whatever the caller
 * passes in.
 */
package oracle.j2ee.corba.security;

import oracle.j2ee.util.LogMessageBundle;

public class CSIV2MessageBundle extends LogMessageBundle
{

   // keys for different logging levels
   public static final String KEY_FINER_THROWABLE       = "J2EE CORBA CSIV2 0001";
   public static final String KEY_FINER_THROWABLE_NO_MESSAGE = "J2EE CORBA CSIV2 0002";
   public static final String KEY_WARNING_MESSAGE       = "J2EE CORBA CSIV2 0003";
   public static final String KEY_FINEST_MESSAGE        = "J2EE CORBA CSIV2 0004";
   public static final String KEY_FINER_MESSAGE         = "J2EE CORBA CSIV2 0005";
   public static final String KEY_FINE_MESSAGE          = "J2EE CORBA CSIV2 0006";
   public static final String KEY_SEVERE_MESSAGE        = "J2EE CORBA CSIV2 0007";


   /**
    * Each row pairs a public key constant with its pattern; {0} and {1} are filled by position
    * from the caller's parameter array, and the surrounding spaces are part of the pattern.
    */
   private final static Object [][] CONTENTS =
      {
         // Logging messages

         { KEY_FINER_THROWABLE,             " {0}, {1} "   },
         { KEY_FINER_THROWABLE_NO_MESSAGE,  " {0} "        },
         { KEY_WARNING_MESSAGE,             " {0} "        },
         { KEY_FINEST_MESSAGE,              " {0} "        },
         { KEY_FINER_MESSAGE,               " {0} "        },
         { KEY_FINE_MESSAGE,                " {0} "        },
         { KEY_SEVERE_MESSAGE,              "  {0} "       },
      };

   protected Object[][] getContents()
   {
      return CONTENTS;
   }
}

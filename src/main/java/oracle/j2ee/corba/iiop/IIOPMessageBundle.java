/*
 * English texts for the ORB's J2EE IIOP- log keys, read through getContents.
 */
package oracle.j2ee.corba.iiop;

import oracle.j2ee.util.LogMessageBundle;

/**
 * English messages of the server's ORB.
 */
public class IIOPMessageBundle extends LogMessageBundle
{
   /**
    * Each text takes the failure as {0}, except IIOP-00004, which takes the provider as {0} and
    * the cause as {1}.
    */
   private final static Object [][] CONTENTS =
      {
         { "J2EE IIOP-00001", "Unable to get the root POA of the ORB: {0}" },
         { "J2EE IIOP-00002", "Unable to activate the manager of the root POA: {0}" },
         { "J2EE IIOP-00003", "Unable to get the ORB: {0}" },
         { "J2EE IIOP-00004", "The security provider {0} is missing: {1}" },
      };

   protected Object[][] getContents()
   {
      return CONTENTS;
   }
}

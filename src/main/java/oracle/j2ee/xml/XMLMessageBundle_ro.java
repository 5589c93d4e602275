/*
 * Supplies the Romanian texts for fifteen XML log messages as a fixed table of key and text pairs,
 * exposed through getContents. Each row pairs a key from J2EE XML-00001 to J2EE XML-00015 with its
 * translation. The table is built once, when the class loads, and every instance shares it.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

// Romanian
public class XMLMessageBundle_ro extends LogMessageBundle implements XMLMessageIDs
{

   /**
    * Each inner array holds exactly two elements, the key first and the text second. Markers such
    * as {0} stand for arguments and must survive translation: 00006 carries three of them, 00005
    * none.
    */
   static private final Object[][] CONTENTS =
   {
      {"J2EE XML-00001", "Fişierul de configurare pentru resolver-ul de entitate, {0}, nu a fost găsit. Această eroare va interzice validarea XML"},
      {"J2EE XML-00002", "A survenit o excepţie I/O la citirea elementului {0}. Asiguraţi-vă că fişierul poate fi citit"},
      {"J2EE XML-00003", "ID-ul public {0} utilizat pentru înregistrarea entităţii la locaţia {1}"},
      {"J2EE XML-00004", "ID-ul de sistem {0} utilizat pentru înregistrarea entităţii la locaţia {1}"},
      {"J2EE XML-00005", "A survenit o excepţie"},
      {"J2EE XML-00006", "Entitatea a fost rezolvată cu succes, utilizând ID-ul public {0}, ID-ul de sistem {1} sau locaţia {2} "},
      {"J2EE XML-00007", "Entitatea nu a fost găsită ca fişier sau ca URL de fişier, se verifică classpath-ul pentru {0}"},
      {"J2EE XML-00008", "Entitatea a fost găsită cu succes ca fişier sau ca URL de fişier la {0}"},
      {"J2EE XML-00009", "Entitatea {0} a fost găsită în classpath"},
      {"J2EE XML-00010", "Entitatea {0} nu a fost găsită în classpath"},
      {"J2EE XML-00011", "Resolver-ul de entitate a fost creat cu succes, utilizând: {0}"},
      {"J2EE XML-00012", "Resolver-ul de entitate a fost creat cu succes, utilizând elementul {0} găsit în classpath"},
      {"J2EE XML-00013", "Citirea entity-resolver-config {0} a generat excepţia I/O {1}"},
      {"J2EE XML-00014", "Citirea entity-resolver-config {0} a generat excepţia SAXException {1}"},
      {"J2EE XML-00015", "A survenit {0} la închiderea {1}"},
   };

   /**
    * Hands back the shared static array itself, not a copy, so a caller that wrote into it would
    * change these messages for every user of the class.
    */
   protected Object[][] getContents()
   {
      return CONTENTS;
   }
}

/*
 * Supplies the Swedish texts for the fifteen XML log message keys in a static key and text array,
 * exposed through getContents. The array is created once, when the class loads, and all instances
 * share it. Each row maps a J2EE XML-000nn key to its Swedish translation.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

// Swedish
public class XMLMessageBundle_sv extends LogMessageBundle implements XMLMessageIDs
{

   /**
    * Rows are key then text, and keys must match the other language tables character for
    * character. Unlike the other language tables shown, entry 00001 ends with a period. Entries
    * 00011 and 00012 keep two trailing spaces, and 00006 keeps one. Argument markers such as {0}
    * through {2} must be kept.
    */
   static private final Object[][] CONTENTS =
   {
      {"J2EE XML-00001", "Det gick inte att hitta Entity Resolver-konfigurationsfilen {0}. Felet förhindrar XML-validering."},
      {"J2EE XML-00002", "IOException inträffade vid läsning av {0}. Kontrollera att filen går att läsa"},
      {"J2EE XML-00003", "Allmänt id {0} användes för att registrera enhet på platsen {1}"},
      {"J2EE XML-00004", "System-id {0} användes för att registrera enhet på platsen {1}"},
      {"J2EE XML-00005", "Ett undantag har påträffats"},
      {"J2EE XML-00006", "Enheten tolkades utan fel med hjälp av antingen det allmänna id:t {0}, system-id:t {1} eller platsen {2} "},
      {"J2EE XML-00007", "Det gick inte att hitta enheten varken som en fil eller en fil-url, kontrollerar nu {0} finns i klassökvägen"},
      {"J2EE XML-00008", "Enheten hittades utan fel som antingen en fil eller en fil-url på {0}"},
      {"J2EE XML-00009", "Enheten {0} hittades i klassökvägen"},
      {"J2EE XML-00010", "Det gick inte att hitta enheten {0} i klassökvägen"},
      {"J2EE XML-00011", "Skapade Entity Resolver utan fel med :{0}  "},
      {"J2EE XML-00012", "Skapade Entity Resolver utan fel med :{0}, som hittades i klassökvägen  "},
      {"J2EE XML-00013", "Läsning av entity-resolver-config {0} resulterade i IOException  {1}"},
      {"J2EE XML-00014", "Läsning av entity-resolver-config {0} resulterade i SAXException  {1}"},
      {"J2EE XML-00015", "{0} inträffade vid stängning av {1}"},
   };

   /**
    * Returns the shared static array, not a copy, so a caller that altered its rows would change
    * the messages seen everywhere.
    */
   protected Object[][] getContents()
   {
      return CONTENTS;
   }
}

/*
 * Supplies the Slovak texts for fifteen XML log messages as a constant key and text table, exposed
 * through getContents. Every row pairs a J2EE XML-000nn key with its translation, and the array is
 * shared across all instances.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

// Slovak
public class XMLMessageBundle_sk extends LogMessageBundle implements XMLMessageIDs
{

   /**
    * Two columns per row, key then text. Entries 00013 and 00014 take two arguments each, {0} and
    * {1}, and contain a double space before {1} that is part of the stored text. Entry 00015 also
    * takes two arguments, with {0} placed mid-sentence.
    */
   static private final Object[][] CONTENTS =
   {
      {"J2EE XML-00001", "Konfiguračný súbor rezolvera entít {0} sa nenašiel. Táto chyba znemožní overenie platnosti XML"},
      {"J2EE XML-00002", "Pri čítaní {0} sa vyskytla výnimka IOException. Skontrolujte, či je tento súbor čitateľný"},
      {"J2EE XML-00003", "Verejné ID {0} použité na registráciu entity v mieste {1}"},
      {"J2EE XML-00004", "Systémové ID {0} použité na registráciu entity v mieste {1}"},
      {"J2EE XML-00005", "Zistila sa výnimka"},
      {"J2EE XML-00006", "Úspešne rozpoznaná entita pri použití verejného ID {0}, systémového ID {1} alebo miesta {2} "},
      {"J2EE XML-00007", "Entita sa nenašla ako súbor ani URL súboru, teraz sa kontroluje cesta triedy pre {0}"},
      {"J2EE XML-00008", "Entita sa úspešne našla ako súbor alebo URL súboru v {0}"},
      {"J2EE XML-00009", "Entita {0} sa našla v ceste triedy"},
      {"J2EE XML-00010", "Entita {0} sa nenašla v ceste triedy"},
      {"J2EE XML-00011", "Úspešne vytvorený rezolver entít pomocou :{0}  "},
      {"J2EE XML-00012", "Úspešne vytvorený rezolver entít pomocou :{0} v ceste triedy  "},
      {"J2EE XML-00013", "Pri čítaní entity-resolver-config {0} došlo k výnimke IOException  {1}"},
      {"J2EE XML-00014", "Pri čítaní entity-resolver-config {0} došlo k výnimke SAXException  {1}"},
      {"J2EE XML-00015", "Došlo k {0} pri uzatváraní {1}"},
   };

   /**
    * Gives out the static table directly, so every call yields the identical array instance.
    */
   protected Object[][] getContents()
   {
      return CONTENTS;
   }
}

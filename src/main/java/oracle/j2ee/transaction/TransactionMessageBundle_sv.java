/*
 * Supplies Swedish text for the transaction manager's log and error messages as one fixed table of
 * key and text pairs, which the LogMessageBundle base class receives through getContents. Each row
 * pairs a "J2EE JTA-" identifier with a message pattern whose numbered placeholders, such as {0}
 * and {1}, stand for arguments given by whoever formats the message. Rows are grouped by number
 * range: general per-thread transaction events come first. Then come manager, property,
 * coordinator, log store, XA resource wrapper, recovery and protocol error messages, and finally a
 * catch-all entry that is nothing but its first argument. The table is built once, when the class
 * is initialized, and nothing in this class writes to it afterwards.
 */
package oracle.j2ee.transaction;

import oracle.j2ee.logging.TransactionMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Holds no state besides the shared static table, so every instance serves the same text. A
 * placeholder picks an argument by its index, not by where it stands in the sentence. In JTA-00108
 * the text shows {1}, the status, before {0}, the transaction, but a caller still passes the
 * transaction first and the status second. Patterns need different numbers of arguments. JTA-00120
 * uses six, {0} through {5}. JTA-00004 uses three. Entries such as JTA-00101 use none. JTA-00714
 * and JTA-99999 are only "{0}", so whatever is passed first becomes the whole message.
 */
public class TransactionMessageBundle_sv extends LogMessageBundle implements TransactionMessageIDs
{
	/**
	 * This is a [key,message] table containing the messages.
	 */
	private static final Object[][] CONTENTS =
 {
      //
      // General errors and Info Messages
      //


      {"J2EE JTA-00001", "Startfunktionen returnerade " +
       "transaktionen : {0} för tråden: [{1}], "},
      {"J2EE JTA-00002",
       "Startfunktionen kunde inte starta en transaktion för tråden: [{0}]"},
      {"J2EE JTA-00003",
       "Det går inte att lagra konfigurationsändringar i "
       + "transaction-manager.xml : {0}"},
      {"J2EE JTA-00004",
       "Väntar på att följande {0} osäkra transaktion {1} ska slutföras : {2}"},
      {"J2EE JTA-00005",
       "Återställer transaktionen administrativt: {0}"},
      {"J2EE JTA-00006",
       "Återställer transaktionen {0} för tråden: {1}"},
      {"J2EE JTA-00007",
       "Sparar transaktionen {0} för tråden: {1}"},
      {"J2EE JTA-00008", "Ställer in transaktionens tidsgräns på: {0} " +
       "för tråden: {1}"},
      {"J2EE JTA-00009",
       "Markerar transaktionen för endast återställning: {0} " +
       "för tråden: {1}"},
      {"J2EE JTA-00010",
       "Återupptar transaktionen {0} för tråden: {1}"},
      {"J2EE JTA-00011",
       "Gör uppehåll i transaktionen {0} för tråden: {1}"},
      {"J2EE JTA-00012",
       "Forget anropades för Xid: {0} för tråden: {1}"},
      {"J2EE JTA-00013",
       "End anropades i transaktionen: {0} med flaggan {1} för tråden: {2}"},
      {"J2EE JTA-00014",
       "Förbereder transaktion: {0} för tråden: {1}"},
      {"J2EE JTA-00015",
       "Före slutförande-avisering gjord för transaktionen: {0} för tråden: {1}"},
      {"J2EE JTA-00016",
       "Bekräftelseinflöde för transaktionen: {0} onePhase: {1} för tråden: {2}"},
      {"J2EE JTA-00017",
       "Återställningsinflöde för transaktionen: {0} för tråden: {1}"},
      {"J2EE JTA-00018",
       "Automatisk återställning för transaktionen: {0}"},
      {"J2EE JTA-00019",
       "Automatisk bekräftelse för transaktionen: {0}"},


      //
      // TransactionManagerImpl messages
      //
      {"J2EE JTA-00101", "Påbörjande av transaktionen utfördes"},
      {"J2EE JTA-00102",
       "Försöker registrera Single Phase Commit Resource"},
      {"J2EE JTA-00103",
       "Registrering av Single Phase Commit Resource utfördes"},
      {"J2EE JTA-00104",
       "{0} : Registrering av resurs misslyckades. {1}"},
      {"J2EE JTA-00106", "Återställer transaktionen : {0} på grund av {1}"},
      {"J2EE JTA-00107",
       "Fel i resursdrivrutin vid återställning: {0}"},
      {"J2EE JTA-00108",
       "Åtgärden kräver att transaktionen har statusen ACTIVE, men den är {1}. Transaktion: {0} "},
      {"J2EE JTA-00109",
       "Transaktionen har markerats för återställning: {0}"},
      {"J2EE JTA-00110",
       "Återställer på grund av {0}"},
      {"J2EE JTA-00112",
       "Fel vid återställning av transaktionen {0}"},
      {"J2EE JTA-00113",
       "Det gick inte att återskapa transaktionen från lager efter protokollfelet: {0}" +
       " \n xid : {1}"},
      {"J2EE JTA-00114",
       "{0} Status = {1}"},
      { "J2EE JTA-00115",
       "Ett undantag inträffade vid utförande av afterCompletion-aviseringar: {0}"},
      {"J2EE JTA-00116", "läget är {0}"},
      {"J2EE JTA-00117",
       "Fel i Synchronization.beforeCompletion() {0}"},
      {"J2EE JTA-00118",
       "Återställningen på grund av ett undantag när koordinering skapades misslyckades " +
       "i en eller flera resurser {0}"},
      {"J2EE JTA-00119",
       "Ett ogiltigt Xid förekom i flöde till transaktionshanteraren: {0}"},
      {"J2EE JTA-00120", "Registrerar resurs: {0}, " +
       "resurs utan wrapper: {1}, transaktion: {2}, gren: {3}, fabrik: {4} för tråden: {5}"},
      {"J2EE JTA-00121",
       "Ett undantag inträffade vid utförande av ProtocolError-aviseringar: {0}"},
      {"J2EE JTA-00111",
       "Fel i XAResource i slutskedet: {0}"},
      //
      // TMPropertyManager messages:  301-399
      //
      {"J2EE JTA-00301",
       "Ställer in tidsgräns för transaktionen på {0}"},
      {"J2EE JTA-00302",
       "Inget tidsgränsvärde har angivits, använder tidsgränsvärdet {0}"},
      {"J2EE JTA-00303",
        "Ett ogiltigt tidsgränsvärde, {0}, har angivits, använder tidsgränsvärdet " +
        "{1} för transaktionen"},
      {"J2EE JTA-00304",
       "Anger största värdet för antal samtidiga transaktioner till {0}"},
      {"J2EE JTA-00305",
       "Inget största värde för antalet samtidiga transaktioner har angivits, använder " +
       "värdet {0}"},
      {"J2EE JTA-00306",
        "Ett ogiltigt värde för antalet återförsök, {0}, har angivits, använder " +
        "befintligt återförsöksvärde på {1}"},
      // ================================================================
      // CoordinatorImpl messages:  401-499     (last one: 406)
      // ================================================================
      {"J2EE JTA-00401",
       "Koordinatorn kan inte fortsätta med transaktionen " +
       "{0} på grund av felkoden xaerr."},
      {"J2EE JTA-00402",
       "Koordinatorn försöker återställa transaktionen {0} på grund av " +
       "en oväntad felkod."},
      {"J2EE JTA-00403",
       "Det går inte att logga statusen INVALID för protokollöverträdelsen " +
       "för transaktionen {0}"},
      {"J2EE JTA-00404",
       "Det gick inte att hitta återskapandehanteraren för att åtgärda " +
       "{0} efter kommunikationsfelet för grenen {1}"},
      {"J2EE JTA-00405",
       "Det gick inte att glömma grenen {0} för transaktionen {1}"},
      {"J2EE JTA-00406",
       "Skickar transaktionen till RecoveryManager på grund av RMFAIL " +
       "eller RMERR: TX={0} Gren={1}"},

      // ================================================================
      // TransactionLog messages
      // ================================================================
      {"J2EE JTA-00601",
       "Ingen sökväg till transaktionsloggen har angivits, använder {0}"},
      {"J2EE JTA-00602",
       "Det går inte att stänga indata för filen: {0}, för xid: {1}"},
      {"J2EE JTA-00601",
        "Ingen sökväg till transaktionsloggen har angivits, använder filsökvägen {0}"},
     {"J2EE JTA-00603",
       "Det går inte att bearbeta transaktionen på grund av IOException : {0}"},
      {"J2EE JTA-00604",
       "Tom eller skadad fil bearbetade StoreException : {0}"},
      {"J2EE JTA-00605",
       "Ignorerar oväntad fil i transaktionsloggens katalog : {0}"},
      {"J2EE JTA-00606",
       "Tråden för att glömma satsen för transaktionsloggfilens lager är null, ett " +
       "försök görs att återskapa : {0}"},
      {"J2EE JTA-00607",
       "IOException vid arkivering av gamla transaktionsloggar, " +
       "filhandtaget kanske fortfarande är öppet : {0}"},
      {"J2EE JTA-00608",
       "Ett fel inträffade vid satsrensning av transaktionsloggar : {0}"},
      {"J2EE JTA-0060",
       "Värdet {0} för största antalet öppna filer har överskridits. Om detta meddelande kvarstår " +
       "bör värdet ökas för optimal prestanda."},

      // ================================================================
      // OracleXAResourceWrapper messages
      // ================================================================
      {"J2EE JTA-00701",
       "{0} är inte en instans i OracleXAResource. För att " +
       "XAResources från andra än Oracle ska kunna delta i tvåfasbekräftelse, " +
       "måste mellannivåns koordinator specificeras i transaction-manager.xml"},
      {"J2EE JTA-00702",
      "{0} är inte en instans i XAResourceWrapper"},
      {"J2EE JTA-00703",
       "XAResource är null"},
      {"J2EE JTA-00704", "dblink = {0}"},
      {"J2EE JTA-00705",
       "Det gick inte att hitta en datakälla för OracleTwoPhaseCommitDriver {0}"},
      {"J2EE JTA-00706",
       "OracleTwoPhaseCommitDriver-datakälla = {0}"},
      {"J2EE JTA-00707",
       "Försöker upprätta anslutningen : {0} {1}"},
      {"J2EE JTA-00708",
       "Primärt fel = {0} och Sekundärt fel = {1}"},
      {"J2EE JTA-00709",
       "Resurs-Xid för {0} har lagts till"},
      {"J2EE JTA-00710",
       "XAException i OracleTwoPhaseCommitDriver.rollbackResource " +
       "vid återställningsrensning {0}"},
      {"J2EE JTA-00711",
       "SQLException när koordinatoranslutning skapades " +
       "inom databasen = {0}"},
      {"J2EE JTA-00712",
       "XAException vid rensning av XAResource-wrapper {0} : {1}"},
      {"J2EE JTA-00713",
       "dblink i OracleMultiPhaseArgs = {0}"},
      {"J2EE JTA-00714",
       "{0}"},
      {"J2EE JTA-00715",
       "Lade till elementet {0} i dblinks"},

      // ================================================================
      // RecoveryHandler
      // ================================================================
      // ================================================================
      //802 transaction cannot be recovered due to cannot recover branch
      //803 transaction cannot be recovered due to all other parsing errors
      // 804 Problem occured during a recovery attempt of the various ProtocolErrors.
      // ================================================================

      {"J2EE JTA-00801",
       "Det går inte att återskapa alla grenar fullständigt för transaktionen : {0} - {1}"},
      {"J2EE JTA-00802",
       "Transaktionen {0} går inte att åtgärda på grund av oförmågan att återskapa " +
       "en eller flera grenar, så den kommer att läggas tillbaka i kön för återställning : {1}"},
      {"J2EE JTA-00803",
       "Transaktionen {0} går inte att åtgärda på grund av " +
       "{1}"},
      {"J2EE JTA-00804",
       "Protokollfel vid försök att återställa {0} Protocoleror : {1}"},
      {"J2EE JTA-00805",
       "Återställningsavsökning misslyckades för {0}. Det kan bero på otillräcklig " +
       "behörighet. Om så är fallet kan du se till att framtida försök till återställning " +
       "inte misslyckas genom att verifiera att angiven xa-recovery-config " +
       "har tillräcklig behörighet att genomföra ett XAResource.recover-anrop " +
       "(t.ex. välja DBA_PENDING_TRANSACTIONS-behörighet vad gäller Oracle) : {1}"},
      {"J2EE JTA-00806",
      "Det finns ingen lämplig protokollhanterare"},

      // ================================================================
      // ProtocolError messages
      // ================================================================
      {"J2EE JTA-00901",
      "Koordinatorn påträffade XAException som orsakades av resursen under åtgärden: {0}. "
       + "Undantagsmeddelande.: {1} - Felkod: {2} - Gren: {3} - Tråd: {4} . Detta XAException kan "
       + "förväntas vid återställning) "},

      // ================================================================
      // Misc
      // ================================================================
      {"J2EE JTA-99999",
      "{0}"},
  };

  /**
   * The protected hook through which the base class reads the key and text rows. Each call returns
   * the same two-column array, in which column 0 is the message identifier and column 1 is the
   * Swedish pattern. The rows stay in the order they are declared in, including the
   * comment-separated groups.
   */
  protected Object[][] getContents() {
    // Returns the static array itself, not a copy. The final modifier fixes only the reference, so
    // a caller that writes into a row changes that message for every later use of this class.
    return CONTENTS;
  }
 }

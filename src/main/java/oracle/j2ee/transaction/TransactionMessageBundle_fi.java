/*
 * Supplies Finnish text for the transaction service's log messages as a fixed table of message
 * identifiers paired with text templates. The templates carry numbered placeholders such as {0}
 * and {1} that a formatter fills with caller arguments, such as transaction ids, thread names,
 * Xids or exception text. Data flows one way: the static table is built once when the class loads,
 * and getContents hands it to the LogMessageBundle base class. No other state or call order is
 * involved.
 */
package oracle.j2ee.transaction;

import oracle.j2ee.logging.TransactionMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _fi suffix follows the java.util.ResourceBundle naming pattern for a Finnish-locale variant
 * of a base bundle. Implementing TransactionMessageIDs brings that interface's members into scope,
 * but none of them are referenced in this class. All behaviour comes from the inherited bundle
 * logic plus the single getContents override. Adding a message therefore means adding a row to the
 * table, with no method changes.
 */
public class TransactionMessageBundle_fi extends LogMessageBundle
  implements TransactionMessageIDs
{

    private static final Object[][] CONTENTS = {

    //*********************************************************************
    // General Information
    //*********************************************************************
    {"J2EE JTA-00001","Begin-komento palauttaa tapahtumaa {0}, s\u00e4ie: [{1}], "},
    {"J2EE JTA-00002","Begin-komento ei voinut aloittaa tapahtumaa s\u00e4ikeess\u00e4: [{0}]"},
    {"J2EE JTA-00003","Kohteen transaction-manager.xml kokoonpanon muutoksia ei voi tallentaa: {0}"},
    {"J2EE JTA-00004","Odotetaan seuraavan {0} mahdollisen tapahtuman {1} valmistumista: {2}"},
    {"J2EE JTA-00005","Tapahtuman hallinnollinen peruutus k\u00e4ynniss\u00e4: {0}"},
    {"J2EE JTA-00006","Peruutetaan tapahtumaa {0} s\u00e4ikeess\u00e4 {1}"},
    {"J2EE JTA-00007","Vahvistetaan tapahtumaa {0} s\u00e4ikeess\u00e4 {1}"},
    {"J2EE JTA-00008","Asetetaan tapahtuman aikakatkaisuksi {0} s\u00e4ikeess\u00e4 {1}"},
    {"J2EE JTA-00009","Merkit\u00e4\u00e4n vain tapahtuman peruutus {0} s\u00e4ikeeseen {1}"},
    {"J2EE JTA-00010","Jatketaan tapahtumaa {0} s\u00e4ikeess\u00e4 {1}"},
    {"J2EE JTA-00011","Keskeytet\u00e4\u00e4n tapahtuma {0} s\u00e4ikeess\u00e4 {1}"},
    {"J2EE JTA-00012","Forget kutsuttu Xid-tunnusta varten {0} s\u00e4ikeess\u00e4: {1}"},
    {"J2EE JTA-00013","End-tyyppi kutsuttu s\u00e4ikeess\u00e4 {2} tapahtumalle {0}, osoitin {1}"},
    {"J2EE JTA-00014","Valmistellaan tapahtumaa {0} s\u00e4ikeess\u00e4 {1}"},
    {"J2EE JTA-00015","Ilmoitus annettu ennen tapahtuman {0} valmistumista, s\u00e4ie: {1}"},
    {"J2EE JTA-00016","Vahvistus saapunut tapahtumalle {0}, onePhase {1}, s\u00e4ie {2}"},
    {"J2EE JTA-00017","Peruutus saapunut tapahtumalle {0}, s\u00e4ie {1}"},
    {"J2EE JTA-00018","Heuristinen peruutus, tapahtuma: {0}"},
    {"J2EE JTA-00019","Heuristinen vahvistus, tapahtuma: {0}"},

     //*********************************************************************
     // JCA messages
     //*********************************************************************

    {"J2EE JTA-00101","Tapahtuman aloitus onnistui"},
    {"J2EE JTA-00102","Yritet\u00e4\u00e4n tehd\u00e4 ilmoitusta yksivaiheisen resurssin vahvistuksesta"},
    {"J2EE JTA-00103","Yksivaiheinen resurssin vahvistus on ilmoitettu"},
    {"J2EE JTA-00104","{0} : Resurssin ilmoittautuminen ep\u00e4onnistui. {1}"},
    {"J2EE JTA-00106","Peruutetaan tapahtumaa {0}, syy: {1}"},
    {"J2EE JTA-00107","Virhe resurssin ohjaimessa peruutuksen aikana: {0}"},
    {"J2EE JTA-00108","Toiminto edellytt\u00e4\u00e4 tapahtuman olevan AKTIIVINEN-tilassa. Tapahtuma on {1}: {0} "},
    {"J2EE JTA-00109","Tapahtuma on merkitty peruutettavaksi: {0}"},
    {"J2EE JTA-00110","Peruutetaan, syy: {0}"},
    {"J2EE JTA-00112","Virhe peruutettaessa tapahtumaa {0}"},
    {"J2EE JTA-00113","Tapahtumaa ei voi muodostaa uudelleen s\u00e4ili\u00f6st\u00e4 yhteysk\u00e4yt\u00e4nt\u00f6virheen j\u00e4lkeen: {0} \n xid : {1}"},
    {"J2EE JTA-00114","{0} tila = {1}"},
    {"J2EE JTA-00115","Poikkeus teht\u00e4ess\u00e4 afterCompletion-ilmoituksia: {0}"},
    {"J2EE JTA-00116","tila on {0}"},
    {"J2EE JTA-00117","Synchronization.beforeCompletion()-virhe {0}"},
    {"J2EE JTA-00118","Poikkeus koordinoijan luonnissa: peruutus ep\u00e4onnistui v\u00e4hint\u00e4\u00e4n yhdess\u00e4 resurssissa {0}"},
    {"J2EE JTA-00119","Tapahtumien hallintaohjelmaan annettiin virheellinen Xid: {0}"},
    {"J2EE JTA-00120","Ilmoitetaan resurssi: {0}, purettu resurssi: {1}, tapahtuma: {2}, haara: {3}, " +
                  "factory-tietotyyppi: {4} s\u00e4ikeess\u00e4 {5}"},
    {"J2EE JTA-00121","Poikkeus teht\u00e4ess\u00e4 ProtocolError-ilmoituksia: {0}"},
    {"J2EE JTA-00111","Resurssin XAResource virhe lopettamisen aikana: {0}"},

     //*********************************************************************
     //Transaction Manager Information
     //*********************************************************************

     {"J2EE JTA-00301","Asetetaan tapahtuman aikakatkaisuksi {0}"},
     {"J2EE JTA-00302","Aikakatkaisun arvoa ei ole m\u00e4\u00e4ritetty, k\u00e4ytet\u00e4\u00e4n aikakatkaisun arvoa {0}"},
     {"J2EE JTA-00303","M\u00e4\u00e4ritetty aikakatkaisun arvo {0} on virheellinen, k\u00e4ytet\u00e4\u00e4n aikakatkaisun arvoa {1}"},
     {"J2EE JTA-00304","Asetetaan samanaikaisten tapahtumien enimm\u00e4ism\u00e4\u00e4r\u00e4ksi {0}"},
     {"J2EE JTA-00305","Samanaikaisten tapahtumien enimm\u00e4ism\u00e4\u00e4r\u00e4\u00e4 ei ole m\u00e4\u00e4ritetty, k\u00e4ytet\u00e4\u00e4n arvoa {0}"},
     {"J2EE JTA-00306","M\u00e4\u00e4ritetty uudelleenyritysm\u00e4\u00e4r\u00e4n arvo {0} on virheellinen, k\u00e4ytet\u00e4\u00e4n nykyist\u00e4 uudelleenyritysm\u00e4\u00e4r\u00e4n arvoa {1}"},

     //*********************************************************************
     // Coordinator Information
     //*********************************************************************

    {"J2EE JTA-00401","Koordinoija ei voi jatkaa tapahtuman {0} k\u00e4sittely\u00e4, syyn\u00e4 virhekoodi xaerr."},
    {"J2EE JTA-00402","Koordinoija yritt\u00e4\u00e4 peruuttaa tapahtumaa {0} odottamattoman virhekoodin vuoksi."},
    {"J2EE JTA-00403","Tapahtuman {0} yhteysk\u00e4yt\u00e4nt\u00f6virheen tilaksi ei voi kirjata VIRHEELLINEN"},
    {"J2EE JTA-00404","Palautumisenhallintaa ei l\u00f6ydy, ei voi suorittaa toimea {0} haaran {1} yhteysvirheen j\u00e4lkeen"},
    {"J2EE JTA-00405","Tapahtuman {1} haaraa {0} ei voi unohtaa"},
    {"J2EE JTA-00406","L\u00e4hetet\u00e4\u00e4n tapahtuma kohteeseen RecoveryManager, syyn\u00e4 RMFAIL tai RMERR: TX={0} Branch={1}"},

     //*********************************************************************
     // Event Log
     //*********************************************************************

    {"J2EE JTA-00601","Tapahtumalokin polkua ei ole m\u00e4\u00e4ritetty, k\u00e4ytet\u00e4\u00e4n polkua {0}"},
    {"J2EE JTA-00602","Ei voi sulkea sy\u00f6tett\u00e4 tiedostolle :{0},  xid-tunnus :{1}"},
    {"J2EE JTA-00601","Tapahtumalokin polkua ei ole m\u00e4\u00e4ritetty, k\u00e4ytet\u00e4\u00e4n polkua {0}"},
    {"J2EE JTA-00603","Tapahtumaa ei voi k\u00e4sitell\u00e4, syyn\u00e4 IOException : {0}"},
    {"J2EE JTA-00604","Tyhj\u00e4 tai vioittunut tiedosto synnytti poikkeuksen StoreException : {0}"},
    {"J2EE JTA-00605","Ohitetaan odottamaton tiedosto tapahtumalokihakemistossa: {0}"},
    {"J2EE JTA-00606","Er\u00e4n forget-s\u00e4ie lokitiedostovarastossa on tyhj\u00e4. Yritet\u00e4\u00e4n uudelleenmuodostusta: {0}"},
    {"J2EE JTA-00607","Poikkeus IOException vanhojen tapahtumalokien arkistoinnissa, tiedostokahva saattaa olla viel\u00e4 auki: {0}"},
    {"J2EE JTA-00608","Virhe tapahtumalokien er\u00e4tyhjennyksess\u00e4: {0}"},
    {"J2EE JTA-0060","Avoinna olevien tiedostojen enimm\u00e4ism\u00e4\u00e4r\u00e4 {0} on ylitetty. Jos saat t\u00e4m\u00e4n viestin usein, " +
                "m\u00e4\u00e4r\u00e4\u00e4 kannattaa lis\u00e4t\u00e4 suorituskyvyn optimoimiseksi"},
     //*********************************************************************
     //TwoPhaseCommit Information
     //*********************************************************************

    {"J2EE JTA-00701","{0} ei ole OracleXAResource-resurssin instanssi.  Jotta muita kuin Oracle XAResources-resursseja voidaan k\u00e4ytt\u00e4\u00e4 kaksivaiheisessa vahvistuksessa, " +
                "v\u00e4litason koordinoija on m\u00e4\u00e4ritett\u00e4v\u00e4 kohteessa transaction-manager.xml"},
    {"J2EE JTA-00702","{0} ei ole kohteen XAResourceWrapper instanssi"},
    {"J2EE JTA-00703","XAResource on tyhj\u00e4"},
    {"J2EE JTA-00704","dblink = {0}"},
    {"J2EE JTA-00705","Tietol\u00e4hdett\u00e4 ei l\u00f6ydy kohteelle OracleTwoPhaseCommitDriver {0}"},
    {"J2EE JTA-00706","OracleTwoPhaseCommitDriver-tietol\u00e4hde = {0}"},
    {"J2EE JTA-00707","Yritet\u00e4\u00e4n hakea yhteytt\u00e4: {0} {1}"},
    {"J2EE JTA-00708","Ensisijainen virhe = {0} ja toissijainen virhe = {1}"},
    {"J2EE JTA-00709","Lis\u00e4tty resurssin Xid-tunnus kohteelle {0}"},
    {"J2EE JTA-00710","Poikkeus OracleTwoPhaseCommitDriver.rollbackResource XAException peruutuksen puhdistuksen" +
                 " aikana {0}"},
    {"J2EE JTA-00711","Poikkeus SQLException luotaessa yhteytt\u00e4 tietokannan sis\u00e4iseen koordinoijaan = {0}"},
    {"J2EE JTA-00712","Poikkeus XAException puhdistettaessa XAResource-kokoajaa {0} : {1}"},
    {"J2EE JTA-00713","dblink kohteessa OracleMultiPhaseArgs = {0}"},
    {"J2EE JTA-00714","{0}"},
    {"J2EE JTA-00715","Elementti {0} lis\u00e4ttiin dblink-kohteisiin"},
    
     //*********************************************************************
     // Recovery
     //*********************************************************************

    {"J2EE JTA-00801","Kaikkia tapahtuman haaroja ei voi muodostaa uudelleen oikein: {0} - {1}"},
    {"J2EE JTA-00802","Tapahtumaa {0} ei voi selvitt\u00e4\u00e4, sill\u00e4 v\u00e4hint\u00e4\u00e4n yht\u00e4 haaraa ei voi muodostaa uudelleen. " +
               "Tapahtuma lis\u00e4t\u00e4\u00e4n takaisin palautusjonoon: {1}"},
    {"J2EE JTA-00803","Tapahtumaa {0} ei voi selvitt\u00e4\u00e4, syy: {1}"},
    {"J2EE JTA-00804","Yhteysk\u00e4yt\u00e4nt\u00f6virhe yritett\u00e4ess\u00e4 palauttaa kohdetta {0} " +
               " Yhteysk\u00e4yt\u00e4nt\u00f6virhe: {1}"},
    {"J2EE JTA-00805","Palautuksen selaus ep\u00e4onnistui, kohde: {0}. Oikeudet eiv\u00e4t ehk\u00e4 riit\u00e4. " +
               "Tarkista, ett\u00e4 kohteessa xa-recovery-config on m\u00e4\u00e4ritetty XAResource.recover-kutsun " +
               "tekemiseen riitt\u00e4v\u00e4t oikeudet (kuten Oraclen tapauksessa kohteessa DBA_PENDING_TRANSACTIONS valitut oikeudet) : {1}"},
    {"J2EE JTA-00806","Sopivaa yhteysk\u00e4yt\u00e4nt\u00f6k\u00e4sittelij\u00e4\u00e4 ei ole"},

    // *********************************************************************
    // FatalErrors
    // *********************************************************************

    {"J2EE JTA-00901","Koordinoija l\u00f6ysi resurssista poikkeuksen XAException seuraavan toimen aikana: {0}. " +
                "Pokkeusviesti: {1} - Virhekoodi: {2} - Haara: {3} - S\u00e4ie: {4} . " +
                "Sama poikkeus XAException saattaa esiinty\u00e4 palautuksen yhteydess\u00e4) "},


     //*********************************************************************
    // Last Resort
    //*********************************************************************
    {"J2EE JTA-99999","{0}"}
    };

  /**
   * Overrides the base class hook that supplies the bundle's key/value rows. It returns the same
   * static array on every call, so no table is built per lookup, and every instance of this bundle
   * shares one set of rows. The contents are fixed once the class is initialised, because CONTENTS
   * is final and assigned only in its declaration.
   */
  protected Object[][] getContents()
  {
    // The array reference itself is returned, not a new array, so the base class reads exactly the
    // rows declared above in their declared order.
    return CONTENTS;
  }
}

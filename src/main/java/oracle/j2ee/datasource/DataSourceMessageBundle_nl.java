/*
 * Supplies Dutch text for the data-source log messages, keyed by message ID strings of the form
 * "J2EE DS-" plus five digits. The whole class is one static two-column table of ID and message
 * text, handed to the LogMessageBundle machinery through getContents. Nothing here formats, sorts
 * or looks up messages. The code only exposes the table, so any change to wording, placeholders or
 * IDs is made by editing rows of CONTENTS.
 */
package oracle.j2ee.datasource;

import oracle.j2ee.logging.DataSourceMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Holds the Dutch rows and returns them from getContents. The class name ends in _nl to match the
 * language of its texts. The class adds no state or behaviour beyond that table.
 */
public class DataSourceMessageBundle_nl extends LogMessageBundle implements DataSourceMessageIDs 
{
  /**
   * Each row is a two-element array: the ID key first, then the Dutch pattern. Each key in the
   * table appears once. Rows are not in numeric order, for example 00008 comes after 00015 and
   * 00190 comes before 00189. Nothing here reorders them, so whatever reads getContents receives
   * them exactly as listed. Placeholders are numbered from {0} and used in order within a text, up
   * to {3} in DS-00021. A caller must pass that many arguments for every slot to be filled. Texts
   * that contain placeholders write a literal quote as two single quotes, as in ''{0}'' or
   * ''Prepare'' in DS-00185. Texts without placeholders use a plain single quote, as in 'Commit'
   * in DS-00180. Keep that pairing when adding or removing a placeholder in a quoted text.
   */
  static final private Object[][] CONTENTS =
  {
    {"J2EE DS-00001", "Er is een uitzondering opgetreden bij het testen van de verbinding. Uitzondering: {0}" },
    {"J2EE DS-00002", "Er is een uitzondering opgetreden bij het sluiten van XAConnection in ConnectionFactoryJDBCDriver.testConnection. Uitzondering: {0}" },
    {"J2EE DS-00003", "Constructor verbindingsgroep gegevensbron: de resourceadapter mag niet NULL zijn." },
    {"J2EE DS-00004", "Constructor verbindingsgroep gegevensbron: de configuratie mag niet NULL zijn." },
    {"J2EE DS-00005", "Constructor verbindingsgroep gegevensbron: de applicatienaam is NULL. De applicatienaam wordt op een lege string ingesteld." },
    {"J2EE DS-00006", "Er is een uitzondering opgetreden bij het instellen van het minimum aantal verbindingen. Uitzondering: {0}" },
    {"J2EE DS-00007", "Er is een uitzondering opgetreden bij het instellen van het maximum aantal verbindingen. Uitzondering: {0}" },
    {"J2EE DS-00009", "Er is een uitzondering opgetreden bij het instellen van de timeout voor het wachten op een gebruikte verbinding. Uitzondering: {0}" },
    {"J2EE DS-00010", "Er is een uitzondering opgetreden bij het instellen van de timeout voor inactiviteit. Uitzondering: {0}" },
    {"J2EE DS-00011", "Er is een uitzondering opgetreden bij het instellen van cachebeheereigenschap {0}. Uitzondering: {1}" },
    {"J2EE DS-00012", "Er is een uitzondering opgetreden bij het vernieuwen van de verbindingsgroep. Uitzondering: {0}" },
    {"J2EE DS-00013", "Er is een SQLException opgetreden bij het stoppen van OracleDataSource. Uitzondering: {0}" },
    {"J2EE DS-00014",
     "De fout 'NoSuchMethodError' is opgetreden bij het stoppen van OracleDataSource. Dit komt hoogstwaarschijnlijk doordat een oudere versie van de driver wordt gebruikt waarmee de stopmethode niet kan worden uitgevoerd." },
    {"J2EE DS-00015", "Onbekende gebeurtenis aangetroffen: {0}" },
    {"J2EE DS-00008", "Er is een uitzondering opgetreden bij het instellen van de begincapaciteit. Uitzondering: {0}" },
    {"J2EE DS-00020", "Er is een uitzondering opgetreden bij het instellen van de eigenschap ''{0}'' voor de DataSource. Uitzondering: {1}" },
    {"J2EE DS-00021", "Er is een uitzondering opgetreden bij het instellen van de eigenschap ''{0}'' op ''{1}'' voor ''{2}''. Uitzondering: {3}" },
    {"J2EE DS-00022", "Er is een uitzondering opgetreden bij het instellen van de gebruiker voor ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00023", "Er is een uitzondering opgetreden bij het instellen van het wachtwoord voor ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00024", "Er is een uitzondering opgetreden bij het instellen van de URL voor ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00025", "Er is een SQLException opgetreden bij het aanmaken van een NativeDataSource met de naam ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00026", "Er is een uitzondering opgetreden bij het instellen van het minimum aantal verbindingen voor de connectorverbindingsgroep ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00027", "Er is een uitzondering opgetreden bij het instellen van het maximum aantal verbindingen voor de connectorverbindingsgroep ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00028", "Er is een uitzondering opgetreden bij het instellen van de wachttijd voor de connectorverbindingsgroep ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00029", "Er is een uitzondering opgetreden bij het instellen van de timeout voor inactiviteit voor de connectorverbindingsgroep ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00030", "Er is een uitzondering opgetreden bij het instellen van een verbindingsgroepschema voor de connectorverbindingsgroep ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00031", "Er is een uitzondering opgetreden bij het instellen van de begincapaciteit voor de connectorverbindingsgroep ''{0}''. Uitzondering: {1}" },
    {"J2EE DS-00040", "Er is een uitzondering opgetreden bij het verwerken van de drivereigenschappen. Uitzondering: {0}" },
    {"J2EE DS-00041", "Drivereigenschap instellen: de sleutel of waarde van de drivereigenschap is NULL." },
    {"J2EE DS-00042", "Drivereigenschap ''{0}'' wordt ingesteld op ''{1}''." },
    {"J2EE DS-00050", "Er is een uitzondering opgetreden bij het aanmaken van een DriverDataSource voor verbindingsfactory ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00051", "Er is een uitzondering opgetreden bij het instellen van de inlogtimeout voor DataSource ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00052", "Er is een uitzondering opgetreden bij het instellen van de inlogtimeout voor ConnectionPoolDataSource ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00053", "Er is een uitzondering opgetreden bij het instellen van de inlogtimeout voor XADataSource ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00054", "Onbekend SQL-proxyobject ''{0}''. Proxy-interface ''{1}'' kan niet worden ingesteld." },
    {"J2EE DS-00055",
     "Er is een ClassNotFoundException opgetreden bij het aanmaken van proxy-interface ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00060", "De startnode mag niet NULL zijn." },
    {"J2EE DS-00061", "Er is een uitzondering opgetreden bij het ontleden van verouderde gegevensbronnen. Uitzondering: ''{0}''" },
    {"J2EE DS-00062", "Er is een uitzondering opgetreden bij het ontleden van een verouderde gegevensbrontoewijzing. Uitzondering: ''{0}''" },
    {"J2EE DS-00070", "Er is een uitzondering opgetreden bij het aanmaken van ObjectName voor ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00080", "Er is een uitzondering opgetreden bij het ophalen van het maximum aantal verbindingen uit de verbindingsgroep ''{0}'' van de gegevensbron. Uitzondering: ''{1}''" },
    {"J2EE DS-00081", "Er is een uitzondering opgetreden bij het ophalen van het minimum aantal verbindingen uit de verbindingsgroep ''{0}'' van de gegevensbron. Uitzondering: ''{1}''" },
    {"J2EE DS-00082", "Er is een uitzondering opgetreden bij het ophalen van gegevens over de grootte van de verbindingsgroep uit de verbindingsgroep ''{0}'' van de gegevensbron. Uitzondering: ''{1}''" },
    {"J2EE DS-00083", "Er is een uitzondering opgetreden bij het ophalen van de statistieken uit Implicit Connection Cache ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00090", "De DMS-statistieknaam mag niet NULL zijn." },
    {"J2EE DS-00091", "Het DMS-type mag niet NULL zijn." },
    {"J2EE DS-00100", "Opbouw JDBCConnectionStatsImpl: MBean voor JDBC-gegevensbron mag niet NULL zijn." },
    {"J2EE DS-00101", "Opbouw JDBCConnectionStatsImpl: de DMS-verbindingsstatistieken mogen niet NULL zijn." },
    {"J2EE DS-00102","MalformedObjectNameException bij het ophalen van MBean voor ''{0}''" },
    {"J2EE DS-00110","Er wordt een ManagedJDBCDataSource opgebouwd. De naam van de verbindingsgroep mag niet NULL zijn." },
    {"J2EE DS-00111","Er wordt een ManagedJDBCDataSource opgebouwd. De callback mag niet NULL zijn." },
    {"J2EE DS-00112","Er wordt een ManagedJDBCDataSource opgebouwd. De applicatiecallback mag niet NULL zijn." },
    {"J2EE DS-00113","Er wordt een ManagedJDBCDataSource opgebouwd. De beheerde gegevensbron mag niet NULL zijn." },
    {"J2EE DS-00114","Er wordt een ManagedJDBCDataSource opgebouwd. De configuratie van de beheerde gegevensbron mag niet NULL zijn." },
    {"J2EE DS-00115","Er is een uitzondering opgetreden bij het testen van de verbinding met de beheerde gegevensbron. Uitzondering: ''{0}''" },
    {"J2EE DS-00116","Er is een uitzondering opgetreden bij het sluiten van de verbinding met de beheerde gegevensbron tijdens testConnection. Uitzondering: ''{0}''" },
    {"J2EE DS-00120", "Er wordt een ManagedJDBCDataSourceCallBackImpl opgebouwd. De beheerde gegevensbron mag niet NULL zijn." },
    {"J2EE DS-00121", "Er wordt een ManagedJDBCDataSourceCallBackImpl opgebouwd. De configuratie van de beheerde gegevensbron mag niet NULL zijn." },
    {"J2EE DS-00130", "Er is een uitzondering opgetreden bij het testen van de verbinding met de native gegevensbron. Uitzondering: ''{0}''" },
    {"J2EE DS-00131",  "Er is een uitzondering opgetreden bij het sluiten van de verbinding met de native gegevensbron tijdens testConnection. Uitzondering: ''{0}''" },
    {"J2EE DS-00140","De resourceadapter moet een implementatie zijn van ''{0}''." },
    {"J2EE DS-00141","Bij het instellen van de configuratie van de beheerde gegevensbron is de verbindingsgroep ''{0}'' niet gevonden." },
    {"J2EE DS-00142","De verbindingsgroep van de gegevensbron mag niet NULL zijn." },
    {"J2EE DS-00150","Er is een uitzondering opgetreden bij het verwijderen van de verbindingsgroep van de gegevensbron tijdens het stoppen van de resourceadapter voor de groep ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00160", "Ongeldige actie ''{0}'' voor status ''{1}''" },
    {"J2EE DS-00170", "isSameRM is aangeroepen voor XAResourceWrapper." },
    {"J2EE DS-00180", "Tijdens 'Commit' is de XID NULL." },
    {"J2EE DS-00181", "Vastleggen is mislukt." },
    {"J2EE DS-00182", "Tijdens 'End' is de XID NULL." },
    {"J2EE DS-00183", "'Forget' mag niet worden aangeroepen voor een ge\u00ebmuleerde XAResource." },
    {"J2EE DS-00184", "Tijdens 'Prepare' is de XID NULL." },
    {"J2EE DS-00185", "Tijdens ''Prepare'' is vastlegging voor de fysieke verbinding mislukt. Uitzondering: ''{0}''" },
    {"J2EE DS-00186", "'Recover' mag niet worden aangeroepen voor een ge\u00ebmuleerde XAResource." },
    {"J2EE DS-00187", "Tijdens 'Rollback' is de XID NULL." },
    {"J2EE DS-00188", "Tijdens ''Rollback'' is de rollback voor de fysieke verbinding mislukt. Uitzondering: ''{0}''" },
    {"J2EE DS-00190", "Tijdens 'Start' is de XID NULL." },
    {"J2EE DS-00189", "De fysieke verbinding is NULL." },
    {"J2EE DS-00210", "De OracleXADataSource met ICC-functionaliteit mag niet NULL zijn." },
    {"J2EE DS-00211", "Er is een uitzondering opgetreden bij het ophalen van de XAResource. De driver biedt geen ondersteuning voor het ophalen van de XAResource uit het verbindingsobject. Uitzondering: ''{0}''" },
    {"J2EE DS-00212", "Er is een uitzondering opgetreden bij het uitvoeren van de methode getXAResource. Uitzondering: ''{0}''" },
    {"J2EE DS-00220", "De OracleXADataSource mag niet NULL zijn." },
    {"J2EE DS-00230", "In initStatementCache is een SQLException opgetreden bij het sluiten van een voorbereid statement. Uitzondering: ''{0}''" },
    {"J2EE DS-00231", "In destroyStatementCache is een SQLException opgetreden bij het sluiten van een voorbereid statement. Uitzondering: ''{0}''" },
    {"J2EE DS-00232", "Er is een SQLException opgetreden voor activateOracleSQLTrace bij het activeren van Oracle SQL Trace. Uitzondering: ''{0}''" },
    {"J2EE DS-00233", "Er is een SQLException opgetreden voor activateOracleSQLTrace bij het sluiten van een statement na het activeren van Oracle SQL Trace. Uitzondering: ''{0}''" },
    {"J2EE DS-00234", "Er is een SQLException opgetreden voor deactivateOracleSQLTrace bij het deactiveren van Oracle SQL Trace. Uitzondering: ''{0}''" },
    {"J2EE DS-00235", "Er is een SQLException opgetreden voor deactivateOracleSQLTrace bij het sluiten van een statement na het deactiveren van Oracle SQL Trace. Uitzondering: ''{0}''" },
    {"J2EE DS-00240", "Dynamische proxywrapperklasse ''{0}'' aangemaakt: hoofdklasse ''{1}'': doel ''{2}''" },
    {"J2EE DS-00241", "Er is een uitzondering opgetreden bij het aanmaken van dynamische proxywrapperklasse ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00250", "De pre-aanroepmethode moet ''void'' retourneren en moet dezelfde handtekening hebben als de doelmethode: ''{0}''." },
    {"J2EE DS-00260", "Aanroepen niet mogelijk voor verbinding ''{0}''" },
    {"J2EE DS-00261", "Er is een uitzondering opgetreden bij het koppelen van de verbindingshandle: ''{0}''." },
    {"J2EE DS-00262", "De methode ''{0}'' kan niet worden aangeroepen als een algemene transactie actief is." },
    {"J2EE DS-00263", "Poging om een gesloten handle te gebruiken: ''{0}''" },
    {"J2EE DS-00264", "Poging om een ongeldige handle te gebruiken: ''{0}''" },
    {"J2EE DS-00265", "Niet-gesloten verbinding aangetroffen: ''{0}'': ''{1}''" },
    {"J2EE DS-00266", "Fatale fout ''{0}'' aangetroffen bij het verwerken van SQLException ''{1}''" },
    {"J2EE DS-00267", "Er is een uitzondering opgetreden bij het verwerken van de fatale fout. Uitzondering: ''{0}''" },
    {"J2EE DS-00270", "Niet-vastgelegde lokale transactie: impliciete vastlegging. Als automatisch vastleggen op 'niet waar' is ingesteld, moet de verbinding expliciet worden vastgelegd voordat deze wordt gesloten." },
    {"J2EE DS-00280", "Er is een uitzondering opgetreden bij het aanmaken van configuratie-XML voor object ''{0}''. Uitzondering: ''{1}''" },
    {"J2EE DS-00310", "Verbinding ophalen uit verbindingsfactory: {0}" },
    {"J2EE DS-00311", "Verbinding opgehaald uit verbindingsfactory: {0}" }
  };
  
  /**
     * Returns the message table of this bundle.
     *
     *@return <code>Object[][]</code>, the message ID and message text pairs.
     */
   protected Object[][] getContents()
   {
     // Returns the same static CONTENTS array on every call. The array is built once when the
     // class is initialised, not rebuilt per request.
     return CONTENTS;
   }

}

/*
 * Provides Italian texts for the same 26 connector logging keys, J2EE JCA-01001 to J2EE JCA-01026,
 * as a key-and-text table that getContents returns. Placeholder numbers keep their meaning across
 * languages even where the Italian sentence order moves them.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _it suffix marks this as the Italian-locale variant under the resource-bundle naming
 * convention.
 */
public class JCACommonMessageBundle_it extends LogMessageBundle implements ConnectorMessageIDs
{
    
    private static final Object[][] contents =
    {
     { "J2EE JCA-01001", "Impossibile trovare la classe di implementazione ConnectionPool {0}"},
     { "J2EE JCA-01002", "{0} non implementa l''interfaccia oracle.j2ee.connector.ConnectionPool"},
     { "J2EE JCA-01003", "Impossibile creare un connection pool per CF nella posizione JNDI: {0}"},
     { "J2EE JCA-01004", "{0}"},
     { "J2EE JCA-01005", "setLogWriter non riuscito sulla classe MCF. OC4J ritenter\u00E0 al primo recupero della connessione."},
     { "J2EE JCA-01006", "Errore durante l'inizializzazione di un ApplicationConnectionManager - ConnectorArchive e Application non possono essere nulli"},
     { "J2EE JCA-01007", "Nessun elemento resourceadapter definito nel descrittore di distribuzione di {0}"},
     { "J2EE JCA-01008", "Il Resource Adapter non supporta le comunicazioni in uscita"},
     { "J2EE JCA-01009", "Errore durante l''impostazione della propriet\u00E0 JavaBean ''{0}'' per ''{1}'' per {2}"},
     { "J2EE JCA-01010", "Errore durante l''impostazione del Resource Adapter per {0}. Connection pool condiviso ''{1}'' non definito."},
     { "J2EE JCA-01011", "Errore ({2}) durante la creazione di MCF ({1}) per {0}"},
     { "J2EE JCA-01012", "Errore ({1}) durante l''associazione di {0} a JNDI"},
     { "J2EE JCA-01013", "Errore ({2}) durante l''impostazione di RA per MCF ({1}) per {0}"},
     { "J2EE JCA-01014", "Impossibile creare ManagedConnection - ConnectionPoolConnectionFactoryContext nullo"},
     { "J2EE JCA-01015", "Impossibile creare ManagedConnection - nessuna istanza di ManagedConectionFactory fornita"},
     { "J2EE JCA-01016", "Richiamato stop su ACM"},
     { "J2EE JCA-01017", "Richiamato destroy su ACM"},
     { "J2EE JCA-01018", "Richiamato lazyEnlist() per ManagedConnection: {0}"},
     { "J2EE JCA-01019", "Eccezione {1} durante il tentativo di eseguire il cleanup della connessione per CF nella posizione JNDI {0}"},
     { "J2EE JCA-01020", "Eccezione {1} durante il tentativo di impostare la propriet\u00E0 di configurazione per CF nella posizione JNDI {0}"},
     { "J2EE JCA-01021", "Eccezione {1} durante il tentativo di impostare il Log Writer per CF nella posizione JNDI {0}"},
     { "J2EE JCA-01022", "Eccezione {1} durante il tentativo di impostare il Log Writer per CF per il log {0}"},
     { "J2EE JCA-01023", "Eccezione {1} durante l''impostazione dell''istanza di mapping principale per lo schema {0}"},
     { "J2EE JCA-01024", "{0}"},
     { "J2EE JCA-01025", "{0}. {1}"},
     { "J2EE JCA-01026", "{0}"}
    };

    /**
     * Hands back the shared static array itself, so any change to its rows would affect every
     * later lookup.
     */
    protected Object[][] getContents()
    {
        return contents;
    }

}

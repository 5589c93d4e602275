/*
 * Provides German wording for the twelve connector deployment messages J2EE JCA-02001 through J2EE
 * JCA-02012, held in a single static table returned by getContents.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Uses the same IDs as the sibling locale classes, so switching language changes only the text and
 * never the key a message is looked up by.
 */
public class JCADeploymentMessageBundle_de extends LogMessageBundle
  implements ConnectorMessageIDs{
  /**
   * Pattern markers are positional, so a translation may place them anywhere in the sentence.
   * JCA-02012 here puts {0} inside the sentence rather than after a trailing colon, yet it still
   * takes one argument.
   */
  private static final Object[][] contents = { 

  {"J2EE JCA-02001", "Einrichten von Verbindungs-Factory in Speicherort {0} für einen Ressourcen-Adapter nicht möglich, der als eigenständiges Element bereitgestellt wird: {1}"},

  {"J2EE JCA-02002", "Warnung: Einrichten von Verbindungs-Factory in Speicherort {0} für einen Ressourcen-Adapter in {1} nicht möglich: {2}" },

  {"J2EE JCA-02003", "Der JNDI-Speicherort ist für einen Ressourcen-Adapter, der als eigenständiges Element bereitgestellt wird, nicht definiert: {0}" },

  {"J2EE JCA-02004", "Der JNDI-Speicherort ist im Ressourcen-Adapter {0} in Anwendung {1} nicht definiert" },

  {"J2EE JCA-02005", "Binden von ResourceAdapterWrapper {0} (Speicherort {1} wird bereits verwendet) für einen Ressourcen-Adapter, der als eigenständiges Element bereitgestellt wird, nicht erfolgreich: {2}" },

  {"J2EE JCA-02006", "Binden von ResourceAdapterWrapper {0} (Speicherort {1} wird bereits verwendet) für Ressourcen-Adapter {2} in Anwendung {3} nicht erfolgreich" },

  {"J2EE JCA-02007", "Binden von ResourceAdapterWrapper {0} für einen Ressourcen-Adapter, der als eigenständiges Element bereitgestellt wird, nicht erfolgreich: {1}  {2}" },

  {"J2EE JCA-02008", "Binden von ResourceAdapterWrapper {0} für den Ressourcen-Adapter {1} in Anwendung {2} nicht erfolgreich: {3}" },

  {"J2EE JCA-02009", "messagelistener-type doppelt in ra.xml vorhanden. Der Inhalt des Elements messagelistener-type muss im messageadapter eindeutig sein. "},

  {"J2EE JCA-02010",
  "Die activationspec-Klasse implementiert nicht die Schnittstelle javax.resource.spi.ActivationSpec: {0}"},

  {"J2EE JCA-02011",
  "Die activationspec-Klasse muss einen Null-Konstruktor enthalten: {0}"},

  {"J2EE JCA-02012",
  "Die activationspec-Klasse muss Getter- oder Setter-Methoden für den Zugriff auf die öffentlichen Eigenschaften der JavaBean-Instanz {0} bereitstellen"}
  };

  /**
   * Gives out the static array without copying, so all instances share one set of rows.
   */
  protected Object[][] getContents() { return contents; }
}

/*
 * Supplies Spain Spanish text for the twelve JCA deployment message IDs as a static table, and
 * getContents, the only method, returns that table.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _es_ES suffix names a language plus a country, and the message IDs are the same twelve used
 * by the other locale classes here.
 */
public class JCADeploymentMessageBundle_es_ES extends LogMessageBundle
  implements ConnectorMessageIDs{
  /**
   * Each row is an ID then a pattern, and a marker {n} takes the argument at position n. For
   * example, JCA-02002 given three arguments puts the first after ubicación, the second after en,
   * and the third after the colon.
   */
  private static final Object[][] contents = { 

  {"J2EE JCA-02001", "No se ha podido configurar la fábrica de conexiones en la ubicación {0} para un adaptador de recursos desplegado como autónomo: {1}"},

  {"J2EE JCA-02002", "No se ha podido configurar la fábrica de conexiones en la ubicación {0} para un adaptador de recursos en {1}: {2}" },

  {"J2EE JCA-02003", "No se ha definido ninguna ubicación de JNDI para un adaptador de recursos desplegado como autónomo: {0}" },

  {"J2EE JCA-02004", "No se ha definido ninguna ubicación de JNDI para un adaptador de recursos con el nombre {0} en la aplicación {1}" },

  {"J2EE JCA-02005", "Fallo al enlazar el wrapper de adaptador de recursos {0} (la ubicación {1} ya está en uso) para un adaptador de recursos desplegado como autónomo: {2}" },

  {"J2EE JCA-02006", "Fallo al enlazar el wrapper de adaptador de recursos {0} (la ubicación {1} ya está en uso) para un adaptador de recursos con el nombre {2} en la aplicación {3}" },

  {"J2EE JCA-02007", "Fallo al enlazar el wrapper de adaptador de recursos {0} para un adaptador de recursos desplegado como autónomo: {1}  {2}" },

  {"J2EE JCA-02008", "Fallo al enlazar el wrapper de adaptador de recursos {0} para un adaptador de recursos con el nombre {1} en la aplicación {2}: {3}" },

  {"J2EE JCA-02009", "Se ha detectado un tipo de listener de mensajes duplicado en ra.xml; el contenido del elemento de tipo de listener de mensaje debe ser único en el adaptador de mensajes. "},

  {"J2EE JCA-02010",
  "La clase de especificación de activación no implementa la interfaz javax.resource.spi.ActivationSpec: {0}"},

  {"J2EE JCA-02011",
  "La clase de especificación de activación debe contener un constructor nulo: {0}"},

  {"J2EE JCA-02012",
  "La clase de especificación de activación debe proporcionar métodos getter o setter para acceder a las propiedades públicas de la instancia de JavaBean: {0}"}
  };

  /**
   * Returns the shared static array as is, so every instance and caller works from the same rows.
   */
  protected Object[][] getContents() { return contents; }
}

/*
 * Provides Spanish message text for the clustering log keys "J2EE CLSTR-00001" to "J2EE
 * CLSTR-00017", row for row identical to the es table. It is a separate array, so a change made to
 * the es text does not reach this class and must be repeated here. The static CONTENTS array
 * reaches LogMessageBundle through the getContents override.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class ClusteringMessageBundle_es_ES extends LogMessageBundle
  implements ClusteringMessageIDs
{
  /**
   * Every key appears once. The messages keep the {0}/{1} argument positions of the other tables,
   * so the same call arguments fill them. For instance, CLSTR-00004 with "OC4J" and "x" reads
   * "OC4J Se ha iniciado el servicio de clusters: x".
   */
  private static final Object[][] CONTENTS=
  { 
    { "J2EE CLSTR-00001", "Error al obtener la lista de servidores de OPMN en el host {0}:{1}. Verifique que OPMN se está ejecutando." },
    { "J2EE CLSTR-00002", "Se ha encontrado una excepción" },
    { "J2EE CLSTR-00003", "Configuración de Cluster: {0}"},
    { "J2EE CLSTR-00004", "{0} Se ha iniciado el servicio de clusters: {1}"},
    { "J2EE CLSTR-00005", "Se ha creado la sesión de clusters HTTP con el identificador = {0}"},
    { "J2EE CLSTR-00006", "Se ha creado la sesión de clusters EJB con el identificador = {0}"},
    { "J2EE CLSTR-00007", "Se ha creado la sesión de clusters de persistencia con el identificador = ''{0}''"},
    { "J2EE CLSTR-00008", "Se ha actualizado la sesión de clusters HTTP {0}"},
    { "J2EE CLSTR-00009", "Se ha actualizado la sesión de clusters EJB {0}"},
    { "J2EE CLSTR-00010", "Se ha producido un failover de sesión HTTP para el identificador {0}"},
    { "J2EE CLSTR-00011", "Se ha producido un failover de sesión EJB para el identificador {0}"},
    { "J2EE CLSTR-00012", "Invalidando la sesión HTTP {0}"},
    { "J2EE CLSTR-00013", "Invalidando/eliminando la sesión EJB {0}"},
    { "J2EE CLSTR-00014", "Manteniendo la sesión {0} en la base de datos"},
    { "J2EE CLSTR-00015", "Recuperando la sesión {0} de la base de datos"},
    { "J2EE CLSTR-00016", "Se han encontrado peers de ORMI en el cluster: {0}"},
    { "J2EE CLSTR-00017", "Se han encontrado peers de ORMI seguros en el cluster: {0}"}
  };


  /**
   * Hands the one shared static table to the caller as is.
   */
  protected Object[][] getContents(){
    return CONTENTS;
  }

}

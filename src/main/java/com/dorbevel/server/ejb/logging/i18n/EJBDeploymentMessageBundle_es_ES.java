/*
 * Supplies Spanish texts for the EJB deployment log messages under the es_ES name, which joins the
 * ISO-639 language code with the ISO 3166 country code ES for Spain, as a fixed key-to-pattern
 * table. Its rows match those of EJBDeploymentMessageBundle_es entry for entry. The two arrays are
 * separate literals, though, so editing a message in one class leaves the other unchanged. State
 * is limited to one private static final array, exposed only through the overridden getContents,
 * which gives it to the LogMessageBundle base class.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 *  Message bundle for EJB module. 'es' is the ISO-639 language code for Spanish.
 */
public class EJBDeploymentMessageBundle_es_ES extends LogMessageBundle implements EJBMessageIDs
{

  /**
   * Rows pair a "J2EE EJB-030NN" key with a MessageFormat pattern, covering 03001 through 03047
   * with no key repeated. As a worked case, row 03008 filled with "app", "ejb", "m.jar" and "ok"
   * gives "[app:ejb] Desplegando el módulo m.jar: ok.". Bracketed prefixes differ: 03026 writes
   * "[{0}:]" with a literal colon and no second index, and rows such as 03006, 03010 and 03043
   * have no prefix. Within a pattern, ''name'' becomes a single quote mark in the output. The text
   * of 03021 is built by joining two string literals with +.
   */
  static private final Object[][] CONTENTS =
  {
      { "J2EE EJB-03001",                    "[{0}] El módulo EJB no contiene ningún bean."},
      { "J2EE EJB-03002",                    "[{0}] No está soportada la definición de varias entradas de gestor de persistencia. Ya se ha definido el gestor de persistencia en {1}."},
      { "J2EE EJB-03003",                    "[{0}] Se ha producido una excepción al notificar el gestor de persistencia (operación {1}): {2}."},
      { "J2EE EJB-03004",                    "[{0}] Se ha producido una excepción al obtener el nombre del origen de datos por defecto: {1}."},
      { "J2EE EJB-03005",                    "[{0}] No está soportado el uso de pm-name. Especifique la sintaxis pm utilizando <persistence-manager> ''name'' en su lugar."},
      { "J2EE EJB-03006",                    "El valor de 'native_cmp' está anticuado y se eliminará en una futura versión. Utilice 'orion' en su lugar."},
      { "J2EE EJB-03007",                    "[{0}] La etiqueta {1} sólo es válida para beans de sesión con estado."},
      { "J2EE EJB-03008",                    "[{0}:{1}] Desplegando el módulo {2}: {3}."},
      { "J2EE EJB-03009",                    "[{0}:{1}] Error al cargar el módulo {2}: {3}."},
      { "J2EE EJB-03010",                    "No se ha podido cargar la clase del gestor de persistencia {0}."},
      { "J2EE EJB-03011",                    "Acceso no válido al instanciar la clase del gestor de persistencia: {0}."},
      { "J2EE EJB-03012",                    "La clase del gestor de persistencia no implementa la interfaz PersistenceManager: {0}."},
      { "J2EE EJB-03013",                    "[{0}] Creando directorio raíz controlado por mensajes."},
      { "J2EE EJB-03014",                    "[{0}] Enlazando directorio raíz remoto en la ubicación de JNDI {1}."},
      { "J2EE EJB-03015",                    "[{0}] Enlazando fábrica de beans remota en la ubicación de JNDI {1}."},
      { "J2EE EJB-03016",                    "[{0}] Enlazando directorio raíz local en la ubicación de JNDI: {1}."},
      { "J2EE EJB-03017",                    "[{0}] Enlazando fábrica de beans local en la ubicación de JNDI {1}."},
      { "J2EE EJB-03018",                    "[{0}] Anulando el enlace de {1}."},
      { "J2EE EJB-03019",                    "[{0}] Notificando el gestor de persistencia (operación {1})."},
      { "J2EE EJB-03020",                    "[{0}] No se ha podido cargar el archivo de clase: {1}."},
      { "J2EE EJB-03021",                    "[{0}] The <method-params> tag is currently ignored "+
                                             "for the {1} tag because the signature is well-known."},
      { "J2EE EJB-03022",                    "[{0}:{1}] ejbTimeout sólo soporta los tipos de transacción NOTSUPPORTED y REQUIRESNEW. Definiendo NOTSUPPORTED por defecto."},
      { "J2EE EJB-03023",                    "[{0}:{1}] Ignorando el atributo de transacción para el método de creación de directorio raíz de sesión."},
      { "J2EE EJB-03024",                    "[{0}] No está soportado el uso del modo de bloqueo old_pessimistic. Se utilizará el modo de bloqueo por defecto en su lugar."},
      { "J2EE EJB-03025",                    "[{0}] JAR no contiene ningún bean de entidad de CMP. Se ignorará el nodo <persistence-manager> especificado."},
      { "J2EE EJB-03026",                    "[{0}:] Ya no está soportada la propiedad del sistema ejbdeploy.batch. Puede especificar el modo de compilación por lotes en cada aplicación con el atributo batch-compile en orion-application.xml."},
      { "J2EE EJB-03027",                    "[{0}] Se ha producido un error al desplegar el módulo EJB: {1}"},
      { "J2EE EJB-03028",                    "[{0}] Se ha seleccionado sustituir el gestor de persistencia {1}. Se ha activado el modo de prueba. No lo utilice en producción."},
      { "J2EE EJB-03029",                    "[{0}] Se ha seleccionado sustituir el gestor de persistencia. Ignorando la configuración de {1}."},
      { "J2EE EJB-03030",                    "Modo de prueba Orion: Ignorando la cadena EJQ-QL no soportada o no válida: {0}."},
      { "J2EE EJB-03031",                    "[{0}] Modo de prueba Orion: Desactivando el buscador {1}."},
      { "J2EE EJB-03032",                    "[{0}] Modo de prueba Orion: Desactivando el método de selección {1}."  },
      { "J2EE EJB-03033",                    "[{0}] El indicador USE_JAAS está anticuado. Utilice la etiqueta <jazn> en orion-application.xml para configurar el soporte de JAAS." },
      { "J2EE EJB-03034",                    "[{0}] Inicializando PersistenceUnitManager." },
      { "J2EE EJB-03035",                    "[{0}] Analizando el archivo META-INF/persistence.xml desde la raíz de persistencia {1}." },
      { "J2EE EJB-03036",                    "[{0}] Inicializando EntityManagerFactory denominada {1} con el proveedor de persistencia {2}." },
      { "J2EE EJB-03037",                    "[{0}] Destruyendo PersistenceUnitManager." },
      { "J2EE EJB-03038",                    "[{0}] Cerrando EntityManagerFactory denominada {1}." },
      { "J2EE EJB-03039",                    "El proveedor de persistencia de la presentación preliminar de TopLink está activado y persistence.xml no está soportado." },
      { "J2EE EJB-03040",                    "[{0}] Enlazando EntityManagerFactory denominada {1} en el espacio de nombres de JNDI de la aplicación en {2}." },
      { "J2EE EJB-03041",                    "[{0}] La anotación @Interceptor está anticuada. Utilice @Interceptors en su lugar." },
      { "J2EE EJB-03042",                    "[{0}]: Subetiqueta <{1}>: <{2}> no soportada en esta versión, se supone que es una clase de componente." },
      { "J2EE EJB-03043",                    "Subetiqueta <{0}>: <{1}> no soportada y se ignorará." },
      { "J2EE EJB-03044",                    "[{0}]: Falta la declaración del tipo de bean de sesión (sin estado o con estado) para el bean {1}" },
      { "J2EE EJB-03045",                    "[{0}]: El tipo de bean no se ha redefinido correctamente en {1} como {2}." },
      { "J2EE EJB-03046",                    "[{0}]: El bean de sesión no tiene al menos una interfaz de negocios definida para el acceso del cliente. No se puede acceder al bean ni se puede utilizar en tiempo de ejecución." },
      { "J2EE EJB-03047",                    "[{0}]: El tipo de gestión de transacción del bean se ha sustituido incorrectamente en xml con {1}. Por lo tanto, el comportamiento de tiempo de ejecución del bean no está definido."}

  };

  /**
   * Implements the protected LogMessageBundle hook that hands over this bundle's rows. It takes no
   * arguments and reads nothing but the static CONTENTS, so its result is the same on every call
   * and cannot be null. New messages are added as rows in CONTENTS, keeping this method untouched.
   */
  protected Object[][] getContents()
  {
    // Hands back the one shared array rather than a copy. The array's elements remain writable
    // even though the field is final, so a caller that modified a row would alter the text seen by
    // every later lookup through this class.
    return CONTENTS;
  }
}

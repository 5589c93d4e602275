/*
 * Spanish message table with the same ten keys as the English bundle, returned through
 * getContents. The _es suffix names the language-only variant.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBAnnotationMessageBundle_es extends LogMessageBundle
  implements EJBMessageIDs
{
  /**
   * Keys and placeholder indices must match the English entries: 05004 keeps {0} for the bean
   * class and {1} for the EJB name, and 05005 to 05010 use {0} alone.
   */
  private static final Object[][] CONTENTS = { { "J2EE EJB-05001", "Se ha activado EJB 3.0 pero JDK 1.5 no está en uso. No se analizará ninguna anotación." }, { "J2EE EJB-05002", "No se ha encontrado el procesador de anotaciones de servicios Web. No se procesarán las anotaciones de servicios Web." }, { "J2EE EJB-05003", "Fallo al inicializar/llamar al listener de anotaciones de servicios Web." }, { "J2EE EJB-05004", "Clase bean anotada {0} con el nombre de EJB {1}." }, { "J2EE EJB-05005", "El SLSB anotado ha declarado la interfaz de punto final del servicio Web {0}." }, { "J2EE EJB-05006", "El MDB anotado ha declarado la interfaz del listener de mensajes {0}." }, { "J2EE EJB-05007", "El bean de sesión anotado ha declarado la interfaz local {0}." }, { "J2EE EJB-05008", "El bean de sesión anotado ha declarado la interfaz remota {0}." }, { "J2EE EJB-05009", "El bean de sesión anotado ha declarado la interfaz raíz local {0}." }, { "J2EE EJB-05010", "El bean de sesión anotado ha declarado la interfaz raíz remota {0}." } };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}

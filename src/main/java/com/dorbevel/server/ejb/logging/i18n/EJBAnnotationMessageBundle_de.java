/*
 * German message table with the same ten keys as the English bundle, returned through getContents.
 * The _de suffix follows ResourceBundle locale naming.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBAnnotationMessageBundle_de extends LogMessageBundle
  implements EJBMessageIDs
{
  /**
   * Keys and placeholder indices must stay as in the English entries, because callers pass the
   * same parameters whatever the locale. So 05004 still reads {0} as the class and {1} as the
   * ejb-name even in this word order.
   */
  private static final Object[][] CONTENTS = { { "J2EE EJB-05001", "EJB 3.0 aktiviert, JDK 1.5 wird jedoch nicht verwendet. Es werden keine Annotations geparst." }, { "J2EE EJB-05002", "WebServices-Annotation Processor nicht gefunden. WebServices-Annotations werden nicht verarbeitet." }, { "J2EE EJB-05003", "Initialisieren/Aufrufen von Annotation Listener für Web Services nicht erfolgreich." }, { "J2EE EJB-05004", "Bean-Klasse {0} mit ejb-name {1} kommentiert." }, { "J2EE EJB-05005", "Kommentiertes SLSB hat WebService-Endpunkt-Schnittstelle {0} deklariert." }, { "J2EE EJB-05006", "Kommentiertes MDB hat Nachrichten-Listener-Schnittstelle {0} deklariert." }, { "J2EE EJB-05007", "Kommentiertes Session Bean hat lokale Schnittstelle {0} deklariert." }, { "J2EE EJB-05008", "Kommentiertes Session Bean hat Remote-Schnittstelle {0} deklariert." }, { "J2EE EJB-05009", "Kommentiertes Session Bean hat lokale Standardverzeichnis-Schnittstelle {0} deklariert." }, { "J2EE EJB-05010", "Kommentiertes Session Bean hat Remote-Standardverzeichnis-Schnittstelle {0} deklariert." } };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}

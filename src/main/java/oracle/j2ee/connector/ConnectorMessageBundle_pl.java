/*
 * Holds the Polish patterns for the seven connector message keys JCA-00001 to JCA-00007, kept in a
 * static table that getContents returns.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Polish log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_pl extends LogMessageBundle implements ConnectorMessageIDs {

  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "Nie mo\u017cna skonfigurowa\u0107 obiektu administracyjnego w lokalizacji {0} dla adaptera zasob\u00f3w wdro\u017conego jako autonomiczny: {1}" },
    { "J2EE JCA-00002", "Nie mo\u017cna skonfigurowa\u0107 obiektu administracyjnego w lokalizacji {0} dla adaptera zasob\u00f3w w {1}: {2}" },
    { "J2EE JCA-00003", "Wykryto niezamkni\u0119te po\u0142\u0105czenie JCA." },
    { "J2EE JCA-00004", "W\u0105tek: {0}...Pula po\u0142\u0105cze\u0144 JCA oczekuje {1} ms na po\u0142\u0105czenie." },
    { "J2EE JCA-00005", "W\u0105tek: {0}...Pula po\u0142\u0105cze\u0144 JCA nie mo\u017ce przydzieli\u0107 nowego po\u0142\u0105czenia - pula jest w pe\u0142ni wykorzystana i up\u0142yn\u0105\u0142 limit czasu oczekiwania na zwolnienie jakiego\u015b po\u0142\u0105czenia." },
    { "J2EE JCA-00006", "W\u0105tek: {0}...Pula po\u0142\u0105cze\u0144 JCA uzyska\u0142a po\u0142\u0105czenie." },
    { "J2EE JCA-00007", "Minimalny rozmiar puli w\u0105tk\u00f3w musi by\u0107 >= {0}. Minimalny i maksymalny rozmiar puli w\u0105tk\u00f3w zostan\u0105 dostrojone automatycznie." },
  };

  protected Object[][] getContents()
  {
    // Returns the shared static array rather than a copy, so changes made through it reach every
    // caller.
    return CONTENTS;
  }

}

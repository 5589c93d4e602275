/*
 * Holds Finnish patterns for the twelve JCA deployment message IDs in one static table returned by
 * getContents.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Keys match the other locale classes, so one ID finds its Finnish counterpart.
 */
public class JCADeploymentMessageBundle_fi extends LogMessageBundle
  implements ConnectorMessageIDs{
  /**
   * Markers are matched by index rather than by position in the text, which lets Finnish word
   * order swap them. JCA-02004 prints {1} before {0}, JCA-02006 prints {3} before {2}, and
   * JCA-02008 prints {2} before {1}, while the arguments passed in keep the same order as in the
   * other languages.
   */
  private static final Object[][] contents = { 

  {"J2EE JCA-02001", "Sijainnin {0} yhteyden factory-tietotyypin asetus ei onnistunut erilliseksi käyttöönotetulle resurssisovittimelle: {1}"},

  {"J2EE JCA-02002", "Sijainnin {0} yhteyden factory-tietotyypin asetus ei onnistunut resurssisovittimelle kohteessa  {1}: {2}" },

  {"J2EE JCA-02003", "JNDI-sijaintia ei ole määritetty erilliseksi käyttöönotetulle resurssisovittimelle: {0}" },

  {"J2EE JCA-02004", "JNDI-sijaintia ei ole määritetty sovelluksen {1} resurssisovittimelle {0}" },

  {"J2EE JCA-02005", "Resurssisovittimen kokoajaa {0} ei voitu sitoa (sijainti {1} on jo käytössä) erilliseksi käyttöönotetulle resurssisovittimelle: {2}" },

  {"J2EE JCA-02006", "Resurssisovittimen kokoajaa {0} ei voitu sitoa (sijainti {1} on jo käytössä) sovelluksen {3} resurssisovittimelle {2}" },

  {"J2EE JCA-02007", "Resurssisovittimen kokoajaa {0} ei voitu sitoa erilliseksi käyttöönotetulle resurssisovittimelle: {1}  {2}" },

  {"J2EE JCA-02008", "Resurssisovittimen kokoajaa {0} ei voitu sitoa sovelluksen {2} resurssisovittimelle {1}: {3}" },

  {"J2EE JCA-02009", "Toistuva messagelistener-tyyppi havaittu kohteessa ra.xml. Messagelistener-tyypin elementin täytyy olla yksilöivä messageadapter-kohteessa. "},

  {"J2EE JCA-02010",
  "Activationspec-luokka ei toteuta liittymää javax.resource.spi.ActivationSpec: {0}"},

  {"J2EE JCA-02011",
  "Activationspec-luokan täytyy sisältää tyhjä muodostin: {0}"},

  {"J2EE JCA-02012",
  "Luokan activationspec täytyy määrittää haku- tai asetusmenetelmät, jotta julkisia ominaisuuksia voidaan käyttää JavaBean-instanssissa: {0}"}
  };

  /**
   * Returns the shared array without copying it.
   */
  protected Object[][] getContents() { return contents; }
}

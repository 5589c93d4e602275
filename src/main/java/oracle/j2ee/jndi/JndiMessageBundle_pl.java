/*
 * Supplies Polish text for ten JNDI log messages, keyed "J2EE JNDI-00001" to "J2EE JNDI-00010",
 * and hands the whole table to the LogMessageBundle base class through getContents.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Shares the JndiMessageIDs interface with the other locale bundles, and its keys are kept
 * identical to theirs so each message exists in every language.
 */
public class JndiMessageBundle_pl extends LogMessageBundle implements JndiMessageIDs {

  /**
   * Rows are key-message pairs. {0} and {1} are positional placeholders, so "J2EE JNDI-00004"
   * expects two arguments and "J2EE JNDI-00005" expects none.
   */
  private static final Object[][] CONTENTS = { 
    { "J2EE JNDI-00001", "Nie znaleziono odwołania {0} do środowiska zasobu. Mimo to zezwala się na kontynuację tworzenia kontekstu J2EE." },
    { "J2EE JNDI-00002", "Nie znaleziono odwołania {0} do zasobu. Mimo to zezwala się na kontynuację tworzenia kontekstu J2EE." },
    { "J2EE JNDI-00003", "Nie określono lokalizacji dla odwołania do zasobu: resource-ref {0}" },
    { "J2EE JNDI-00004", "Nie znaleziono żadnego {0} w {1}" },
    { "J2EE JNDI-00005", "Napotkano wyjątek" },
    { "J2EE JNDI-00006", "Lokalizacja odwołania jest potencjalnym odwołaniem cyklicznym. Nazwa odwołania {0} z lokalizacją \"{1}\". OC4J zignoruje to odwołanie i zezwoli na kontynuację tworzenia kontekstu." },
    { "J2EE JNDI-00007", "Napotkano wyjątek \"pusty stos\". Jeśli jest włączona opcja AssociateUserToThread, to sytuacja taka zazwyczaj ma miejsce, gdy kontekst jest tworzony w jednym wątku, po czym jest przekazywany do nowego wątku, który nie ma obiektu principal powiązanego z bieżącym stanem wątku. Zostaje zwrócony obiekt principal powiązany z instancją kontekstu." },
    { "J2EE JNDI-00008", "Napotkano wyjątek \"pusty stos\" podczas próby usunięcia użytkownika ze stosu wątku." },
    { "J2EE JNDI-00009", "Nie można rozstrzygnąć odwołania EJB \"{0}\". Mimo to zezwala się na kontynuację tworzenia kontekstu J2EE." },
    { "J2EE JNDI-00010", "Zdefiniowano wiele odwołań przy użyciu tej samej nazwy odwołania \"{0}\". Z pojemnikiem zostanie powiązane tylko to odwołanie, które zostało zdefiniowane jako ostatnie w deskryptorze wdrożenia." }
  };

  /**
   * Returns the static array itself, not a copy, so all callers share it and must not alter its
   * rows.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }

}

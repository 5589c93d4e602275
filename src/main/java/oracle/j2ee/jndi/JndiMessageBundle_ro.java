/*
 * Gives Romanian text for the ten JNDI log messages and passes the key-to-template table to
 * LogMessageBundle through the single overridden method, getContents.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Keeps the same keys and row order as the other locale bundles implementing JndiMessageIDs, so
 * only the message column differs between them.
 */
public class JndiMessageBundle_ro extends LogMessageBundle implements JndiMessageIDs {

  /**
   * Templates refer to arguments by index. In "J2EE JNDI-00001", {0} stands for the missing
   * resource environment reference, and in 00006, {1} is the reference location shown in quotes.
   */
  private static final Object[][] CONTENTS = { 
    { "J2EE JNDI-00001", "Referinţa la mediul pentru resursă {0} nu a fost găsită. Se permite totuşi continuarea creării contextului J2EEContext." },
    { "J2EE JNDI-00002", "Referinţa la resursă {0} nu a fost găsită. Se permite totuşi continuarea creării contextului J2EEContext." },
    { "J2EE JNDI-00003", "Nu a fost specificată nici o locaţie pentru referinţa resource-ref {0}" },
    { "J2EE JNDI-00004", "Nu a fost găsit nici un element {0} la {1}" },
    { "J2EE JNDI-00005", "A survenit o excepţie" },
    { "J2EE JNDI-00006", "Locaţia referinţei este o posibilă referinţă circulară. Numele referinţei este {0}, cu locaţia \"{1}\". OC4J va ignora această referinţă şi va permite continuarea creării contextului." },
    { "J2EE JNDI-00007", "A survenit o excepţie EmptyStackException. Dacă proprietatea 'AssociateUserToThread' este activată, această eroare survine de obicei la crearea unui context într-un fir de execuţie şi la transferarea acestuia către un fir de execuţie nou, care nu are un responsabil asociat cu starea curentă a firului de execuţie. Se returnează responsabilul asociat cu instanţa contextului." },
    { "J2EE JNDI-00008", "A survenit o excepţie EmptyStackException la încercarea de eliminare a utilizatorului din stiva pentru fire." },
    { "J2EE JNDI-00009", "Nu a putut fi rezolvată referinţa EJB \"{0}\". Se permite totuşi continuarea creării contextului J2EEContext" },
    { "J2EE JNDI-00010", "Au fost definite mai multe referinţe care utilizează acelaşi nume de referinţă \"{0}\". Containerul va lega numai ultima referinţă definită în descriptorul de instalare." }
  };

  /**
   * Returns the class-level array itself and makes no copy, so its rows must be treated as
   * read-only.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }

}

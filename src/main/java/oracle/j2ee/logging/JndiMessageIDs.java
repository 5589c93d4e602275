package oracle.j2ee.logging;

/**
 * Marks the message bundles of JNDI logging and trace messages. The bundles key their rows
 * by literal message IDs.
 */
public interface JndiMessageIDs {
}

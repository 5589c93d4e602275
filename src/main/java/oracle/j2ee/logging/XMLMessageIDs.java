package oracle.j2ee.logging;

/**
 * Marks the message bundles of XML logging and trace messages. The bundles key their rows
 * by literal message IDs.
 */
public interface XMLMessageIDs {
}

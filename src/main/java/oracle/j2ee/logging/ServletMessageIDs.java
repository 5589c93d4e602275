package oracle.j2ee.logging;

/**
 * Marks the message bundles of servlet container logging and trace messages. The bundles key their rows
 * by literal message IDs.
 */
public interface ServletMessageIDs {
}

package oracle.j2ee.connector.logging;

/**
 * This class stores localized log messages.
 */
public class JCACommonMessageBundle_en extends JCACommonMessageBundle {
  // -----------------------------------------------------------------------
  //   CONSTRUCTORS
  // -----------------------------------------------------------------------

  /**
   * Empty constructor.
   */
  public JCACommonMessageBundle_en() {
    // This adds no entries of its own, so English lookups get JCACommonMessageBundle's contents
    // unchanged.
    super();
  }
}

package oracle.oc4j.query;

/**
 * Facts about the running VM that the queries use.
 */
public class VMStat
{
  /**
   * The VM's folder for temporary files.
   */
  public static String tmpDirName = System.getProperty("java.io.tmpdir");
}

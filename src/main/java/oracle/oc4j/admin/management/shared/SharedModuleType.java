package oracle.oc4j.admin.management.shared;

/**
 * The kinds of J2EE module, each with the file extension of its archive.
 */
public final class SharedModuleType
{
  public static final SharedModuleType WAR = new SharedModuleType("web", ".war");
  public static final SharedModuleType EJB = new SharedModuleType("ejb", ".jar");
  public static final SharedModuleType CAR = new SharedModuleType("java", ".jar");
  public static final SharedModuleType RAR = new SharedModuleType("connector", ".rar");

  private final String applicationXmlElement;
  private final String extension;

  private SharedModuleType(String applicationXmlElement, String extension)
  {
    this.applicationXmlElement = applicationXmlElement;
    this.extension = extension;
  }

  /** The archive's extension, with its dot. */
  public String getModuleExtention()
  {
    return extension;
  }

  /** The element of application.xml's {@code <module>} that names such a module. */
  public String getApplicationXmlElement()
  {
    return applicationXmlElement;
  }
}

package oracle.oc4j.admin.jmx.shared.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.dorbevel.xml.XMLUtils;

import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * Wraps a single J2EE module into an EAR, so that it deploys as an application of its own.
 */
public class EarFileUtils
{
  /**
   * Writes a temporary EAR holding the module and a META-INF/application.xml that names it.
   *
   * @param contextRoot the web module's context root; null for other modules (and then a web
   *        module's root is "/" + appName)
   */
  public static File toEar(File module, SharedModuleType type, String appName, String contextRoot)
    throws IOException
  {
    String entry = appName + type.getModuleExtention();
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<application>\n")
      .append("  <display-name>").append(XMLUtils.encode(appName)).append("</display-name>\n  <module>\n");
    if (type == SharedModuleType.WAR)
      xml.append("    <web>\n      <web-uri>").append(XMLUtils.encode(entry)).append("</web-uri>\n      <context-root>")
        .append(XMLUtils.encode(contextRoot == null ? "/" + appName : contextRoot)).append("</context-root>\n    </web>\n");
    else
      xml.append("    <").append(type.getApplicationXmlElement()).append('>').append(XMLUtils.encode(entry))
        .append("</").append(type.getApplicationXmlElement()).append(">\n");
    xml.append("  </module>\n</application>\n");

    File ear = File.createTempFile("ear" + appName, ".ear");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ear)))
    {
      out.putNextEntry(new ZipEntry("META-INF/application.xml"));
      out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
      out.putNextEntry(new ZipEntry(entry));
      Files.copy(module.toPath(), out);
      out.closeEntry();
    }
    return ear;
  }
}

/*
 * Keeps a bean's ior-security-config element as the XML text an identity transform makes of it,
 * and writes that text back unchanged.
 */
package oracle.oc4j.ejb.deployment;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * A bean's &lt;ior-security-config&gt; (the CSIv2 settings its IOR advertises), kept as the
 * deployer wrote it and written back unchanged.
 */
public class IorConfig
{
  private final String xml;

  private IorConfig(String xml)
  {
    this.xml = xml;
  }

  public static IorConfig parse(Node node) throws InstantiationException
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      // Without this the text would begin with an XML declaration, which could not sit inside
      // another document.
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter out = new StringWriter();
      t.transform(new DOMSource(node), new StreamResult(out));
      return new IorConfig(out.toString());
    }
    catch (TransformerException e)
    {
      // InstantiationException has no cause constructor, so the cause is attached with initCause.
      throw (InstantiationException) new InstantiationException("Unreadable ior-security-config: " + e).initCause(e);
    }
  }

  public void writeXml(PrintWriter out, String indention)
  {
    // Only the first line gets the indention. Later lines keep the layout the transform gave them.
    out.println(indention + xml);
  }
}

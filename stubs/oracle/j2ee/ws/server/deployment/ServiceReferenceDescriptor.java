// Stand-in for the web-services stack's service reference: the server's maker's web-services
// product can't be had. It keeps a <service-ref> and its <service-ref-mapping> as read.
package oracle.j2ee.ws.server.deployment;

import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;service-ref&gt;: a web-service client interface under a name of the naming environment.
 */
public class ServiceReferenceDescriptor extends InjectableReference
{
  private String serviceInterface;
  private String location;

  public ServiceReferenceDescriptor(Node node)
  {
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node child = nl.item(i);
      if (parseCommonNode(child))
        continue;
      if (child.getNodeName().equals("service-ref-name"))
        setName(XMLUtils.getStringValue(child));
      else if (child.getNodeName().equals("service-interface"))
        serviceInterface = XMLUtils.getStringValue(child);
    }
  }

  public String getReferenceClass()
  {
    return serviceInterface;
  }

  public void parseOrionXML(Node node)
  {
    location = XMLUtils.getNodeAttribute(node, "location");
  }

  public void writeOrionXML(PrintWriter out, String indention)
  {
    if (location != null)
      out.println(indention + "<service-ref-mapping name=\"" + XMLUtils.encode(getName()) + "\" location=\"" + XMLUtils.encode(location) + "\"/>");
  }

  public void writeXML(PrintWriter out, String indention)
  {
    out.println(indention + "<service-ref>");
    writeTag(out, indention + "\t", "service-ref-name", getName());
    writeTag(out, indention + "\t", "service-interface", serviceInterface);
    out.println(indention + "</service-ref>");
  }
}

package com.dorbevel.server.rmi;

import com.dorbevel.xml.XMLConfig;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Element;

/**
 * The remote-access settings of rmi.xml: {@code <rmi-server host>} with an {@code <iiop port
 * [ssl-port]>} element when EJBs are served over IIOP.
 */
public class XMLRMIServerConfig extends XMLConfig
  implements RMIServerConfig
{
  private Element root;
  private Element iiop;

  public XMLRMIServerConfig(File file)
    throws IOException
  {
    super(file);
    root = document.getDocumentElement();
    iiop = XMLUtils.getChild(root, "iiop");
  }

  /** Reads rmi.xml again; the settings are then those of the file as it is now. */
  public synchronized void reload()
    throws IOException
  {
    super.reload();
    root = document.getDocumentElement();
    iiop = XMLUtils.getChild(root, "iiop");
  }

  public String getHost()
  {
    return root.hasAttribute("host") ? root.getAttribute("host") : "127.0.0.1";
  }

  public boolean isIIOPEnabled()
  {
    return iiop != null;
  }

  public int getIIOPPort()
  {
    return Integer.parseInt(iiop.getAttribute("port").trim());
  }

  public int getIIOPSSLPort()
  {
    return iiop.hasAttribute("ssl-port") ? Integer.parseInt(iiop.getAttribute("ssl-port").trim()) : -1;
  }
}

package oracle.oc4j.admin.internal;

import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Callback behind the OpmnConfig MBean: the opmn.xml of an server home
 * (ORACLE_HOME/opmn/conf/opmn.xml), held as one DOM that every component and process callback
 * edits, and written back by store().
 */
public class OpmnConfigCallBack
{
  private final String name_;
  private final String oracleHome_;
  private final File file_;
  private final Document document_;

  public OpmnConfigCallBack(String name, String oracleHome) throws ConfigMBeanException
  {
    name_ = name;
    oracleHome_ = oracleHome;
    file_ = new File(oracleHome, "opmn" + File.separator + "conf" + File.separator + "opmn.xml");
    try
    {
      // OpmnXmlHelper takes every child node for an element: no whitespace or comment nodes.
      document_ = XMLUtils.getDocument(new InputSource(file_.toURI().toString()), null, null, true);
    }
    catch (Exception e)
    {
      throw ConfigMBeanExceptionHelper.getException(20, file_.getPath(), e.getMessage());
    }
    OpmnXmlHelper.setXmlns(document_.getDocumentElement().getNamespaceURI());
  }

  public String getname()
  {
    return name_;
  }

  public String getOracleHome()
  {
    return oracleHome_;
  }

  /**
   * The ias-instance element that holds the components.
   */
  private Element getInstanceElement() throws ConfigMBeanException
  {
    Element pm = OpmnXmlHelper.getFirstChildElement(document_.getDocumentElement(),
                                                    "process-manager", false, file_.getPath());
    return OpmnXmlHelper.getFirstChildElement(pm, "ias-instance", false, file_.getPath());
  }

  /**
   * The components in document order: the HTTP server's component for one that runs an OHS
   * process, a group of server processes for any other.
   */
  public OpmnCompCallBack[] getComps() throws ConfigMBeanException
  {
    Element[] nodes = OpmnXmlHelper.getChildElements(getInstanceElement(), "ias-component");
    List comps = new ArrayList();
    for (int i = 0; i < nodes.length; i++)
    {
      if (OpmnXmlHelper.getChildElements(nodes[i], "process-type", "module-id", "OHS").length > 0)
        comps.add(new OpmnCompOhsCallBack(this, nodes[i]));
      else
        comps.add(new OpmnCompOc4jGroupCallBack(this, nodes[i]));
    }
    return (OpmnCompCallBack[]) comps.toArray(new OpmnCompCallBack[comps.size()]);
  }

  public OpmnCompOc4jGroupCallBack createOc4jGroup(String groupName) throws ConfigMBeanException
  {
    if (!OpmnXmlHelper.validateName(groupName))
      throw ConfigMBeanExceptionHelper.getException(58, groupName,
                                                    JMXStateFactory.getJMXState().getLocale());
    Element instance = getInstanceElement();
    if (OpmnXmlHelper.getChildElement(instance, "ias-component", "id", groupName) != null)
      throw ConfigMBeanExceptionHelper.getException(57, groupName,
                                                    JMXStateFactory.getJMXState().getLocale());
    Element group = OpmnXmlHelper.insertChildElement(instance, "ias-component", "id", groupName, null);
    return new OpmnCompOc4jGroupCallBack(this, group);
  }

  /**
   * Removes a group that holds no process any more.
   */
  public OpmnCompOc4jGroupCallBack removeOc4jGroup(String groupName) throws ConfigMBeanException
  {
    Element instance = getInstanceElement();
    Element group = OpmnXmlHelper.getChildElement(instance, "ias-component", "id", groupName);
    if (group == null)
      throw ConfigMBeanExceptionHelper.getException(60, groupName,
                                                    JMXStateFactory.getJMXState().getLocale());
    if (OpmnXmlHelper.getChildElements(group, "process-type").length > 0)
      throw ConfigMBeanExceptionHelper.getException(61, groupName,
                                                    JMXStateFactory.getJMXState().getLocale());
    instance.removeChild(group);
    return new OpmnCompOc4jGroupCallBack(this, group);
  }

  /**
   * Writes the DOM to opmn.xml.
   */
  public synchronized void store() throws ConfigMBeanException
  {
    try
    {
      XMLUtils.write(document_, file_);
    }
    catch (Exception e)
    {
      throw ConfigMBeanExceptionHelper.getException(21, file_.getPath(), e.getMessage());
    }
  }

  /**
   * Makes the process manager re-read opmn.xml.
   */
  public void reloadOPMN() throws ConfigMBeanException
  {
    OpmnRuntimeHelper.reload(oracleHome_);
  }
}

/*
 * Reads and edits one ias-component element in the shared opmn.xml DOM. Its id names it, its
 * status says whether it is enabled, and its parameters are handled by OpmnXmlHelper under the
 * component type. Changes reach disk only when store() is called on it, its parent or any sibling,
 * since all of them write the same document.
 */
package oracle.oc4j.admin.internal;

import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionHelper;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnCompCallBackIf;

import org.w3c.dom.Element;

/**
 * Callback of an ias-component element of opmn.xml. Its changes stay in the DOM of the parent
 * OpmnConfigCallBack until store() writes opmn.xml.
 */
public class OpmnCompCallBack implements OpmnCompCallBackIf
{
  /**
   * The children of an ias-component, in the order that opmn.xml gives them.
   */
  static final String[] OrderedSubTags =
  { "environment", "module-data", "start", "stop", "restart", "ping", "process-type" };
  static final String[] CompNodeAttrNames = { "id", "status" };
  /**
   * Index for index with CompNodeAttrNames: status may only be enabled or disabled, while id has
   * no list.
   */
  static final String[][] CompNodeAttrValues = { null, { "enabled", "disabled" } };

  protected Element compNode_;
  private OpmnConfigCallBack parent_;

  public OpmnCompCallBack(OpmnConfigCallBack parent, Element compNode)
  {
    parent_ = parent;
    compNode_ = compNode;
  }

  public String getMBeanClassName()
  {
    return "oracle.oc4j.admin.management.mbeans.OpmnComp";
  }

  public String getType()
  {
    return "OpmnComp";
  }

  /**
   * The component kind that names its parameters in messages and descriptions.
   */
  public String getCompType()
  {
    // Returns "OpmnComp" here; a subclass can override it to name its parameters differently.
    return getType();
  }

  public String getname()
  {
    return compNode_.getAttribute("id");
  }

  public String getParentName()
  {
    return parent_.getname();
  }

  public OpmnConfigCallBack getParent()
  {
    return parent_;
  }

  public String getOracleHome()
  {
    return parent_.getOracleHome();
  }

  public Element getXmlElement()
  {
    return compNode_;
  }

  public void store() throws ConfigMBeanException
  {
    // Writes the whole document, including edits made through other components and processes.
    parent_.store();
  }

  public boolean isEnabled()
  {
    // An element without a status attribute gives "" from getAttribute, so it counts as enabled.
    return !"disabled".equals(compNode_.getAttribute("status"));
  }

  public void setEnabled(boolean enable) throws ConfigMBeanException
  {
    setAttr("status", enable ? "enabled" : "disabled");
  }

  public void setAttr(String attrName, String attrValue) throws ConfigMBeanException
  {
    // The id is what getname returns and what the config finds groups by, so changing it is
    // refused with error 62.
    if ("id".equals(attrName))
      throw ConfigMBeanExceptionHelper.getException(62, getType() + ":" + getname(),
                                                    JMXStateFactory.getJMXState().getLocale());
    OpmnXmlHelper.setElementAttr(compNode_, attrName, attrValue, CompNodeAttrNames,
                                 CompNodeAttrValues);
  }

  public String getParameter(String category, String paramName) throws ConfigMBeanException
  {
    return OpmnXmlHelper.getParameter(compNode_, category, paramName, null, null, getCompType());
  }

  public void setParameter(String category, String paramName, String paramValue)
    throws ConfigMBeanException
  {
    // OrderedSubTags is passed along for placing any child the helper has to create.
    OpmnXmlHelper.setParameter(compNode_, category, paramName, paramValue, null, null,
                               getCompType(), OrderedSubTags);
  }

  public void removeParameter(String category, String paramName) throws ConfigMBeanException
  {
    OpmnXmlHelper.removeParameter(compNode_, category, paramName, null, null, getCompType());
  }
}

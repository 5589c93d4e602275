/*
 * Declares what an OPMN component MBean calls on its ias-component element: its name, type, parent
 * name and MBean class name, an enabled flag, attributes, and parameters addressed by category and
 * name. Each change and parameter call, and store, declares ConfigMBeanException.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;

/**
 * Callback behind an OPMN component MBean: an ias-component element of opmn.xml.
 */
public interface OpmnCompCallBackIf
{
  public String getname();

  public String getType();

  public String getParentName();

  public String getMBeanClassName();

  public void store() throws ConfigMBeanException;

  public boolean isEnabled();

  public void setEnabled(boolean enable) throws ConfigMBeanException;

  public void setAttr(String attrName, String attrValue) throws ConfigMBeanException;

  /**
   * A parameter is looked up by both category and name, so the same name may occur under different
   * categories.
   */
  public String getParameter(String category, String paramName) throws ConfigMBeanException;

  public void setParameter(String category, String paramName, String paramValue)
    throws ConfigMBeanException;

  public void removeParameter(String category, String paramName) throws ConfigMBeanException;
}

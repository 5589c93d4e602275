/*
 * Extends the process callback for server processes with JVM options, the backing DOM element, and
 * sizing a process set by id and count.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;

import org.w3c.dom.Element;

/**
 * Callback behind an server process-type of opmn.xml.
 */
public interface OpmnProcOc4jCallBackIf extends OpmnProcCallBackIf
{
  public String getJVMOptions() throws ConfigMBeanException;

  public void setJVMOptions(String options) throws ConfigMBeanException;

  public Element getXmlElement();

  public void setProcessSet(String id, int numProcs) throws ConfigMBeanException;
}

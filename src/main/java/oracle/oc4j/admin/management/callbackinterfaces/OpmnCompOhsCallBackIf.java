package oracle.oc4j.admin.management.callbackinterfaces;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;

/**
 * Callback behind the OPMN component of the HTTP server.
 */
public interface OpmnCompOhsCallBackIf extends OpmnCompCallBackIf
{
  public String getCompType();

  public void setRoutingId(String routingId) throws ConfigMBeanException;
}

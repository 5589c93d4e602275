/*
 * Adds a group's server processes to the component callback: the process callbacks it holds,
 * creating, removing and adding a server process by name, a liveness check by name, and setting
 * the routing id.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import java.util.Map;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;

/**
 * Callback behind an OPMN group of server processes.
 */
public interface OpmnCompOc4jGroupCallBackIf extends OpmnCompCallBackIf
{
  public OpmnProcCallBackIf[] getProcs();

  public boolean isPureOc4jGroup();

  public OpmnProcCallBackIf createOc4j(String oc4jName, String password, boolean start,
                                       Map extraParams) throws ConfigMBeanException;

  /**
   * removeOc4j returns an OpmnProcOc4jCallBackIf, which is the same type addOc4j accepts.
   */
  public OpmnProcOc4jCallBackIf removeOc4j(String oc4jName, boolean real)
    throws ConfigMBeanException;

  public void addOc4j(OpmnProcOc4jCallBackIf callback);

  public boolean isOc4jProcAlive(String oc4jName);

  public void setRoutingId(String routingId) throws ConfigMBeanException;
}

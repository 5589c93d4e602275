package oracle.oc4j.admin.management.mbeans;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;

/**
 * Management interface of the OPMN configuration (opmn.xml) of an server home.
 */
public interface OpmnConfigMBean
{
  public ObjectName getObjectName() throws MalformedObjectNameException;

  public ObjectName createOc4jGroup(String groupName) throws ConfigMBeanException;

  public ObjectName removeOc4jGroup(String groupName) throws ConfigMBeanException;
}

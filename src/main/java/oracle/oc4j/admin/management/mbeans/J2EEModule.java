package oracle.oc4j.admin.management.mbeans;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;

/**
 * The JSR-77 J2EEModule attributes: the JVMs the module runs in.
 */
public interface J2EEModule extends J2EEDeployedObject
{
    public String[] getjavaVMs() throws JMXException;

    public ObjectName[] getJavaVMs() throws JMXException;
}

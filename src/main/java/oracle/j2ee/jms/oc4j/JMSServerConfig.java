package oracle.j2ee.jms.oc4j;

import com.dorbevel.server.ServerConfig;

/**
 * Configuration of the JMS server, read from jms.xml.
 */
public interface JMSServerConfig extends ServerConfig
{
}

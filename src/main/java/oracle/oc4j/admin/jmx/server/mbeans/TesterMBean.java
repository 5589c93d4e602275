package oracle.oc4j.admin.jmx.server.mbeans;

import java.io.IOException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.oc4j.admin.jmx.shared.util.DataSink;

/**
 * Management interface of the Tester MBean, which exercises the model MBean: counters with
 * threshold notifications, listeners, complex parameters, exceptions, fake application and web
 * module MBeans, documentation pages and an upload check.
 */
public interface TesterMBean
{
    public Integer getCount();

    public void setCount(Integer count);

    public Integer getThreshold();

    public void setThreshold(Integer threshold);

    public Integer increment(Integer howMuch);

    public Integer increment();

    public Integer decrement(Integer howMuch);

    public Integer decrement();

    public void fireEvent();

    public void registerListener(String name);

    public void unregisterListener(String name);

    public String[] listMBeansWithListener();

    public Vector checkSerialization(Hashtable hashtable, String s, Integer i);

    public void throwException() throws ParseException;

    public void throwRuntimeException();

    public void registerApplication(String appName) throws Exception;

    public void unregisterApplication(String appName) throws Exception;

    public void registerWebModule(String moduleName, String appName) throws Exception;

    public void unregisterWebModule(String moduleName, String appName) throws Exception;

    public void generateDocumentation(String directory) throws IOException;

    public void install(DataSink input, Integer size) throws IOException;
}

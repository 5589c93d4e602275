package oracle.oc4j.admin.management.mbeans;

/**
 * The MBean of an application's mail session, named
 * {@code :j2eeType=JavaMailResource,name=<location>,J2EEApplication=<app>,J2EEServer=<server>}.
 */
public class JavaMailResource extends J2EEResourceBase
{
    public JavaMailResource(String applicationName, String location)
    {
        super(location);
        setBaseObjectName(":j2eeType=JavaMailResource,name=" + location + ",J2EEApplication=" + applicationName
                          + ",J2EEServer=" + getJ2eeServerName());
    }
}

/*
 * Declares the JSP configuration attributes as lower-case get/set pairs for JMX access; every
 * method can throw IOException or InstantiationException.
 */
package oracle.oc4j.admin.management.mbeans;

import java.io.IOException;

import oracle.oc4j.admin.management.mbeans.proxies.JSPConfigMBeanProxy;

public interface JSPConfigMBean
        extends JSPConfigMBeanProxy, J2EEManagedObject
{
    /**
     * Method names keep the attribute name unchanged after get or set, e.g. gettimeout for
     * timeout, matching the names in JSPConfig's metadata.
     */
    int gettimeout()
                  throws IOException, InstantiationException;
    void settimeout( int timeout )
                  throws IOException, InstantiationException;
    /**
     * The String settings are cacheTlds, taglibLocation, tagReuseDefault, runMode and
     * extraImportList; timeout is the only int and the rest are boolean.
     */
    String getcacheTlds()
                  throws IOException, InstantiationException;
    void setcacheTlds( String cacheTlds )
                  throws IOException, InstantiationException;
    boolean getprintNull()
                  throws IOException, InstantiationException;
    void setprintNull( boolean printNull )
                  throws IOException, InstantiationException;
    String gettaglibLocation()
                  throws IOException, InstantiationException;
    void settaglibLocation (String taglibLocation )
                  throws IOException, InstantiationException;
    boolean getdebug()
                  throws IOException, InstantiationException;
    void setdebug(boolean debug)
                  throws IOException, InstantiationException;
    boolean getexternalResource()
                  throws IOException, InstantiationException;
    void setexternalResource(boolean val)
                  throws IOException, InstantiationException;
    boolean getstaticTextInChars()
                  throws IOException, InstantiationException;
    void setstaticTextInChars(boolean inChars)
        throws IOException, InstantiationException;
    String gettagReuseDefault()
                  throws IOException, InstantiationException;
    void settagReuseDefault(String val)
                  throws IOException, InstantiationException;
    boolean getreduceTagCode()
                  throws IOException, InstantiationException;
    void setreduceTagCode(boolean val)
                  throws IOException, InstantiationException;
    boolean getemitDebugInfo()
                  throws IOException, InstantiationException;
    void setemitDebugInfo(boolean val)
                  throws IOException, InstantiationException;
    String getrunMode()
                  throws IOException, InstantiationException;
    void setrunMode(String mode)
                  throws IOException, InstantiationException;
    boolean getcheckPrecompile()
                  throws IOException, InstantiationException;
    void setcheckPrecompile(boolean enabled)
                  throws IOException, InstantiationException;
    boolean getxmlValidate()
                  throws IOException, InstantiationException;
    void setxmlValidate(boolean enabled)
                  throws IOException, InstantiationException;
    boolean getforgiveDupDirAttr()
                  throws IOException, InstantiationException;
    void setforgiveDupDirAttr(boolean enabled)
                  throws IOException, InstantiationException;
    String getextraImportList()
                  throws IOException, InstantiationException;
    /**
     * Every method declares both checked exceptions, so implementations can pass callback failures
     * straight through to JMX clients.
     */
    void setextraImportList(String pkgs)
                  throws IOException, InstantiationException;
}

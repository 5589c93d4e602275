/*
 * Declares the management operations of a J2EE server MBean. These cover views of its deployed
 * objects, resources, JVMs and web sites, server identity values, shared-library installation and
 * publishing, application loading, a default routing identifier, and persistent properties.
 * Several views come in pairs: a lower-case getter returning strings and a capitalized one
 * returning ObjectName values, like the pairs in J2EEModuleBase. Shared-library operations address
 * a library by name and version string, and the installed-library ones declare IOException.
 */
package oracle.oc4j.admin.management.mbeans;

import java.io.IOException;
import java.util.Properties;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.management.mbeans.proxies.J2EEServerMBeanProxy;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.InstalledLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * Interface for the J2EE Server    
 *
 * @see J2EEServerMBeanProxy
*/
public interface J2EEServerMBean
  extends J2EEServerMBeanProxy, J2EEManagedObject, StateManageable
{
    /**
     * String counterpart of getDeployedObjects. The same pairing holds for resources, JVMs and web
     * sites below, and every one of these getters declares JMXException.
     */
    public String[] getdeployedObjects()
      throws JMXException;

    public ObjectName[] getDeployedObjects()
      throws JMXException;

    public String[] getresources()
      throws JMXException;

    public ObjectName[] getResources()
      throws JMXException;

    public ObjectName[] getJavaVMs()
      throws JMXException;

    public String[] getjavaVMs()
      throws JMXException;

    public String[] getj2eeWebSites()
     throws JMXException;

    public ObjectName[] getJ2eeWebSites()
     throws JMXException;

    public String getserverVendor();

    public String getserverVersion();

    public ObjectName getdefaultApplication();

    public String getnode();

    public String getoracleHome();

    public String getinstanceName();

    /**
     * Library content is supplied through the DataSink rather than as a path. The library is
     * installed under the given name and version.
     */
    public void installSharedLibrary(DataSink dataSink,
                                     String libraryName,
                                     String version,
                                     String codeSource)
      throws IOException;

    /**
     * The installed-library queries narrow step by step: all names, then the versions of one name,
     * then the code sources of one name and version.
     */
    public InstalledLibrary[] getinstalledLibraries()
      throws IOException;

    public String[] getInstalledLibraryNames()
        throws IOException;

    public String[] getInstalledLibraryVersions(String libraryName)
        throws IOException;

    public String[] getInstalledLibraryCodeSources(String libraryName, String version)
        throws IOException;

    public SharedLibrary[] getsharedLibraries();

    public boolean checkSharedLibraryExists(String libraryName, String version);

    /**
     * Removal takes the version as a string and declares InstantiationException as well as
     * IOException.
     */
    public void removeSharedLibrary(String libraryName,
                                    String versionStr)
      throws IOException, InstantiationException;

    /**
     * The two modifySharedLibrary overloads differ only in how imports are given, as
     * ImportSharedLibrary objects or as plain strings. Both return a boolean. The instantiate
     * parameter is a Boolean object, so it can be null.
     */
    public boolean modifySharedLibrary(String libraryName,
                                    String version,
                                    Boolean instantiate,
                                    String[] codeSources,
                                    String[] classpath,
                                    ImportSharedLibrary[] importedLibraries,
                                    String[] exportedPackages)
        throws InstantiationException;

    public boolean modifySharedLibrary(String libName,
                                    String version,
                                    Boolean instantiate,
                                    String[] codeSources,
                                    String[] classpath,
                                    String[] strImports,
                                    String[] exportedPackages)
        throws InstantiationException;

    /**
     * publishSharedLibrary offers the same two import forms as modifySharedLibrary. It takes the
     * classpath as one string rather than an array and returns nothing.
     */
    public void publishSharedLibrary(String libraryName,
                                    String version,
                                    String description,
                                    String classpath,
                                    Boolean instantiate,
                                    String[] codeSources,
                                    ImportSharedLibrary[] importedLibraries)
        throws InstantiationException;

    public void publishSharedLibrary(String name,
                                    String version,
                                    String description,
                                    String classpath,
                                    Boolean instantiate,
                                    String[] codeSources,
                                    String[] strImports)
        throws InstantiationException;

    /**
     * Published-library queries narrow from names to versions, then to the code sources and
     * imports of one version. The import min and max version lookups take the importing library's
     * name and version plus the imported library's name.
     */
    public String[] getSharedLibraryNames();

    public String[] getSharedLibraryVersions(String libraryName);

    public String[] getSharedLibraryCodeSourcePaths(String libraryName, String version);

    public String[] getSharedLibraryImportNames(String libraryName, String version);

    public String getSharedLibraryImportMinVersion(String libraryName, String version, String importLibName);

    public String getSharedLibraryImportMaxVersion(String libraryName, String version, String importLibName);

    public boolean instantiateSharedLibrary(String libraryName,
                                    String versionStr);

    public boolean isSharedLibraryInstantiated(String libraryName,
                                    String version);

    public boolean isSharedLibraryLibraryCompatible(String libraryName,
                                                    String version);

    /**
     * Declares InstantiationException, like the operations that modify or publish libraries.
     */
    public void loadApplication(String applicationName)
            throws InstantiationException;

    /**
     * Return the default Request Dispatching Identifier.
     * @return default Request Dispatching Identifier for this server.
     */

    public String getdefaultRoutingId();

    /**
     * Set the default Request Dispatcing Identifier.
     * @param defaultRoutingId The default Request Dispatching Identifier for
     * this server.
     */
    public void setdefaultRoutingId(String defaultRoutingId);

    /**
     * Returns true iff this server provide Dynamic Monitoring Services.
     * @return true iff this server provide Dynamic Monitoring Services.
     */
    public boolean isdmsOn();

    /**
     * Persistent properties can be read as a whole Properties object or by key, and are set or
     * removed one key at a time.
     */
    public Properties getPersistentProperties();

    public String getPersistentProperty(String key);

    public void setPersistentProperty(String key, String value);

    public void removePersistentProperty(String key);

}

package oracle.oc4j.admin.config;

import com.dorbevel.server.ApplicationConfig;
import com.dorbevel.server.ApplicationConfigReference;
import com.dorbevel.server.ApplicationServerThreadPoolConfig;
import com.dorbevel.server.ServerConfig;
import com.dorbevel.server.WorkManagerThreadPoolConfig;
import com.dorbevel.server.ejb.database.DatabaseSchema;
import com.dorbevel.server.http.HttpApplicationConfigContext;
import com.dorbevel.server.rmi.RMIServerConfig;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import oracle.as.j2ee.transaction.TransactionManagerConfiguration;
import oracle.j2ee.jms.oc4j.JMSServerConfig;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;

/**
 * Server-wide configuration of one instance. It adds application, shared-library, HTTP, JMS, RMI,
 * transaction and thread-pool settings to ServerConfig. Getters that declare
 * InstantiationException can fail while producing the configuration object they return.
 */
public interface ApplicationServerConfig
extends ServerConfig {

  public abstract ApplicationConfig getDefaultApplicationConfig()
  throws InstantiationException;
  public abstract ApplicationConfigReference getDefaultApplicationConfigReference()
  throws InstantiationException;
  public ApplicationConfig getSystemApplicationConfig() throws InstantiationException;
  public ApplicationConfigReference getSystemApplicationConfigReference() throws InstantiationException;

  public HttpApplicationConfigContext getDefaultHttpApplicationConfig()
  throws InstantiationException;

  public long getTaskManagerGranularity();

  /**
   * Recovery codes start at 1, so 0 is not one of the RECOVERY_ values.
   */
  public static final int RECOVERY_AUTOMATIC = 1;
  public static final int RECOVERY_PROMPT = 2;
  public static final int RECOVERY_IGNORE = 3;

  /**
   * Verbosity levels rise from VERBOSITY_NONE at 0 to VERBOSITY_ALL at 4, so a higher number
   * always means more output among these constants.
   */
  public static final int VERBOSITY_NONE = 0;
  public static final int VERBOSITY_SPARSE = 1;
  public static final int VERBOSITY_NORMAL = 2;
  public static final int VERBOSITY_RICH = 3;
  public static final int VERBOSITY_ALL = 4;

  public List getCanonicalInitLibraryPaths();
  public List getSharedLibraries();
  public void setSharedLibraries(List sublibs);
  /**
   * Every shared-library operation identifies the library by name plus implementation version. A
   * name alone does not select a library.
   */
  public void modifySharedLibrary(String libaryName, String implementationVersion, Boolean codesourcePublish, String[] codeSources, String[] classPath, ImportSharedLibrary[] importSharedLibs, String[] exportedPackages) throws InstantiationException;
  public void removeSharedLibrary(String libaryName, String implementationVersion) throws InstantiationException;
  /**
   * Adds a library with one code source and one import. Further code sources and imports are added
   * with the calls below.
   */
  public void addSharedLibrary(String libaryName, String implementationVersion, String codeSource, String importName) throws InstantiationException;
  /**
   * Lets a caller test for a name and version pair before adding or removing it.
   */
  public boolean checkSharedLibraryExists(String libaryname, String implmentationVersion);

  public void removeSharedLibraryCodeSource(String libaryName, String implementationVersion, String codeSource) throws InstantiationException;
  public void addSharedLibraryCodeSource(String libaryName, String implementationVersion, String codeSource) throws InstantiationException;
  public void removeSharedLibraryImport(String libaryName, String implementationVersion, String importName) throws InstantiationException;
  public void addSharedLibraryImport(String libaryName, String implementationVersion, String importName, String importVersion, String matchVersion) throws InstantiationException;

  public HttpServerConfig getHttpServerConfig()
  throws InstantiationException;
  public JMSServerConfig getJMSServerConfig()
  throws InstantiationException;

  public RMIServerConfig getRMIServerConfig()
  throws InstantiationException;

  public String getJavacachePath();

  public String getJ2EELoggingConfigurationPath();

  public Map getCompilerSettings();

  public boolean getSFSBEnablePassivation();

  public String getSharedLibrariesDirectory() throws IOException;


  // application related
  /**
   * Returns an application configuration associated with this server.
   * The configuration is identified by the application-name propertiy
   * of the element in source config - which should match name
   * attribute of the root element of application.xml.
   *
   * @param name config id
   * @return application configuration object or null if not found
   */
  public ApplicationConfig getApplicationConfig(String name)
  throws InstantiationException;
  /**
   * Returns all application configurations associated with this
   * server. If the instance is not running within OC4J this call
   * may generate all application configurations from the data
   * archive.
   *
   * @return list of all application configurations
   */
  public List getApplicationConfigs()
  throws InstantiationException;

  /**
   * Applications are removed by name but added as a whole ApplicationConfigReference.
   */
  public void removeApplication(String app_name);
  public void addApplicationConfigReference(ApplicationConfigReference app_ref);

  public DatabaseSchema getDatabaseSchema(String name) throws InstantiationException;

  public long getNodeID();

  public void setNodeID(long i);

  public boolean isSecure();
  public boolean isLocalhostIsAdmin();
  public boolean getAutoStartApplications();

  public int getClusterPort();

  public void flushGlobalWebAppConfig();

  public URL getURL();

  /**
   * Unlike the directory getters below, this one declares no IOException.
   */
  public String getApplicationDirectoryString();
  public String getApplicationDirectory()
  throws IOException;
  public String getAutoDeployApplicationDirectory()
  throws IOException;
  public String getDeploymentDirectory()
  throws IOException;
  public String getConnectorDirectory()
  throws IOException;

  public int getRecoveryProcedure();

  public String getSepConfigPath();

  public WorkManagerThreadPoolConfig getWorkManagerThreadPoolConfig();

  public ApplicationServerThreadPoolConfig getApplicationServerThreadPoolConfig();


  /**
   * Gets the TransactionManagerConfiguration.
   * @return TransactionManagerConfiguration
   */
  public TransactionManagerConfiguration getTransactionManagerConfiguration()
  throws InstantiationException;


  /**
   * Returns the globalJNDILookupEnabled property.
   * This property, when set to true, enables global jndi lookup
   * for an OC4J instance, i.e. two applications in the same instance can
   * access each other's EJB objects.
   *
   * @return the value of the globalJNDILookupEnabled property.
   */
  public boolean getGlobalJNDILookupEnabled();


  /**
   * Retrieves application configuration reference identified by name.
   *
   * @param app_name application name
   * @return instance of the application configuration reference
   * or null if not found
   */
  public ApplicationConfigReference getApplicationConfigReference(String app_name)
  throws InstantiationException;

    /**
    * Retrieves the metric collector class.
    *
    * @return the class name
    */
  public String getMetricCollectorClassName();

    /**
    * Retrieves the metric collector parameters.
    *
    * @return the parameters as a Map
    */
  public Map getMetricCollectorParams();

  /**
    * Retrieves the index of the global web app to be displayed when
    * a user comes to the url root in a multi-site environment.
    *
    * @return the index or -1 if not set.
    */
  public int getDefaultWebSiteIndex();

  public void updateJ2eeLogging();

  public String getPropPath();

  public boolean useNewJMSServer();
  }

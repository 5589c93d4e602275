/*
 * Exposes one server through its MBean: init declares the attribute and operation metadata, and
 * the answers come from MBean-server queries, the host, the configuration object and the
 * shared-library folders on disk. Published libraries live in the configuration and installed ones
 * are plain folders, while instantiation is tracked only in memory in instantiated_, keyed by name
 * and version. Configuration changes go through config_ and reach disk only when store writes it.
 * The server's state is read through ServerState, which is handed to the superclass at
 * construction.
 */
package oracle.oc4j.admin.management.mbeans;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.XMLApplicationServerConfig;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanParameterInfo;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.InstalledLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * The MBean of the server ({@code :j2eeType=J2EEServer,name=<server>}): the MBeans registered
 * under it, its identity, the shared libraries published in server.xml and installed in the
 * shared-library directory, the default routing id and the persistent properties of server.xml.
 * Changes of the configuration are written by {@link #store()}.
 */
public class J2EEServer
    extends J2EEStateManageableObjectBase
    implements J2EEServerMBean
{
    /**
     * Type names in the form the metadata expects; STRINGS is the JVM name of String[].
     */
    private static final String STRING = "java.lang.String";
    private static final String STRINGS = "[Ljava.lang.String;";

    /**
     * Null in the Locale form; the methods that use it need the four-argument constructor.
     */
    private XMLApplicationServerConfig config_ = null;
    /** The libraries instantiated since the start, as name + ' ' + version. */
    private final Set instantiated_ = new HashSet();

    public J2EEServer(ApplicationServer server,
                      XMLApplicationServerConfig config,
                      String domain,
                      String j2eeServerName)
    {
        // The state object is built first and passed up, so the superclass holds it from its own
        // construction; the base name must be set before the object name is asked for.
        super(new ServerState(server), domain, j2eeServerName);
        config_ = config;
        setBaseObjectName(":j2eeType=J2EEServer,name=" + j2eeServerName);
        // This class's private init runs after the superclass ones and declares the server's own
        // attributes and operations.
        init();
    }

    public J2EEServer(Locale loc)
    {
        super(loc);
        init();
    }

    /**
     * The running state of the server. The server is started and stopped by its process, not
     * through its MBean: start finds it running, stop fails.
     */
    private static class ServerState implements StateManageable
    {
        private final ApplicationServer server_;
        /**
         * Taken when the MBean is constructed, not when the server process started.
         */
        private final long startTime_ = System.currentTimeMillis();

        ServerState(ApplicationServer server)
        {
            server_ = server;
        }

        /**
         * Nothing to start: the server runs as long as its process.
         */
        public void start()
        {
        }

        public void startRecursive()
        {
        }

        public void stop()
        {
            throw new UnsupportedOperationException("The server is stopped by its process");
        }

        public long getstartTime()
        {
            return startTime_;
        }

        /** JSR-77 state: 1 running, 3 stopped. */
        public int getstate()
        {
            return server_.isRunning() ? 1 : 3;
        }
    }

    /**
     * Only writable attributes get the persist-on-update descriptor field; isIs marks a boolean
     * whose getter is named is..., as for dmsOn.
     */
    private void attribute(String name, String type, boolean writable, boolean isIs)
    {
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(name, type, getLocalizedMessage("j2eeserver_" + name), true, writable, isIs),
            writable ? getDescriptorPersistConfigProperty() : null);
    }

    /**
     * Declares an operation; each parameter is given as "type name". An operation that changes
     * the configuration is stored after it.
     */
    private void operation(String name, String type, boolean changes, String... params)
    {
        // Each param must contain exactly one space: "java.lang.String key" gives type
        // java.lang.String and name key, and the name also serves as the parameter description.
        MBeanParameterInfo[] signature = new MBeanParameterInfo[params.length];
        for (int i = 0; i < params.length; i++)
        {
            String[] typeAndName = params[i].split(" ");
            signature[i] = new MBeanParameterInfo(typeAndName[1], typeAndName[0], typeAndName[1]);
        }
        // Operations that change the configuration are marked ACTION and get the persist-on-update
        // field; all others are INFO.
        addModelMBeanOperationInfo(
            new ModelMBeanOperationInfo(name, getLocalizedMessage("j2eeserver_" + name), signature, type,
                                        changes ? ModelMBeanOperationInfo.ACTION : ModelMBeanOperationInfo.INFO),
            changes ? getDescriptorPersistConfigProperty() : null);
    }

    private void init()
    {
        // Array types use JVM names, e.g. [Ljavax.management.ObjectName; for ObjectName[].
        String names = "[Ljavax.management.ObjectName;";
        String imports = "[L" + ImportSharedLibrary.class.getName() + ";";
        String lib = STRING + " libraryName";
        String version = STRING + " version";
        // Each query attribute is declared twice, lower-case as strings and capitalized as
        // ObjectNames, matching the two getters of each pair.
        attribute("deployedObjects", STRINGS, false, false);
        attribute("DeployedObjects", names, false, false);
        attribute("resources", STRINGS, false, false);
        attribute("Resources", names, false, false);
        attribute("javaVMs", STRINGS, false, false);
        attribute("JavaVMs", names, false, false);
        attribute("j2eeWebSites", STRINGS, false, false);
        attribute("J2eeWebSites", names, false, false);
        attribute("serverVendor", STRING, false, false);
        attribute("serverVersion", STRING, false, false);
        attribute("defaultApplication", "javax.management.ObjectName", false, false);
        attribute("node", STRING, false, false);
        attribute("oracleHome", STRING, false, false);
        attribute("instanceName", STRING, false, false);
        attribute("installedLibraries", "[L" + InstalledLibrary.class.getName() + ";", false, false);
        attribute("sharedLibraries", "[L" + SharedLibrary.class.getName() + ";", false, false);
        // The only writable attribute, so the only one persisted on update.
        attribute("defaultRoutingId", STRING, true, false);
        // Declared with isIs and answered by isdmsOn.
        attribute("dmsOn", "boolean", false, true);

        operation("installSharedLibrary", "void", false, DataSink.class.getName() + " dataSink", lib, version, STRING + " codeSource");
        operation("getInstalledLibraryNames", STRINGS, false);
        operation("getInstalledLibraryVersions", STRINGS, false, lib);
        operation("getInstalledLibraryCodeSources", STRINGS, false, lib, version);
        operation("checkSharedLibraryExists", "boolean", false, lib, version);
        operation("removeSharedLibrary", "void", true, lib, version);
        // Registers modifySharedLibrary and publishSharedLibrary once with ImportSharedLibrary[]
        // imports and once with String[] imports; the operation keys differ by that type, so both
        // overloads stay declared.
        for (String type : new String[] {imports, STRINGS})
        {
            operation("modifySharedLibrary", "boolean", true, lib, version, "java.lang.Boolean instantiate",
                      STRINGS + " codeSources", STRINGS + " classpath", type + " imports", STRINGS + " exportedPackages");
            operation("publishSharedLibrary", "void", true, lib, version, STRING + " description", STRING + " classpath",
                      "java.lang.Boolean instantiate", STRINGS + " codeSources", type + " imports");
        }
        operation("getSharedLibraryNames", STRINGS, false);
        operation("getSharedLibraryVersions", STRINGS, false, lib);
        operation("getSharedLibraryCodeSourcePaths", STRINGS, false, lib, version);
        operation("getSharedLibraryImportNames", STRINGS, false, lib, version);
        operation("getSharedLibraryImportMinVersion", STRING, false, lib, version, STRING + " importLibName");
        operation("getSharedLibraryImportMaxVersion", STRING, false, lib, version, STRING + " importLibName");
        operation("instantiateSharedLibrary", "boolean", false, lib, version);
        operation("isSharedLibraryInstantiated", "boolean", false, lib, version);
        operation("isSharedLibraryLibraryCompatible", "boolean", false, lib, version);
        operation("loadApplication", "void", false, STRING + " applicationName");
        operation("getPersistentProperties", "java.util.Properties", false);
        operation("getPersistentProperty", STRING, false, STRING + " key");
        operation("setPersistentProperty", "void", true, STRING + " key", STRING + " value");
        operation("removePersistentProperty", "void", true, STRING + " key");
    }

    public String getDescription()
    {
        // Replaces the base class's class-name description with a localized text.
        return getLocalizedMessage("j2eeserver_description");
    }

    //---------------------------------------------------------------------
    //  The MBeans of this server
    //---------------------------------------------------------------------
    /**
     * The MBeans registered with this server's J2EEServer key and one of the j2eeTypes.
     */
    private ObjectName[] query(String... j2eeTypes)
        throws JMXException
    {
        // Results are joined in the order of the types, each type's names in the order of the
        // MBean server's query. For domain d, server s and type JVM, the pattern is
        // d:j2eeType=JVM,J2EEServer=s,*.
        List names = new ArrayList();
        for (int i = 0; i < j2eeTypes.length; i++)
            names.addAll(Arrays.asList(getObjectNameForPattern(getDomain() + ":j2eeType=" + j2eeTypes[i] +
                                                               ",J2EEServer=" + getJ2eeServerName() + ",*")));
        return (ObjectName[])names.toArray(new ObjectName[names.size()]);
    }

    private static String[] strings(ObjectName[] names)
    {
        // Converts each name with toString, keeping the order.
        String[] s = new String[names.length];
        for (int i = 0; i < names.length; i++)
            s[i] = names[i].toString();
        return s;
    }

    public ObjectName[] getDeployedObjects()
        throws JMXException
    {
        return query("J2EEApplication", "AppClientModule", "EJBModule", "WebModule", "ResourceAdapterModule");
    }

    public String[] getdeployedObjects()
        throws JMXException
    {
        return strings(getDeployedObjects());
    }

    public ObjectName[] getResources()
        throws JMXException
    {
        return query("JCAResource", "JavaMailResource", "JDBCResource", "JMSResource", "JNDIResource",
                     "JTAResource", "RMI_IIOPResource", "URLResource");
    }

    public String[] getresources()
        throws JMXException
    {
        return strings(getResources());
    }

    public ObjectName[] getJavaVMs()
        throws JMXException
    {
        return query("JVM");
    }

    public String[] getjavaVMs()
        throws JMXException
    {
        return strings(getJavaVMs());
    }

    public ObjectName[] getJ2eeWebSites()
        throws JMXException
    {
        return query("J2EEWebSite");
    }

    public String[] getj2eeWebSites()
        throws JMXException
    {
        return strings(getJ2eeWebSites());
    }

    /**
     * The MBean of the default application, when it is registered.
     */
    public ObjectName getdefaultApplication()
    {
        // Only an application registered under the name default counts.
        ObjectName name = ObjectNameFactory.create(getDomain() + ":j2eeType=J2EEApplication,J2EEServer=" +
                                                   getJ2eeServerName() + ",name=default");
        return getMBeanServer().isRegistered(name) ? name : null;
    }

    //---------------------------------------------------------------------
    //  Identity
    //---------------------------------------------------------------------
    public String getserverVendor()
    {
        return "Dorbevel";
    }

    public String getserverVersion()
    {
        return ApplicationServer.VERSION;
    }

    public String getnode()
    {
        try
        {
            // The host name is looked up on every call, not cached.
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            // Used when the local host name cannot be resolved.
            return "localhost";
        }
    }

    public String getoracleHome()
    {
        return config_.getOracleHome().getPath();
    }

    public String getinstanceName()
    {
        return config_.getInstanceName();
    }

    public boolean isdmsOn()
    {
        return ApplicationServer.DMS_GATE;
    }

    public String getdefaultRoutingId()
    {
        return config_.getDefaultRoutingId();
    }

    /**
     * Changes config_ only; the attribute's persist-on-update field marks it for storing.
     */
    public void setdefaultRoutingId(String defaultRoutingId)
    {
        config_.setDefaultRoutingId(defaultRoutingId);
    }

    /**
     * No application deployment runs in this server, so there is no application to load.
     */
    public void loadApplication(String applicationName)
        throws InstantiationException
    {
        // An unknown name and a known one both end in InstantiationException; only the message
        // differs.
        if (config_.getApplicationConfig(applicationName) == null)
            throw new InstantiationException("No such application: " + applicationName);
        throw new InstantiationException("Application " + applicationName + " can't be loaded: the server deploys no applications");
    }

    //---------------------------------------------------------------------
    //  Installed libraries: <shared-library directory>/<name>/<version>/<code source>
    //---------------------------------------------------------------------
    private File installDirectory(String... path)
        throws IOException
    {
        // Each path element adds one more folder: (foo, 1.0) gives <shared-library
        // directory>/foo/1.0, and no element gives the directory itself.
        File dir = new File(config_.getSharedLibrariesDirectory());
        for (int i = 0; i < path.length; i++)
            dir = new File(dir, path[i]);
        return dir;
    }

    public void installSharedLibrary(DataSink dataSink,
                                     String libraryName,
                                     String version,
                                     String codeSource)
        throws IOException
    {
        // The code source is placed under the library's version folder.
        dataSink.copyOrMoveTo(new File(installDirectory(libraryName, version), codeSource));
    }

    /** The sorted names of the folders in the folder. */
    private static String[] folders(File dir)
    {
        // Only sub-folders count; listFiles gives null when dir is missing or unreadable, and that
        // yields an empty array.
        File[] files = dir.listFiles(File::isDirectory);
        if (files == null)
            return new String[0];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++)
            names[i] = files[i].getName();
        // Sorted as strings, so a version folder 10 comes before 9.
        Arrays.sort(names);
        return names;
    }

    public String[] getInstalledLibraryNames()
        throws IOException
    {
        return folders(installDirectory());
    }

    public String[] getInstalledLibraryVersions(String libraryName)
        throws IOException
    {
        return folders(installDirectory(libraryName));
    }

    /** The files under the library's version folder, as paths relative to it. */
    public String[] getInstalledLibraryCodeSources(String libraryName, String version)
        throws IOException
    {
        Path dir = installDirectory(libraryName, version).toPath();
        // A missing version folder gives no code sources rather than an error.
        if (!Files.isDirectory(dir))
            return new String[0];
        // try-with-resources closes the walk, which holds directories open while it runs.
        try (Stream<Path> files = Files.walk(dir))
        {
            // Walks every depth, keeps only regular files and uses '/' separators on every
            // platform: dir/lib/a.jar becomes lib/a.jar.
            return files.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString().replace(File.separatorChar, '/'))
                .sorted().toArray(String[]::new);
        }
    }

    public InstalledLibrary[] getinstalledLibraries()
        throws IOException
    {
        // One entry for each name and version folder, in sorted order; an empty directory gives an
        // empty array.
        List libraries = new ArrayList();
        String[] names = getInstalledLibraryNames();
        for (int i = 0; i < names.length; i++)
        {
            String[] versions = getInstalledLibraryVersions(names[i]);
            for (int j = 0; j < versions.length; j++)
                libraries.add(new InstalledLibrary(names[i], versions[j], getInstalledLibraryCodeSources(names[i], versions[j])));
        }
        return (InstalledLibrary[])libraries.toArray(new InstalledLibrary[libraries.size()]);
    }

    //---------------------------------------------------------------------
    //  Published libraries, kept in server.xml
    //---------------------------------------------------------------------
    public SharedLibrary[] getsharedLibraries()
    {
        // Read from the configuration on each call, in its order.
        List libraries = config_.getSharedLibraries();
        return (SharedLibrary[])libraries.toArray(new SharedLibrary[libraries.size()]);
    }

    private SharedLibrary library(String libraryName, String version)
    {
        // Returns the first exact match of both name and version.
        SharedLibrary[] libraries = getsharedLibraries();
        for (int i = 0; i < libraries.length; i++)
            if (libraries[i].getName().equals(libraryName) && libraries[i].getVersion().equals(version))
                return libraries[i];
        return null;
    }

    private ImportSharedLibrary imported(String libraryName, String version, String importLibName)
    {
        SharedLibrary library = library(libraryName, version);
        // The library check sits in the loop condition, so a missing library ends the loop at once
        // and gives null.
        for (int i = 0; library != null && i < library.getImports().length; i++)
            if (library.getImports()[i].getName().equals(importLibName))
                return library.getImports()[i];
        return null;
    }

    public boolean checkSharedLibraryExists(String libraryName, String version)
    {
        return config_.checkSharedLibraryExists(libraryName, version);
    }

    public void removeSharedLibrary(String libraryName,
                                    String versionStr)
        throws IOException, InstantiationException
    {
        // The mark is dropped only after the configuration removal returns, so a later republish
        // starts uninstantiated; if the removal throws, the mark stays.
        config_.removeSharedLibrary(libraryName, versionStr);
        instantiated_.remove(libraryName + " " + versionStr);
    }

    /**
     * Imports given as strings: {@code name[:min-version[:max-version]]}, an empty version
     * meaning no bound.
     */
    private static ImportSharedLibrary[] imports(String[] strImports)
    {
        if (strImports == null)
            return null;
        ImportSharedLibrary[] imports = new ImportSharedLibrary[strImports.length];
        for (int i = 0; i < strImports.length; i++)
        {
            // Appending :: guarantees at least three parts, and the -1 limit keeps the empty ones.
            // foo gives no bounds, foo:1.0 gives min 1.0 and no max, and foo::2.0 gives no min and
            // max 2.0. Parts past the third are ignored.
            String[] parts = (strImports[i] + "::").split(":", -1);
            imports[i] = new ImportSharedLibrary(parts[0], parts[1].isEmpty() ? null : parts[1],
                                                 parts[2].isEmpty() ? null : parts[2]);
        }
        return imports;
    }

    /**
     * Replaces the code sources and imports that are given; false when there is no such library.
     */
    public boolean modifySharedLibrary(String libraryName,
                                       String version,
                                       Boolean instantiate,
                                       String[] codeSources,
                                       String[] classpath,
                                       ImportSharedLibrary[] importedLibraries,
                                       String[] exportedPackages)
        throws InstantiationException
    {
        // Existence is checked against the configuration before anything changes.
        if (!checkSharedLibraryExists(libraryName, version))
            return false;
        config_.modifySharedLibrary(libraryName, version, null, codeSources, classpath, importedLibraries, exportedPackages);
        // instantiate has three values: TRUE tries to instantiate against the new imports and
        // ignores a false result, FALSE drops the mark, and null leaves it as it is.
        if (Boolean.TRUE.equals(instantiate))
            instantiateSharedLibrary(libraryName, version);
        else if (Boolean.FALSE.equals(instantiate))
            instantiated_.remove(libraryName + " " + version);
        return true;
    }

    public boolean modifySharedLibrary(String libName,
                                       String version,
                                       Boolean instantiate,
                                       String[] codeSources,
                                       String[] classpath,
                                       String[] strImports,
                                       String[] exportedPackages)
        throws InstantiationException
    {
        return modifySharedLibrary(libName, version, instantiate, codeSources, classpath, imports(strImports), exportedPackages);
    }

    /**
     * Publishes a new library with its code sources and imports; the description and class path
     * are not kept.
     */
    public void publishSharedLibrary(String libraryName,
                                     String version,
                                     String description,
                                     String classpath,
                                     Boolean instantiate,
                                     String[] codeSources,
                                     ImportSharedLibrary[] importedLibraries)
        throws InstantiationException
    {
        // Adding first makes the existence check in modifySharedLibrary pass; its boolean result
        // is dropped.
        config_.addSharedLibrary(libraryName, version, null, null);
        modifySharedLibrary(libraryName, version, instantiate, codeSources, null, importedLibraries, null);
    }

    public void publishSharedLibrary(String name,
                                     String version,
                                     String description,
                                     String classpath,
                                     Boolean instantiate,
                                     String[] codeSources,
                                     String[] strImports)
        throws InstantiationException
    {
        publishSharedLibrary(name, version, description, classpath, instantiate, codeSources, imports(strImports));
    }

    public String[] getSharedLibraryNames()
    {
        // The TreeSet merges the versions of a name and sorts the names.
        Set names = new TreeSet();
        SharedLibrary[] libraries = getsharedLibraries();
        for (int i = 0; i < libraries.length; i++)
            names.add(libraries[i].getName());
        return (String[])names.toArray(new String[names.size()]);
    }

    public String[] getSharedLibraryVersions(String libraryName)
    {
        // Versions keep configuration order and are not sorted; an unknown name gives an empty
        // array.
        List versions = new ArrayList();
        SharedLibrary[] libraries = getsharedLibraries();
        for (int i = 0; i < libraries.length; i++)
            if (libraries[i].getName().equals(libraryName))
                versions.add(libraries[i].getVersion());
        return (String[])versions.toArray(new String[versions.size()]);
    }

    public String[] getSharedLibraryCodeSourcePaths(String libraryName, String version)
    {
        SharedLibrary library = library(libraryName, version);
        // A missing library gives an empty array rather than null.
        return (library == null) ? new String[0] : library.getCodeSources();
    }

    public String[] getSharedLibraryImportNames(String libraryName, String version)
    {
        SharedLibrary library = library(libraryName, version);
        // A missing library gives a zero-length array, so the loop never reads the null library.
        String[] names = new String[(library == null) ? 0 : library.getImports().length];
        for (int i = 0; i < names.length; i++)
            names[i] = library.getImports()[i].getName();
        return names;
    }

    public String getSharedLibraryImportMinVersion(String libraryName, String version, String importLibName)
    {
        ImportSharedLibrary i = imported(libraryName, version, importLibName);
        // Null both when there is no such import and when that bound is open.
        return (i == null) ? null : i.getMinVersion();
    }

    public String getSharedLibraryImportMaxVersion(String libraryName, String version, String importLibName)
    {
        ImportSharedLibrary i = imported(libraryName, version, importLibName);
        return (i == null) ? null : i.getMaxVersion();
    }

    /**
     * Instantiates a published library whose imports are all published; false otherwise.
     */
    public boolean instantiateSharedLibrary(String libraryName,
                                            String versionStr)
    {
        if (!isSharedLibraryLibraryCompatible(libraryName, versionStr))
            return false;
        // Kept only in memory, as a "name version" key such as foo 1.0; it is not part of the
        // configuration that store writes.
        instantiated_.add(libraryName + " " + versionStr);
        return true;
    }

    public boolean isSharedLibraryInstantiated(String libraryName,
                                               String version)
    {
        // Uses the same space-joined key that instantiateSharedLibrary adds.
        return instantiated_.contains(libraryName + " " + version);
    }

    /**
     * Whether the library is published and each of its imports is published in a version
     * within the import's bounds.
     */
    public boolean isSharedLibraryLibraryCompatible(String libraryName,
                                                    String version)
    {
        SharedLibrary library = library(libraryName, version);
        if (library == null)
            return false;
        // Any published version within an import's inclusive bounds satisfies that import and
        // moves on to the next one; an import with no such version makes the library incompatible.
        // A library without imports is compatible.
        nextImport:
        for (int i = 0; i < library.getImports().length; i++)
        {
            ImportSharedLibrary imported = library.getImports()[i];
            // With min 1.2 and max 2.0, published 1.10 passes: its second part 10 is above 2, and
            // its first part 1 is below 2.
            String[] versions = getSharedLibraryVersions(imported.getName());
            for (int j = 0; j < versions.length; j++)
                if ((imported.getMinVersion() == null || compareVersions(versions[j], imported.getMinVersion()) >= 0)
                    && (imported.getMaxVersion() == null || compareVersions(versions[j], imported.getMaxVersion()) <= 0))
                    continue nextImport;
            return false;
        }
        return true;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    static int compareVersions(String a, String b)
    {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // The shorter version is padded with 0 parts, so 1 equals 1.0.0.
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            String p = (i < x.length) ? x[i] : "0";
            String q = (i < y.length) ? y[i] : "0";
            // BigInteger keeps long numeric parts from overflowing. If either part is not all
            // digits, the parts compare as strings: 10 and 9 compare as numbers (10 > 9), but 10a
            // and 9 compare as strings, putting 10a first.
            int c = (p.matches("\\d+") && q.matches("\\d+")) ? new BigInteger(p).compareTo(new BigInteger(q))
                                                             : p.compareTo(q);
            if (c != 0)
                return c;
        }
        return 0;
    }

    //---------------------------------------------------------------------
    //  Persistent properties
    //---------------------------------------------------------------------
    public Properties getPersistentProperties()
    {
        return config_.getPersistentProperties();
    }

    public String getPersistentProperty(String key)
    {
        // Null when the key is absent.
        return getPersistentProperties().getProperty(key);
    }

    public void setPersistentProperty(String key, String value)
    {
        // Changed in config_ only, until store writes it.
        config_.setPersistentProperty(key, value);
    }

    public void removePersistentProperty(String key)
    {
        config_.removePersistentProperty(key);
    }

    /**
     * Writes server.xml.
     */
    public void store()
        throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
    {
        try
        {
            // Writes the whole configuration, including every change made through config_ since
            // the last store.
            config_.store();
        }
        catch (IOException e)
        {
            // An I/O failure reaches the JMX caller wrapped, with the exception's text as the
            // message.
            throw new MBeanException(e, e.toString());
        }
    }
}

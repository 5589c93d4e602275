package com.dorbevel.server.ejb;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ComponentContext;
import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.ejb.compilation.CmpBeanCompiler;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.EJBPackage;
import com.dorbevel.server.ejb.deployment.EJBReference;
import com.dorbevel.server.ejb.deployment.EntityBeanDescriptor;
import com.dorbevel.server.ejb.deployment.MessageDrivenBeanDescriptor;
import com.dorbevel.server.ejb.deployment.SessionBeanDescriptor;
import com.dorbevel.server.ejb.logging.EJBDeploymentMessages;
import com.dorbevel.server.ejb.logging.EJBTraceLogger;
import com.dorbevel.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;
import javax.naming.spi.ObjectFactory;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.management.callbackinterfaces.EJBModuleCallBackIf;
import oracle.oc4j.admin.management.mbeans.Constant;
import oracle.oc4j.admin.management.mbeans.EJBModule;
import oracle.oc4j.admin.management.mbeans.EjbBase;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObjectBase;
import oracle.oc4j.admin.management.mbeans.StatefulSessionBean;
import oracle.oc4j.admin.management.mbeans.StatelessSessionBean;
import oracle.oc4j.corba.transport.CorbaTransportManager;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * A deployed EJB module of an application: reads its descriptors and annotations, builds and
 * starts the container of each bean (its views bound in the application's naming context) and
 * registers the EJBModule and bean MBeans; undeploy stops them, unbinds the views and
 * unregisters the MBeans.
 */
public class EJBPackageDeployment implements EJBModuleCallBackIf {
    private final Application application;
    private final String moduleName;
    private final File moduleFile;
    private final File workDirectory;
    private final ApplicationContext namingContext;
    private final ClassLoader parentLoader;
    private ClassLoader loader;
    private EJBPackage ejbPackage;
    private String ejbJarXml;
    private final List homes = new ArrayList();
    private final List mbeans = new ArrayList();

    /**
     * @param moduleFile    the ejb-jar, or its unpacked folder
     * @param workDirectory the module's deployment folder: the generated orion-ejb-jar.xml (a
     *                      deployer's one there overrides the jar's), generated classes,
     *                      passivated sessions
     */
    public EJBPackageDeployment(Application application, String moduleName, File moduleFile, File workDirectory,
                                ApplicationContext namingContext, ClassLoader parentLoader) {
        this.application = application;
        this.moduleName = moduleName;
        this.moduleFile = moduleFile;
        this.workDirectory = workDirectory;
        this.namingContext = namingContext;
        this.parentLoader = parentLoader;
    }

    public EJBPackage getEJBPackage() { return ejbPackage; }
    public Context getNamingContext() { return namingContext; }
    public File getWorkDirectory() { return workDirectory; }
    public ClassLoader getClassLoader() { return loader; }

    public AbstractEJBHome getHome(String ejbName) {
        for (Iterator i = homes.iterator(); i.hasNext();) {
            AbstractEJBHome home = (AbstractEJBHome) i.next();
            if (home.getDescriptor().getName().equals(ejbName))
                return home;
        }
        return null;
    }

    /**
     * Deploys and starts the module; on a failure whatever started is stopped again.
     */
    public void deploy() throws InstantiationException {
        try {
            loader = new URLClassLoader(new URL[] { moduleFile.toURI().toURL() }, parentLoader);
            ejbPackage = new EJBPackage(application, moduleName);
            ejbJarXml = readEntry(moduleFile, "META-INF/ejb-jar.xml");
            if (ejbJarXml != null)
                ejbPackage.parseEJBJarXML(parse(ejbJarXml).getDocumentElement());
            for (Iterator i = classNames(moduleFile).iterator(); i.hasNext();) {
                try {
                    ejbPackage.readAnnotations(loader.loadClass((String) i.next()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // a class the module cannot load is no bean
                }
            }
            File deployerOrion = new File(workDirectory, "orion-ejb-jar.xml");
            String orion = deployerOrion.isFile() ? new String(Files.readAllBytes(deployerOrion.toPath()), StandardCharsets.UTF_8)
                                                  : readEntry(moduleFile, "META-INF/orion-ejb-jar.xml");
            if (orion != null)
                ejbPackage.parseOracleEJBJarXML(parse(orion).getDocumentElement());
            ejbPackage.setJAASEnabled(isJAASConfigured());
            if (ejbPackage.getBeans().isEmpty())
                EJBDeploymentMessages.infoNoBeans(ejbPackage);
            EJBDeploymentMessages.infoDeployingModule(ejbPackage, moduleFile.getName());
            ejbPackage.resolve(loader);
            ejbPackage.writeOracleEJBJarXML(deployerOrion);
            for (Iterator i = ejbPackage.getBeans().iterator(); i.hasNext();)
                homes.add(createHome((BeanDescriptor) i.next()));
            for (Iterator i = homes.iterator(); i.hasNext();)
                ((AbstractEJBHome) i.next()).bindViews(namingContext);
            for (Iterator i = homes.iterator(); i.hasNext();)
                ((AbstractEJBHome) i.next()).start();
            registerMBeans();
        } catch (Exception e) {
            throw failed(e);
        }
    }

    /**
     * Creates the minimum of instances of each pooled bean, once every EJB module of the
     * application has started (their references may name the beans of any of them); on a failure
     * the module is stopped, as when its deploy fails.
     */
    public void fillPools() throws InstantiationException {
        try {
            for (Iterator i = homes.iterator(); i.hasNext();) {
                BeanPool pool = ((AbstractEJBHome) i.next()).getPool();
                if (pool != null)
                    pool.fill();
            }
        } catch (Exception e) {
            throw failed(e);
        }
    }

    /** Logs the module's failure to start and stops what started; the failure to throw. */
    private InstantiationException failed(Exception e) {
        EJBDeploymentMessages.severeDeployError(ejbPackage, e);
        undeploy();
        if (e instanceof InstantiationException)
            return (InstantiationException) e;
        return (InstantiationException) new InstantiationException("Unable to deploy the EJB module " + moduleName + ": " + e).initCause(e);
    }

    private AbstractEJBHome createHome(BeanDescriptor bean) throws InstantiationException {
        if (bean instanceof SessionBeanDescriptor)
            return ((SessionBeanDescriptor) bean).isStateful() ? (AbstractEJBHome) new StatefulSessionEJBHome(bean, this)
                                                               : new StatelessSessionEJBHome(bean, this);
        if (bean instanceof EntityBeanDescriptor && ((EntityBeanDescriptor) bean).isContainerManaged()) {
            EntityBeanDescriptor entity = (EntityBeanDescriptor) bean;
            if (entity.getPrimaryKeyField() == null)
                throw new InstantiationException(bean + ": a container-managed entity needs a <primkey-field>");
            return new DBEntityEJBHome(entity, this, CmpBeanCompiler.compile(entity, new File(workDirectory, "generated")));
        }
        if (bean instanceof MessageDrivenBeanDescriptor)
            return new MessageDrivenEJBHome((MessageDrivenBeanDescriptor) bean, this);
        throw new InstantiationException(bean + ": bean-managed persistence is not supported by this container");
    }

    /**
     * Stops the beans, last deployed first, and unregisters the MBeans.
     */
    public void undeploy() {
        MBeanServer server = Oc4jMBeanServerFactory.getMBeanServer();
        for (int i = mbeans.size() - 1; i >= 0; i--)
            try {
                server.unregisterMBean((ObjectName) mbeans.get(i));
            } catch (Exception e) {
                EJBTraceLogger.getLogger(EJBPackageDeployment.class).log(Level.FINE, "Unable to unregister " + mbeans.get(i), e);
            }
        mbeans.clear();
        for (int i = homes.size() - 1; i >= 0; i--)
            ((AbstractEJBHome) homes.get(i)).stop(namingContext);
        homes.clear();
        if (ejbPackage != null)
            CorbaTransportManager.getInstance().undeployApplication(ejbPackage.getApplicationName());
        if (loader instanceof URLClassLoader)
            try {
                ((URLClassLoader) loader).close();
            } catch (IOException e) {
                EJBTraceLogger.getLogger(EJBPackageDeployment.class).log(Level.FINE, "Unable to close the class loader of " + moduleName, e);
            }
    }

    private void registerMBeans() throws Exception {
        String app = ejbPackage.getApplicationName();
        register(new EJBModule(this, app, Constant.OC4JJ2eeServerName, moduleName, Constant.OC4JDomainName));
        for (Iterator i = homes.iterator(); i.hasNext();) {
            AbstractEJBHome home = (AbstractEJBHome) i.next();
            String bean = home.getDescriptor().getName();
            EjbBase mbean = null;
            if (home instanceof StatelessSessionEJBHome)
                mbean = new StatelessSessionBean(new SessionBeanCallBack(home), Constant.OC4JDomainName, Constant.OC4JJ2eeServerName, app, moduleName, bean);
            else if (home instanceof StatefulSessionEJBHome)
                mbean = new StatefulSessionBean(new SessionBeanCallBack(home), Constant.OC4JDomainName, Constant.OC4JJ2eeServerName, app, moduleName, bean);
            if (mbean != null) {
                mbean.setDmsModuleId(moduleName);
                register(mbean);
            }
        }
    }

    private void register(J2EEManagedObjectBase mbean) throws Exception {
        mbeans.add(Oc4jMBeanServerFactory.getMBeanServer().registerMBean(ModelMBeanFactory.getModelMBean(mbean), mbean.getObjectName()).getObjectName());
    }

    // --- references ------------------------------------------------------------------------------

    /**
     * What an EJB reference of the module whose archive is at from (in the application) points
     * at: the deployer's location, else the view of the bean its ejb-link names in this module
     * (the view of the reference's interface, local or remote; a link path#name names a bean of
     * this module only when path, relative to from, is this module's archive), else (no link) of
     * its bean that has the reference's interface; null when none of its beans is meant.
     */
    public Object resolveReference(EJBReference ref, String from) throws NamingException {
        if (ref.getLocation() != null)
            return lookup(ref.getLocation());
        if (ref.getLink() == null)
            return resolveByInterface(homes, ref.getReferenceClass());
        int hash = ref.getLink().indexOf('#');
        if (hash >= 0 && !Paths.get(from).resolveSibling(ref.getLink().substring(0, hash)).normalize().equals(Paths.get(moduleName).normalize()))
            return null;
        AbstractEJBHome target = getHome(ref.getLink().substring(hash + 1));
        if (target == null)
            return null;
        Object view = resolveByInterface(Collections.singletonList(target), ref.getReferenceClass());
        if (view != null)
            return view;
        Object home = target.getHomeView(ref.isLocal());
        return home != null ? home : target.getBusinessView(ref.isLocal());
    }

    /**
     * What a bean's environment binds for an EJB reference that no bean of this module answers: a
     * reference that resolves it, at its lookup, across the application's EJB modules (so a module
     * that starts after this one is seen); null outside an application.
     */
    public Reference link(EJBReference ref) {
        return application == null ? null : new ApplicationLink(application, ref, moduleName);
    }

    private static class ApplicationLink extends Reference {
        private final transient Application application;
        private final transient EJBReference ref;
        private final transient String from;

        ApplicationLink(Application application, EJBReference ref, String from) {
            super(Object.class.getName(), LinkFactory.class.getName(), null);
            this.application = application;
            this.ref = ref;
            this.from = from;
        }
    }

    /** Resolves a {@link #link} at its lookup: the view of the application's bean (a new session of a stateful one). */
    public static class LinkFactory implements ObjectFactory {
        public Object getObjectInstance(Object obj, Name name, Context context, Hashtable environment) throws Exception {
            ApplicationLink link = (ApplicationLink) obj;
            Object view = link.application.resolveEJBReference(link.ref, link.from);
            if (view == null)
                throw new NameNotFoundException(link.ref.getName() + " not found: no bean of " + link.application.getName() + " answers it");
            return NamingManager.getObjectInstance(view, name, context, environment);
        }
    }

    /** The home or business view (local or remote) of the one of those beans that has that interface; null when none has it. */
    private static Object resolveByInterface(List homes, String intf) {
        for (Object o : homes) {
            AbstractEJBHome home = (AbstractEJBHome) o;
            BeanDescriptor bd = home.getDescriptor();
            for (boolean local : new boolean[] { true, false }) {
                Class homeClass = local ? bd.getLocalHomeClass() : bd.getHomeClass();
                if (homeClass != null && homeClass.getName().equals(intf))
                    return home.getHomeView(local);
                for (Object c : local ? bd.getBusinessLocals() : bd.getBusinessRemotes())
                    if (((Class) c).getName().equals(intf))
                        return home.getBusinessView(local);
            }
        }
        return null;
    }

    /**
     * A name of the application's naming context, else of the server's.
     */
    public Object lookup(String name) throws NamingException {
        return ComponentContext.resolve(namingContext, name);
    }

    // --- descriptors -------------------------------------------------------------------------

    private boolean isJAASConfigured() throws IOException {
        if (application == null || !(application.getConfig() instanceof EnterpriseArchive))
            return false;
        File orionApplication = new File(new File(application.getConfig().getURL().getPath()), "META-INF/orion-application.xml");
        return orionApplication.isFile()
               && new String(Files.readAllBytes(orionApplication.toPath()), StandardCharsets.UTF_8).contains("<jazn");
    }

    private static Document parse(String xml) throws Exception {
        return XMLUtils.getDocument(new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), null, null, true);
    }

    private static String readEntry(File module, String entry) throws IOException {
        if (module.isDirectory()) {
            File f = new File(module, entry);
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        }
        try (JarFile jar = new JarFile(module)) {
            JarEntry e = jar.getJarEntry(entry);
            if (e == null)
                return null;
            try (InputStream in = jar.getInputStream(e)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    private static List classNames(File module) throws IOException {
        List names = new ArrayList();
        if (module.isDirectory()) {
            String root = module.getPath();
            List files = new ArrayList();
            collect(module, files);
            for (Object f : files)
                names.add(((File) f).getPath().substring(root.length() + 1).replace(File.separatorChar, '.').replaceAll("\\.class$", ""));
            return names;
        }
        try (JarFile jar = new JarFile(module)) {
            for (Enumeration e = jar.entries(); e.hasMoreElements();) {
                String name = ((JarEntry) e.nextElement()).getName();
                if (name.endsWith(".class"))
                    names.add(name.substring(0, name.length() - 6).replace('/', '.'));
            }
        }
        return names;
    }

    private static void collect(File dir, List files) {
        File[] children = dir.listFiles();
        if (children != null)
            for (File f : children)
                if (f.isDirectory())
                    collect(f, files);
                else if (f.getName().endsWith(".class"))
                    files.add(f);
    }

    // --- EJBModule MBean -----------------------------------------------------------------------

    /** The module's ejb-jar.xml as deployed (with the beans found by their annotations). */
    public String getdeploymentDescriptor() {
        StringWriter out = new StringWriter();
        try (PrintWriter writer = new PrintWriter(out)) {
            ejbPackage.writeEJBJarXML(writer);
        } catch (IOException e) {
            return ejbJarXml;
        }
        return out.toString();
    }

    public String getproprietaryDeploymentDescriptor() {
        try {
            return new String(Files.readAllBytes(new File(workDirectory, "orion-ejb-jar.xml").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public String getwsDeploymentDescriptor() {
        return null;
    }

    public String getproprietaryWsDeploymentDescriptor() {
        return null;
    }
}

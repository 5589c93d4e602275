/*
 * Collects what is known about one EJB module: bean descriptors keyed by ejb-name, relationships,
 * interceptors and the assembly-descriptor data (transactions, permissions, roles, exclusions,
 * application exceptions and interceptor bindings). The module is filled in stages. parseEJBJarXML
 * creates beans, and parseOracleEJBJarXML adds settings to beans that must already exist.
 * readAnnotations adds or completes beans one class at a time, and resolve prepends the bound
 * interceptors and resolves each bean. Per-bean parsing and writing is delegated to each bean's
 * XML factory, and the two write methods emit the merged result as ejb-jar.xml and
 * orion-ejb-jar.xml.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.Application;
import com.dorbevel.server.ejb.logging.EJBAnnotationMessages;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.MessageDriven;
import javax.ejb.Stateful;
import javax.ejb.Stateless;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An EJB module (ejb-jar) of an application: its beans, relationships and assembly descriptor,
 * read from ejb-jar.xml, orion-ejb-jar.xml and the annotations of its classes.
 */
public class EJBPackage {
    private final Application application;
    private final String name;
    private String description;
    private String displayName;
    /**
     * The default of 3 holds until parseEJBJarXML reads a version attribute, so a module whose
     * ejb-jar.xml is never parsed stays at level 3.
     */
    private int compatibility = 3;
    private boolean jaasEnabled;
    /**
     * The LinkedHashMap keeps beans in the order they were first added, which is also the order
     * both descriptors are written in; putting an existing name again replaces the descriptor but
     * keeps its position.
     */
    private final Map beans = new LinkedHashMap();
    private final List relationships = new ArrayList();
    private final List interceptors = new ArrayList();
    private final List containerTransactions = new ArrayList();
    private final List excludeListMethods = new ArrayList();
    /** role names → method descriptors; an empty role set means unchecked */
    private final List methodPermissions = new ArrayList();
    /**
     * Role names from security-role elements; as a HashSet it collapses duplicates and gives no
     * fixed write order.
     */
    private final Set securityRoles = new HashSet();
    /** role → user and group names (orion-ejb-jar.xml's security-role-mapping) */
    private final Map securityRoleMappings = new HashMap();
    /** role → the names of its mapping that are users (the others are groups) */
    private final Map mappedUsers = new HashMap();
    private final Set applicationExceptions = new HashSet();
    /** ejb-name ("*" for all) → interceptor class names */
    private final Map interceptorBindings = new LinkedHashMap();

    public EJBPackage(Application application, String name) {
        this.application = application;
        this.name = name;
    }

    public Application getApplication() {
        return application;
    }

    public String getApplicationName() {
        return application == null ? null : application.getName();
    }

    public String getName() {
        return name;
    }

    /** The EJB version level of the module: 2 for a 2.x ejb-jar.xml, 3 otherwise. */
    public int getCompatibility() {
        return compatibility;
    }

    public boolean isJAASEnabled() {
        return jaasEnabled;
    }

    public void setJAASEnabled(boolean enabled) {
        jaasEnabled = enabled;
    }

    public List getBeans() {
        // Returns a new list on each call, so callers cannot add or remove beans through it; the
        // getters below return the live collections themselves.
        return new ArrayList(beans.values());
    }

    public BeanDescriptor getBean(String ejbName) {
        return (BeanDescriptor) beans.get(ejbName);
    }

    public List getRelationships() { return relationships; }
    public List getContainerTransactions() { return containerTransactions; }
    public List getExcludeListMethods() { return excludeListMethods; }
    public Set getApplicationExceptions() { return applicationExceptions; }
    public Map getSecurityRoleMappings() { return securityRoleMappings; }

    // --- ejb-jar.xml ---------------------------------------------------------------------------

    /**
     * Reads the &lt;ejb-jar&gt; element.
     */
    public void parseEJBJarXML(Element root) throws InstantiationException {
        String version = root.getAttribute("version");
        // For example, "3.0" gives 3, while "2.1" or "1.1" gives 2, and so does a missing
        // attribute, for which DOM's getAttribute returns an empty string.
        compatibility = version.length() == 0 || version.startsWith("2") || version.startsWith("1") ? 2 : 3;
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            String tag = node.getNodeName();
            // Icons and ejb-client-jar are accepted but not kept, so they do not appear in
            // writeEJBJarXML's output.
            if (XMLUtils.isCommentOrID(tag) || tag.equals(EJBJarXMLTags.SMALL_ICON_TAG) || tag.equals(EJBJarXMLTags.LARGE_ICON_TAG)
                || tag.equals("icon") || tag.equals("ejb-client-jar"))
                continue;
            if (tag.equals(EJBJarXMLTags.DESCRIPTION_TAG))
                description = XMLUtils.getStringValue(node);
            else if (tag.equals(EJBJarXMLTags.DISPLAY_NAME_TAG))
                displayName = XMLUtils.getStringValue(node);
            else if (tag.equals("enterprise-beans"))
                parseBeans(node);
            else if (tag.equals("relationships"))
                for (Node rel = node.getFirstChild(); rel != null; rel = rel.getNextSibling()) {
                    // Only ejb-relation children become relationships; anything else inside
                    // relationships is ignored without error.
                    if (rel.getNodeName().equals("ejb-relation"))
                        relationships.add(new EJBRelationship(rel));
                }
            else if (tag.equals(EJBJarXMLTags.INTERCEPTORS_TAG))
                for (Node i = node.getFirstChild(); i != null; i = i.getNextSibling()) {
                    if (i.getNodeName().equals(EJBJarXMLTags.INTERCEPTOR_TAG))
                        interceptors.add(new InterceptorDescriptor(i));
                }
            else if (tag.equals("assembly-descriptor"))
                parseAssemblyDescriptor(node);
            else
                throw new InvalidEJBAssemblyException("Unknown <ejb-jar> subtag: " + tag, "23.2");
        }
    }

    private void parseBeans(Node parent) throws InstantiationException {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            String tag = node.getNodeName();
            if (XMLUtils.isCommentOrID(tag))
                continue;
            BeanDescriptor bean;
            if (tag.equals(EJBJarXMLTags.SESSION_TAG))
                bean = new SessionBeanDescriptor(this);
            else if (tag.equals(EJBJarXMLTags.ENTITY_TAG))
                bean = new EntityBeanDescriptor(this);
            else if (tag.equals(EJBJarXMLTags.MESSAGE_DRIVEN_TAG))
                bean = new MessageDrivenBeanDescriptor(this);
            else
                throw new InvalidEJBAssemblyException("Unknown <enterprise-beans> subtag: " + tag, "23.2");
            // The bean's factory fills the descriptor from the element, and only then is its name
            // known, so registering it must come after parsing; a repeated name replaces the
            // earlier bean.
            bean.getXMLFactory().parseEJBJarXML(bean, node);
            beans.put(bean.getName(), bean);
        }
    }

    private void parseAssemblyDescriptor(Node parent) throws InstantiationException {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            String tag = node.getNodeName();
            // message-destination elements are skipped and not kept.
            if (XMLUtils.isCommentOrID(tag) || tag.equals("message-destination"))
                continue;
            if (tag.equals("security-role"))
                securityRoles.add(XMLUtils.getStringValue(SessionBeanDescriptorXMLFactory.findChild(node, "role-name")));
            else if (tag.equals("container-transaction"))
                containerTransactions.add(new ContainerTransaction(node));
            else if (tag.equals("exclude-list"))
                excludeListMethods.addAll(readMethods(node));
            else if (tag.equals("method-permission")) {
                // Only role-name children fill the set, so a permission marked with an unchecked
                // child ends up with an empty set, which getPermittedRoles and writeEJBJarXML
                // treat as unchecked.
                Set roles = new HashSet();
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
                    if (child.getNodeName().equals("role-name"))
                        roles.add(XMLUtils.getStringValue(child));
                methodPermissions.add(new Object[] { roles, readMethods(node) });
            } else if (tag.equals(EJBJarXMLTags.APPLICATION_EXCEPTION_TAG))
                applicationExceptions.add(XMLUtils.getStringValue(SessionBeanDescriptorXMLFactory.findChild(node, EJBJarXMLTags.EXCEPTION_CLASS_TAG)));
            else if (tag.equals(EJBJarXMLTags.INTERCEPTOR_BINDING_TAG)) {
                String ejbName = XMLUtils.getStringValue(SessionBeanDescriptorXMLFactory.findChild(node, EJBJarXMLTags.EJB_NAME_TAG));
                // Several interceptor-binding elements for the same ejb-name accumulate into one
                // list in document order; "*" is stored as a key like any other name, and resolve
                // applies it to every bean.
                List classes = (List) interceptorBindings.get(ejbName);
                if (classes == null)
                    interceptorBindings.put(ejbName, classes = new ArrayList());
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
                    if (child.getNodeName().equals(EJBJarXMLTags.INTERCEPTOR_CLASS_TAG))
                        classes.add(XMLUtils.getStringValue(child));
            } else
                throw new InvalidEJBAssemblyException("Unknown <assembly-descriptor> subtag: " + tag, "17.4");
        }
    }

    /**
     * Takes only the direct method children and skips descriptions, role names and everything
     * else.
     */
    private static List readMethods(Node parent) throws InstantiationException {
        List methods = new ArrayList();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
            if (child.getNodeName().equals(EJBJarXMLTags.METHOD_TAG))
                methods.add(new MethodDescriptor(child));
        return methods;
    }

    // --- orion-ejb-jar.xml ---------------------------------------------------------------------

    /**
     * Reads the &lt;orion-ejb-jar&gt; element: the deployment settings of the beans and the
     * mapping of the roles to the server's users and groups.
     */
    public void parseOracleEJBJarXML(Element root) throws InstantiationException {
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            String tag = node.getNodeName();
            if (XMLUtils.isCommentOrID(tag))
                continue;
            if (tag.equals("enterprise-beans")) {
                for (Node bean = node.getFirstChild(); bean != null; bean = bean.getNextSibling()) {
                    if (XMLUtils.isCommentOrID(bean.getNodeName()))
                        continue;
                    // Beans are matched by their name attribute, so each must already exist from
                    // parseEJBJarXML or readAnnotations; an unknown name aborts the read instead
                    // of creating a bean.
                    BeanDescriptor desc = getBean(XMLUtils.getNodeAttribute(bean, "name"));
                    if (desc == null)
                        throw new InvalidEJBAssemblyException("<" + bean.getNodeName() + "> for an unknown bean: "
                                                              + XMLUtils.getNodeAttribute(bean, "name"), "22.5");
                    desc.getXMLFactory().parseOracleEJBJarXML(desc, bean);
                }
            } else if (tag.equals("assembly-descriptor")) {
                for (Node mapping = node.getFirstChild(); mapping != null; mapping = mapping.getNextSibling())
                    if (mapping.getNodeName().equals("security-role-mapping")) {
                        // names holds users and groups together as one set, and users records
                        // which of them are users, so writeOracleEJBJarXML can restore each tag;
                        // user a plus group b gives names {a, b} and users {a}.
                        Set names = new HashSet();
                        Set users = new HashSet();
                        NodeList nl = mapping.getChildNodes();
                        for (int i = 0; i < nl.getLength(); i++)
                            if (nl.item(i).getNodeName().equals("user") || nl.item(i).getNodeName().equals("group")) {
                                names.add(XMLUtils.getNodeAttribute(nl.item(i), "name"));
                                if (nl.item(i).getNodeName().equals("user"))
                                    users.add(XMLUtils.getNodeAttribute(nl.item(i), "name"));
                            }
                        // A second mapping with the same role name replaces the first one in both
                        // maps.
                        securityRoleMappings.put(XMLUtils.getNodeAttribute(mapping, "name"), names);
                        mappedUsers.put(XMLUtils.getNodeAttribute(mapping, "name"), users);
                    }
            } else
                throw new InvalidEJBAssemblyException("Unknown <orion-ejb-jar> subtag: " + tag, "22.5");
        }
    }

    // --- annotations ---------------------------------------------------------------------------

    /**
     * Adds a session or message-driven bean for an annotated class that the descriptor does not
     * name, and settles the class (when ejb-jar.xml names none) and the session type of a declared one.
     */
    public void readAnnotations(Class cls) throws InstantiationException {
        Stateless stateless = (Stateless) cls.getAnnotation(Stateless.class);
        Stateful stateful = (Stateful) cls.getAnnotation(Stateful.class);
        MessageDriven messageDriven = (MessageDriven) cls.getAnnotation(EJBJarAnnotations.MESSAGE_DRIVEN_ANNOTATION);
        if (stateless == null && stateful == null && messageDriven == null)
            return;
        // The name is taken from whichever annotation is present, checking Stateless, then
        // Stateful, then MessageDriven; an empty name falls back to the simple class name, so a
        // class CartBean gets the name CartBean.
        String ejbName = stateless != null ? stateless.name() : stateful != null ? stateful.name() : messageDriven.name();
        if (ejbName.length() == 0)
            ejbName = cls.getSimpleName();
        EJBAnnotationMessages.fineEJBName(cls.getName(), ejbName);
        // Only descriptors of the same kind are candidates, so a session bean never reuses a
        // message-driven or entity descriptor, or the reverse.
        Class kind = messageDriven != null ? MessageDrivenBeanDescriptor.class : SessionBeanDescriptor.class;
        BeanDescriptor bean = null;
        // The loop does not stop at a match: if several descriptors match, the last one in map
        // order is used.
        for (Iterator i = beans.values().iterator(); i.hasNext();) {
            BeanDescriptor b = (BeanDescriptor) i.next();
            // A descriptor matches by ejb-name or by the bean class already named in XML, so an
            // XML entry under a different name still picks up its annotated class.
            if (kind.isInstance(b) && (ejbName.equals(b.getName()) || cls.getName().equals(b.getEJBClassName())))
                bean = b;
        }
        if (bean == null) {
            bean = messageDriven != null ? new MessageDrivenBeanDescriptor(this) : new SessionBeanDescriptor(this);
            bean.setName(ejbName);
            // If a descriptor of another kind already uses this name, this put replaces it.
            beans.put(ejbName, bean);
        }
        // A class named in XML takes precedence; the annotation only fills in a missing one.
        if (bean.getEJBClassName() == null)
            bean.setEJBClassName(cls.getName());
        if (messageDriven != null)
            return;
        SessionBeanDescriptor session = (SessionBeanDescriptor) bean;
        // getStateful is null when the XML left the session type open, and the annotation then
        // decides; if XML already fixed it and the annotation disagrees, the factory's
        // failOnBeanTypeMismatch is called with the annotation's type name.
        if (session.getStateful() == null)
            session.setStateful(stateful != null);
        else if (session.isStateful() != (stateful != null))
            bean.getXMLFactory().failOnBeanTypeMismatch(bean, stateful != null ? "Stateful" : "Stateless", true);
    }

    /**
     * Binds the interceptor classes of the descriptor (default ones first, then the bean's own)
     * to each bean, and resolves every bean's classes.
     */
    public void resolve(ClassLoader loader) throws InstantiationException {
        for (Iterator i = beans.values().iterator(); i.hasNext();) {
            BeanDescriptor bean = (BeanDescriptor) i.next();
            List bound = new ArrayList();
            // "*" comes first so that default interceptors precede the bean's own: with "*" bound
            // to [A], "Cart" to [B] and the bean already listing [C], the list becomes [A, B, C].
            for (String key : new String[] { "*", bean.getName() })
                if (interceptorBindings.get(key) != null)
                    bound.addAll((List) interceptorBindings.get(key));
            // Inserting at index 0 puts the bound classes before any the bean already held, and
            // each call to resolve prepends them again.
            bean.getInterceptorClassNames().addAll(0, bound);
            bean.resolve(loader);
        }
    }

    /**
     * The interceptor descriptor of a class: the one ejb-jar.xml declares, else one read from the
     * class's annotations.
     */
    public InterceptorDescriptor getInterceptor(String className) {
        // A linear search; the first declared interceptor with the class name wins.
        for (Iterator i = interceptors.iterator(); i.hasNext();) {
            InterceptorDescriptor desc = (InterceptorDescriptor) i.next();
            if (className.equals(desc.getClassName()))
                return desc;
        }
        // When none is declared, a descriptor is created from the class name and cached, so later
        // calls for the same class return this instance and writeEJBJarXML writes it among the
        // interceptors.
        InterceptorDescriptor desc = new InterceptorDescriptor(className);
        interceptors.add(desc);
        return desc;
    }

    /**
     * The roles that &lt;method-permission&gt; allows for the method: the most specific
     * matching element wins; an empty set for unchecked methods is returned as null (anyone),
     * and null when no element names the method.
     */
    public Set getPermittedRoles(String ejbName, Method method, int intfKind) {
        // best holds the highest implies value seen so far; while it stays 0 no element has
        // matched and roles stays null.
        int best = 0;
        Set roles = null;
        boolean unchecked = false;
        for (Iterator i = methodPermissions.iterator(); i.hasNext();) {
            Object[] permission = (Object[]) i.next();
            for (Iterator j = ((List) permission[1]).iterator(); j.hasNext();) {
                int match = ((MethodDescriptor) j.next()).implies(ejbName, method, intfKind);
                // A higher match discards the roles gathered from lower ones: an element matching
                // at 1 with {admin} followed by one matching at 3 with {user} yields {user}.
                if (match > best) {
                    best = match;
                    // The stored set is copied so that later merges do not change the permission
                    // itself.
                    roles = new HashSet((Set) permission[0]);
                    unchecked = roles.isEmpty();
                } else if (match > 0 && match == best && roles != null) {
                    roles.addAll((Set) permission[0]);
                    unchecked |= ((Set) permission[0]).isEmpty();
                }
            }
        }
        return unchecked ? null : roles;
    }

    // --- ejb-jar.xml as deployed ---------------------------------------------------------------

    /**
     * Writes the module's ejb-jar.xml as deployed: the beans of the descriptor and of the
     * annotations, the relationships and the assembly descriptor.
     */
    public void writeEJBJarXML(PrintWriter out) throws IOException {
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // Level 3 is written as version 3.0 and anything lower as 2.1, so a 1.x descriptor comes
        // out as 2.1.
        out.println("<ejb-jar version=\"" + (compatibility >= 3 ? "3.0" : "2.1") + "\">");
        writeTag(out, "\t", EJBJarXMLTags.DESCRIPTION_TAG, description);
        writeTag(out, "\t", EJBJarXMLTags.DISPLAY_NAME_TAG, displayName);
        out.println("\t<enterprise-beans>");
        for (Iterator i = beans.values().iterator(); i.hasNext();) {
            BeanDescriptor bean = (BeanDescriptor) i.next();
            // A session descriptor gets session, an entity gets entity, and any other bean gets
            // message-driven.
            String tag = bean instanceof SessionBeanDescriptor ? EJBJarXMLTags.SESSION_TAG
                       : bean.isEntity() ? EJBJarXMLTags.ENTITY_TAG : EJBJarXMLTags.MESSAGE_DRIVEN_TAG;
            out.println("\t\t<" + tag + ">");
            bean.getXMLFactory().writeEJBJarXML(bean, out, "\t\t");
            out.println("\t\t</" + tag + ">");
        }
        out.println("\t</enterprise-beans>");
        if (!relationships.isEmpty()) {
            out.println("\t<relationships>");
            XMLUtils.writeAll(relationships, out, "\t\t");
            out.println("\t</relationships>");
        }
        if (!interceptors.isEmpty()) {
            out.println("\t<interceptors>");
            for (Iterator i = interceptors.iterator(); i.hasNext();) {
                InterceptorDescriptor interceptor = (InterceptorDescriptor) i.next();
                out.println("\t\t<interceptor>");
                // The class element is written here, and the interceptor's own writeXML then adds
                // the rest of the element's content.
                writeTag(out, "\t\t\t", EJBJarXMLTags.INTERCEPTOR_CLASS_TAG, interceptor.getClassName());
                interceptor.writeXML(out, "\t\t");
                out.println("\t\t</interceptor>");
            }
            out.println("\t</interceptors>");
        }
        out.println("\t<assembly-descriptor>");
        // The HashSet gives no fixed order for the roles.
        for (Iterator i = securityRoles.iterator(); i.hasNext();)
            out.println("\t\t<security-role><role-name>" + XMLUtils.encode((String) i.next()) + "</role-name></security-role>");
        for (Iterator i = methodPermissions.iterator(); i.hasNext();) {
            Object[] permission = (Object[]) i.next();
            out.println("\t\t<method-permission>");
            // An empty role set is written as an unchecked element, which parseAssemblyDescriptor
            // reads back as an empty set, because it collects only role-name children.
            if (((Set) permission[0]).isEmpty())
                out.println("\t\t\t<unchecked/>");
            for (Object role : (Set) permission[0])
                writeTag(out, "\t\t\t", "role-name", (String) role);
            XMLUtils.writeAll((List) permission[1], out, "\t\t\t");
            out.println("\t\t</method-permission>");
        }
        XMLUtils.writeAll(containerTransactions, out, "\t\t");
        // Bindings are written per bean from each bean's interceptor list, not from
        // interceptorBindings, so after resolve a "*" default appears under every bean's own name.
        for (Iterator i = beans.values().iterator(); i.hasNext();) {
            BeanDescriptor bean = (BeanDescriptor) i.next();
            if (bean.getInterceptorClassNames().isEmpty())
                continue;
            out.println("\t\t<interceptor-binding>");
            writeTag(out, "\t\t\t", EJBJarXMLTags.EJB_NAME_TAG, bean.getName());
            for (Object cls : bean.getInterceptorClassNames())
                writeTag(out, "\t\t\t", EJBJarXMLTags.INTERCEPTOR_CLASS_TAG, (String) cls);
            out.println("\t\t</interceptor-binding>");
        }
        for (Iterator i = applicationExceptions.iterator(); i.hasNext();)
            out.println("\t\t<application-exception><exception-class>" + i.next() + "</exception-class></application-exception>");
        // The exclude-list element is written only when some method is excluded.
        if (!excludeListMethods.isEmpty()) {
            out.println("\t\t<exclude-list>");
            XMLUtils.writeAll(excludeListMethods, out, "\t\t\t");
            out.println("\t\t</exclude-list>");
        }
        out.println("\t</assembly-descriptor>");
        out.println("</ejb-jar>");
    }

    /**
     * A null value produces no element, so unset optional tags simply disappear from the output.
     */
    private static void writeTag(PrintWriter out, String indention, String tag, String value) {
        if (value != null)
            out.println(indention + "<" + tag + ">" + XMLUtils.encode(value) + "</" + tag + ">");
    }

    // --- generated orion-ejb-jar.xml -------------------------------------------------------------

    /**
     * Writes the module's orion-ejb-jar.xml with every bean's deployment settings as deployed.
     */
    public void writeOracleEJBJarXML(File file) throws IOException {
        // Missing parent directories are created before the file is opened, and try-with-resources
        // closes the writer even when writing fails.
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            out.println("<orion-ejb-jar>");
            out.println("\t<enterprise-beans>");
            for (Iterator i = beans.values().iterator(); i.hasNext();) {
                BeanDescriptor bean = (BeanDescriptor) i.next();
                String tag = bean instanceof SessionBeanDescriptor ? "session-deployment"
                           : bean.isEntity() ? "entity-deployment" : "message-driven-deployment";
                BeanDescriptorXMLFactory factory = bean.getXMLFactory();
                // The factory's attribute string is appended directly after the tag name, so any
                // attributes it returns need their own leading space.
                out.println("\t\t<" + tag + factory.getOracleEJBJarXMLAttributes(bean) + ">");
                factory.writeOracleEJBJarXML(bean, out, "\t\t");
                out.println("\t\t</" + tag + ">");
            }
            out.println("\t</enterprise-beans>");
            // The assembly-descriptor element is written only when some role mapping was read.
            if (!securityRoleMappings.isEmpty()) {
                out.println("\t<assembly-descriptor>");
                for (Iterator i = securityRoleMappings.entrySet().iterator(); i.hasNext();) {
                    Map.Entry mapping = (Map.Entry) i.next();
                    out.println("\t\t<security-role-mapping name=\"" + XMLUtils.encode((String) mapping.getKey()) + "\">");
                    // mappedUsers has an entry for every role key, because parseOracleEJBJarXML
                    // fills both maps together; a name in users is written as a user and any other
                    // as a group.
                    Set users = (Set) mappedUsers.get(mapping.getKey());
                    for (Object n : (Set) mapping.getValue())
                        out.println("\t\t\t<" + (users.contains(n) ? "user" : "group") + " name=\"" + XMLUtils.encode((String) n) + "\"/>");
                    out.println("\t\t</security-role-mapping>");
                }
                out.println("\t</assembly-descriptor>");
            }
            out.println("</orion-ejb-jar>");
        }
    }

    public String toString() {
        return "EJB module " + name;
    }
}

/*
 * Extends the generic bean XML factory with session-specific reading and writing. A child of the
 * session element is tried against the superclass first, then the client-view interface tags, then
 * the bean interceptor's method tags, and only then the session-only tags. Each step returns true
 * when it consumed the node, and false comes back for nodes none of them took. Attributes of the
 * deployment element pass through the superclass, then replication, then location, and writing
 * emits the interface, endpoint, class, session-type, timeout and transaction tags in that order.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Reads and writes the &lt;session&gt; element of ejb-jar.xml and the &lt;session-deployment&gt;
 * element of orion-ejb-jar.xml.
 */
public class SessionBeanDescriptorXMLFactory extends BeanDescriptorXMLFactory {

    /**
     * A descriptor read from ejb-jar.xml must come from a session element, and one from the other
     * file from session-deployment. Any other element name is reported as a bean type mismatch.
     */
    protected void validateBeanTypeOverridden(BeanDescriptor descriptor, Node node, boolean fromEjbJar) throws InstantiationException {
        if (!node.getNodeName().equals(fromEjbJar ? EJBJarXMLTags.SESSION_TAG : "session-deployment"))
            failOnBeanTypeMismatch(descriptor, node.getNodeName(), fromEjbJar);
    }

    protected boolean parseEJBJarXMLNode(BeanDescriptor descriptor, Node node) throws InstantiationException {
        if (super.parseEJBJarXMLNode(descriptor, node))
            return true;
        String name = node.getNodeName();
        // The text is read before the name is checked, so every branch below shares it. The
        // timeout branch ignores it and reads the nested method-name instead.
        String value = XMLUtils.getStringValue(node);
        if (parseInterfaceNode(descriptor, name, value) || descriptor.getBeanInterceptor().parseMethodNode(node))
            return true;
        // Non-session descriptors get only the shared tags above, and session-only tags come back
        // unhandled.
        if (!(descriptor instanceof SessionBeanDescriptor))
            return false;
        SessionBeanDescriptor session = (SessionBeanDescriptor) descriptor;
        if (name.equals(EJBJarXMLTags.SESSION_TYPE_TAG)) {
            boolean stateful;
            // Only the exact EJBJarXMLTags strings are accepted, case included; anything else
            // throws, citing section 23.2.
            if (value.equals(EJBJarXMLTags.SESSION_TYPE_STATEFUL))
                stateful = true;
            else if (value.equals(EJBJarXMLTags.SESSION_TYPE_STATELESS))
                stateful = false;
            else
                throw new InvalidEJBAssemblyException("Unknown session-type: " + value + " (must be either Stateful or Stateless)", "23.2");
            // Suppose statefulness is already set to true, for example from an annotation, and
            // session-type here says Stateless: that is reported as a mismatch. A matching value,
            // or no earlier value, just stores the type.
            if (session.getStateful() != null && session.isStateful() != stateful)
                failOnBeanTypeMismatch(descriptor, value, true);
            session.setStateful(stateful);
        } else if (name.equals(EJBJarXMLTags.TX_TYPE_TAG)) {
            parseTransactionType(descriptor, value);
        } else if (name.equals(EJBJarXMLTags.SERVICE_ENDPOINT_TAG)) {
            session.setServiceEndpoint(value);
        } else if (name.equals(EJBJarXMLTags.TIMEOUT_METHOD_TAG)) {
            // findChild returns the timeout-method node itself when it has no method-name child,
            // so the whole element's text is then taken as the name.
            descriptor.setTimeoutMethodName(XMLUtils.getStringValue(findChild(node, EJBJarXMLTags.METHOD_NAME_TAG)));
        } else
            return false;
        return true;
    }

    /**
     * Reads the client-view interface tags that sessions and entities share.
     */
    static boolean parseInterfaceNode(BeanDescriptor descriptor, String name, String value) {
        // Static so it can be shared with entity parsing. Business interface names are appended,
        // so repeated tags keep every value, duplicates included.
        if (name.equals(EJBJarXMLTags.REMOTE_HOME_TAG))
            descriptor.setHomeName(value);
        else if (name.equals(EJBJarXMLTags.REMOTE_INTF_TAG))
            descriptor.setRemoteName(value);
        else if (name.equals(EJBJarXMLTags.LOCAL_HOME_TAG))
            descriptor.setLocalHomeName(value);
        else if (name.equals(EJBJarXMLTags.LOCAL_INTF_TAG))
            descriptor.setLocalName(value);
        else if (name.equals(EJBJarXMLTags.BUSINESS_LOCAL_TAG))
            descriptor.getBusinessLocalNames().add(value);
        else if (name.equals(EJBJarXMLTags.BUSINESS_REMOTE_TAG))
            descriptor.getBusinessRemoteNames().add(value);
        else
            return false;
        return true;
    }

    /**
     * The first child of that name, else the node itself.
     */
    static Node findChild(Node node, String name) {
        // Walks only direct children, in document order.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            if (child.getNodeName().equals(name))
                return child;
        return node;
    }

    /**
     * The superclass takes its own attributes first. For a session bean, replication is stored
     * here. Every other name, and every name on a non-session bean, is tried as a location
     * attribute, whose false result means unknown.
     */
    protected boolean parseOracleEJBJarXMLAttribute(BeanDescriptor descriptor, String name, String value) throws InstantiationException {
        if (super.parseOracleEJBJarXMLAttribute(descriptor, name, value))
            return true;
        if (!(descriptor instanceof SessionBeanDescriptor) || !name.equals("replication"))
            return parseLocationAttribute(descriptor, name, value);
        ((SessionBeanDescriptor) descriptor).setReplication(value);
        return true;
    }

    static boolean parseLocationAttribute(BeanDescriptor descriptor, String name, String value) {
        if (name.equals("location"))
            descriptor.setLocation(value);
        else if (name.equals("local-location"))
            descriptor.setLocalLocation(value);
        else
            return false;
        return true;
    }

    /**
     * Expects a SessionBeanDescriptor. The session type comes from getBeanTypeString, so an unset
     * statefulness is written as Stateless.
     */
    protected void writeBeanSpecificEJBJarXMLTags(BeanDescriptor descriptor, PrintWriter writer, String ident) throws IOException {
        SessionBeanDescriptor session = (SessionBeanDescriptor) descriptor;
        writeInterfaceTags(descriptor, writer, ident);
        writeTag(EJBJarXMLTags.SERVICE_ENDPOINT_TAG, session.getServiceEndpoint(), writer, ident);
        writeTag(EJBJarXMLTags.EJB_CLASS_TAG, descriptor.getEJBClassName(), writer, ident);
        writeTag(EJBJarXMLTags.SESSION_TYPE_TAG, descriptor.getBeanTypeString(), writer, ident);
        if (descriptor.getTimeoutMethodName() != null)
            writer.println(ident + "\t<timeout-method><method-name>" + descriptor.getTimeoutMethodName() + "</method-name></timeout-method>");
        // A transaction type of -1 is treated as unset and leaves the tag out.
        if (descriptor.getTransactionType() != -1)
            writeTag(EJBJarXMLTags.TX_TYPE_TAG, getTransactionTypeString(descriptor.getTransactionType()), writer, ident);
    }

    /**
     * Writes the four classic interface tags, then one tag for each business local and business
     * remote name, in list order.
     */
    void writeInterfaceTags(BeanDescriptor descriptor, PrintWriter writer, String ident) {
        writeTag(EJBJarXMLTags.REMOTE_HOME_TAG, descriptor.getHomeName(), writer, ident);
        writeTag(EJBJarXMLTags.REMOTE_INTF_TAG, descriptor.getRemoteName(), writer, ident);
        writeTag(EJBJarXMLTags.LOCAL_HOME_TAG, descriptor.getLocalHomeName(), writer, ident);
        writeTag(EJBJarXMLTags.LOCAL_INTF_TAG, descriptor.getLocalName(), writer, ident);
        for (Object name : descriptor.getBusinessLocalNames())
            writeTag(EJBJarXMLTags.BUSINESS_LOCAL_TAG, (String) name, writer, ident);
        for (Object name : descriptor.getBusinessRemoteNames())
            writeTag(EJBJarXMLTags.BUSINESS_REMOTE_TAG, (String) name, writer, ident);
    }

    /**
     * Appends to the superclass attribute string, so its attributes come first; replication is
     * added only for session descriptors.
     */
    protected String getOracleEJBJarXMLAttributes(BeanDescriptor descriptor) {
        StringBuffer sb = new StringBuffer(super.getOracleEJBJarXMLAttributes(descriptor));
        appendAttribute("location", descriptor.getLocation(), sb);
        appendAttribute("local-location", descriptor.getLocalLocation(), sb);
        if (descriptor instanceof SessionBeanDescriptor)
            appendAttribute("replication", ((SessionBeanDescriptor) descriptor).getReplication(), sb);
        return sb.toString();
    }
}

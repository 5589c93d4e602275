/*
 * Reads and writes message-driven beans. Most of their ejb-jar.xml settings go into one properties
 * map on the MessageDrivenBeanDescriptor. The five SIMPLE_TAGS are keyed by tag name, the children
 * of message-driven-destination by element name, and activation-config properties by property
 * name, so a later entry under the same key replaces an earlier one. Writing splits the map again:
 * keys found in SIMPLE_TAGS become elements of their own, and every other key becomes an
 * activation-config property. The two orion-ejb-jar.xml attributes set the destination and
 * connection factory locations.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the &lt;message-driven&gt; element of ejb-jar.xml and the
 * &lt;message-driven-deployment&gt; element of orion-ejb-jar.xml.
 */
public class MessageDrivenBeanDescriptorXMLFactory extends BeanDescriptorXMLFactory {
    /**
     * Used by both parsing and writing, so adding a tag here changes which map keys are read back
     * and written as standalone elements.
     */
    private static final String[] SIMPLE_TAGS = { EJBJarXMLTags.MESSAGING_TYPE_TAG, EJBJarXMLTags.MESSAGE_SELECTOR_TAG,
                                                  EJBJarXMLTags.ACKNOWLEDGE_MODE_TAG, EJBJarXMLTags.MESSAGE_DESTINATION_TYPE_TAG,
                                                  EJBJarXMLTags.MESSAGE_DESTINATION_LINK_TAG };

    /**
     * The expected element is message-driven in ejb-jar.xml and message-driven-deployment in
     * orion-ejb-jar.xml; any other name goes to failOnBeanTypeMismatch.
     */
    protected void validateBeanTypeOverridden(BeanDescriptor descriptor, Node node, boolean fromEjbJar) throws InstantiationException {
        if (!node.getNodeName().equals(fromEjbJar ? EJBJarXMLTags.MESSAGE_DRIVEN_TAG : "message-driven-deployment"))
            failOnBeanTypeMismatch(descriptor, node.getNodeName(), fromEjbJar);
    }

    /**
     * The order matters. The superclass sees each node first, then the bean's own interceptor
     * takes around-invoke and lifecycle callback tags, and only what both decline reaches the
     * message-driven tags below.
     */
    protected boolean parseEJBJarXMLNode(BeanDescriptor descriptor, Node node) throws InstantiationException {
        if (super.parseEJBJarXMLNode(descriptor, node) || descriptor.getBeanInterceptor().parseMethodNode(node))
            return true;
        Map properties = ((MessageDrivenBeanDescriptor) descriptor).getProperties();
        String name = node.getNodeName();
        for (int i = 0; i < SIMPLE_TAGS.length; i++)
            if (name.equals(SIMPLE_TAGS[i])) {
                // Keyed by the tag name itself, so a repeated tag keeps its last value.
                properties.put(name, XMLUtils.getStringValue(node));
                return true;
            }
        // Returning false for any tag not matched here reports the node as unhandled.
        if (name.equals(EJBJarXMLTags.TX_TYPE_TAG))
            parseTransactionType(descriptor, XMLUtils.getStringValue(node));
        else if (name.equals(EJBJarXMLTags.TIMEOUT_METHOD_TAG))
            descriptor.setTimeoutMethodName(XMLUtils.getStringValue(SessionBeanDescriptorXMLFactory.findChild(node, EJBJarXMLTags.METHOD_NAME_TAG)));
        else if (name.equals(EJBJarXMLTags.MESSAGE_DRIVEN_DESTINATION_TAG))
            readPairs(node, properties);
        else if (name.equals(EJBJarXMLTags.ACTIVATION_CONFIG_TAG)) {
            // Only activation-config-property children count. A property whose name equals a
            // SIMPLE_TAGS entry lands on that key and is later written as that element, not as a
            // property.
            NodeList nl = node.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++)
                if (nl.item(i).getNodeName().equals(EJBJarXMLTags.ACTIVATION_CONFIG_PROPERTY_TAG))
                    properties.put(XMLUtils.getStringValue(SessionBeanDescriptorXMLFactory.findChild(nl.item(i), "activation-config-property-name")),
                                   XMLUtils.getStringValue(SessionBeanDescriptorXMLFactory.findChild(nl.item(i), "activation-config-property-value")));
        } else
            return false;
        return true;
    }

    /**
     * Every child not filtered out by isCommentOrID becomes a pair, with its node name as the key
     * and its text as the value, in the same map as the other properties.
     */
    private static void readPairs(Node node, Map properties) {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (!XMLUtils.isCommentOrID(nl.item(i).getNodeName()))
                properties.put(nl.item(i).getNodeName(), XMLUtils.getStringValue(nl.item(i)));
    }

    /**
     * Only destination-location and connection-factory-location are kept here; any other attribute
     * goes to the superclass.
     */
    protected boolean parseOracleEJBJarXMLAttribute(BeanDescriptor descriptor, String name, String value) throws InstantiationException {
        MessageDrivenBeanDescriptor mdb = (MessageDrivenBeanDescriptor) descriptor;
        if (name.equals("destination-location"))
            mdb.setDestinationLocation(value);
        else if (name.equals("connection-factory-location"))
            mdb.setConnectionFactoryLocation(value);
        else
            return super.parseOracleEJBJarXMLAttribute(descriptor, name, value);
        return true;
    }

    /**
     * Writes ejb-class, then whichever simple tags are present, then transaction-type, then one
     * activation-config block holding every remaining map entry.
     */
    protected void writeBeanSpecificEJBJarXMLTags(BeanDescriptor descriptor, PrintWriter writer, String ident) throws IOException {
        writeTag(EJBJarXMLTags.EJB_CLASS_TAG, descriptor.getEJBClassName(), writer, ident);
        Map properties = ((MessageDrivenBeanDescriptor) descriptor).getProperties();
        for (int i = 0; i < SIMPLE_TAGS.length; i++)
            writeTag(SIMPLE_TAGS[i], (String) properties.get(SIMPLE_TAGS[i]), writer, ident);
        // A transaction type of -1 is skipped, so none is written when none was read.
        if (descriptor.getTransactionType() != -1)
            writeTag(EJBJarXMLTags.TX_TYPE_TAG, getTransactionTypeString(descriptor.getTransactionType()), writer, ident);
        // The other properties (activation-config ones and message-driven-destination pairs) are
        // written as activation-config properties, which read back into the same map.
        boolean opened = false;
        // Entries come out in the map's insertion order.
        for (Object o : properties.entrySet()) {
            Map.Entry property = (Map.Entry) o;
            if (Arrays.asList(SIMPLE_TAGS).contains(property.getKey()))
                continue;
            // The opened flag writes the activation-config wrapper at most once, and only if at
            // least one non-simple entry exists; a map holding only simple tags writes no block.
            if (!opened)
                writer.println(ident + "\t<" + EJBJarXMLTags.ACTIVATION_CONFIG_TAG + ">");
            opened = true;
            writer.println(ident + "\t\t<" + EJBJarXMLTags.ACTIVATION_CONFIG_PROPERTY_TAG + ">");
            // The name and value tags get two extra tabs of indentation so they nest inside
            // activation-config-property.
            writeTag("activation-config-property-name", (String) property.getKey(), writer, ident + "\t\t");
            writeTag("activation-config-property-value", (String) property.getValue(), writer, ident + "\t\t");
            writer.println(ident + "\t\t</" + EJBJarXMLTags.ACTIVATION_CONFIG_PROPERTY_TAG + ">");
        }
        if (opened)
            writer.println(ident + "\t</" + EJBJarXMLTags.ACTIVATION_CONFIG_TAG + ">");
    }

    /**
     * Adds the two location attributes after whatever the superclass produced.
     */
    protected String getOracleEJBJarXMLAttributes(BeanDescriptor descriptor) {
        StringBuffer sb = new StringBuffer(super.getOracleEJBJarXMLAttributes(descriptor));
        appendAttribute("destination-location", ((MessageDrivenBeanDescriptor) descriptor).getDestinationLocation(), sb);
        appendAttribute("connection-factory-location", ((MessageDrivenBeanDescriptor) descriptor).getConnectionFactoryLocation(), sb);
        return sb.toString();
    }
}

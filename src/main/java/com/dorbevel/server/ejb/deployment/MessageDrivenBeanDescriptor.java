package com.dorbevel.server.ejb.deployment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message-driven bean: its listener type, the destination it consumes (ejb-jar.xml and its
 * activation configuration) and, from orion-ejb-jar.xml, where the destination and its
 * connection factory are bound.
 */
public class MessageDrivenBeanDescriptor extends BeanDescriptor {
    private static final BeanDescriptorXMLFactory FACTORY = new MessageDrivenBeanDescriptorXMLFactory();

    /** messaging-type, message-selector, acknowledge-mode, destination-type, ... and activation-config properties */
    private final Map properties = new LinkedHashMap();
    private String destinationLocation;
    private String connectionFactoryLocation;

    public MessageDrivenBeanDescriptor(EJBPackage ejbPackage) {
        super(ejbPackage);
    }

    public String getBeanTypeString() {
        return "MessageDriven";
    }

    public BeanDescriptorXMLFactory getXMLFactory() {
        return FACTORY;
    }

    public Map getProperties() { return properties; }
    public String getDestinationLocation() { return destinationLocation; }
    public void setDestinationLocation(String location) { destinationLocation = location; }
    public String getConnectionFactoryLocation() { return connectionFactoryLocation; }
    public void setConnectionFactoryLocation(String location) { connectionFactoryLocation = location; }
}

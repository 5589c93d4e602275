package com.dorbevel.server.ejb.deployment;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;

import oracle.j2ee.ejb.MessageDrivenDeployment;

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

    /**
     * Takes the activation-config properties of @MessageDriven that ejb-jar.xml left unset, and the
     * locations of @MessageDrivenDeployment that orion-ejb-jar.xml left unset.
     */
    protected void readAnnotations(Class cls) {
        super.readAnnotations(cls);
        MessageDriven messageDriven = (MessageDriven) cls.getAnnotation(EJBJarAnnotations.MESSAGE_DRIVEN_ANNOTATION);
        if (messageDriven != null)
            for (ActivationConfigProperty property : messageDriven.activationConfig())
                if (!properties.containsKey(property.propertyName()))
                    properties.put(property.propertyName(), property.propertyValue());
        MessageDrivenDeployment deployment = (MessageDrivenDeployment) cls.getAnnotation(MessageDrivenDeployment.class);
        if (deployment != null && destinationLocation == null && deployment.destinationLocation().length() > 0)
            destinationLocation = deployment.destinationLocation();
        if (deployment != null && connectionFactoryLocation == null && deployment.connectionFactoryLocation().length() > 0)
            connectionFactoryLocation = deployment.connectionFactoryLocation();
    }

    public Map getProperties() { return properties; }
    public String getDestinationLocation() { return destinationLocation; }
    public void setDestinationLocation(String location) { destinationLocation = location; }
    public String getConnectionFactoryLocation() { return connectionFactoryLocation; }
    public void setConnectionFactoryLocation(String location) { connectionFactoryLocation = location; }
}

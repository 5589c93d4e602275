package com.dorbevel.server.ejb.deployment;

/**
 * A session bean, stateless or stateful.
 */
public class SessionBeanDescriptor extends BeanDescriptor {
    private static final BeanDescriptorXMLFactory FACTORY = new SessionBeanDescriptorXMLFactory();

    /** null until ejb-jar.xml or an annotation says */
    private Boolean stateful;
    private String serviceEndpoint;
    /** a stateful bean's replication trigger that its MBean set, or null for the cluster's */
    private String replication;

    public SessionBeanDescriptor(EJBPackage ejbPackage) {
        super(ejbPackage);
    }

    public String getBeanTypeString() {
        return isStateful() ? EJBJarXMLTags.SESSION_TYPE_STATEFUL : EJBJarXMLTags.SESSION_TYPE_STATELESS;
    }

    public BeanDescriptorXMLFactory getXMLFactory() {
        return FACTORY;
    }

    public boolean isStateful() {
        return stateful != null && stateful.booleanValue();
    }

    public Boolean getStateful() {
        return stateful;
    }

    public void setStateful(boolean stateful) {
        this.stateful = Boolean.valueOf(stateful);
    }

    public String getServiceEndpoint() {
        return serviceEndpoint;
    }

    public void setServiceEndpoint(String serviceEndpoint) {
        this.serviceEndpoint = serviceEndpoint;
    }

    public String getReplication() {
        return replication;
    }

    public void setReplication(String replication) {
        this.replication = replication;
    }
}

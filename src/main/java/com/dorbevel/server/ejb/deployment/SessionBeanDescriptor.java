package com.dorbevel.server.ejb.deployment;

import java.io.Externalizable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Where neither the descriptors nor the bean class name business interfaces, takes those that
     * the bean class implements: each one annotated @Local or @Remote, else its single interface
     * (Serializable, Externalizable and javax.ejb's aside), a local one unless the class says @Remote.
     */
    protected void readAnnotations(Class cls) {
        super.readAnnotations(cls);
        if (!getBusinessLocalNames().isEmpty() || !getBusinessRemoteNames().isEmpty())
            return;
        List plain = new ArrayList();
        for (Class c : cls.getInterfaces()) {
            if (c.isAnnotationPresent(EJBJarAnnotations.LOCAL_ANNOTATION))
                addBusinessInterface(c, false);
            else if (c.isAnnotationPresent(EJBJarAnnotations.REMOTE_ANNOTATION))
                addBusinessInterface(c, true);
            else if (c != Serializable.class && c != Externalizable.class && !c.getName().startsWith("javax.ejb."))
                plain.add(c);
        }
        if (plain.size() == 1 && getBusinessLocalNames().isEmpty() && getBusinessRemoteNames().isEmpty())
            addBusinessInterface((Class) plain.get(0), cls.isAnnotationPresent(EJBJarAnnotations.REMOTE_ANNOTATION));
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

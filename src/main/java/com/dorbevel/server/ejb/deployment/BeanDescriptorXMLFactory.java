/*
 * Reads one bean element from the standard ejb-jar.xml and from the server-specific
 * orion-ejb-jar.xml into a BeanDescriptor, and writes a descriptor back out in both formats. The
 * two final parse methods first call the subclass's bean-type check, then walk the node's
 * attributes and children. Each item goes to an overridable handler that returns false for names
 * it does not know. Any false result aborts the parse with InvalidEJBAssemblyException. Subclasses
 * supply the bean-type check and the bean-specific ejb-jar tags, and can override the handlers to
 * claim more names before deferring to these.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.DestinationReference;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.ResourceEnvironmentReference;
import com.dorbevel.server.deployment.ResourceReference;
import com.dorbevel.server.deployment.SecurityIdentity;
import com.dorbevel.server.deployment.SecurityRoleReference;
import com.dorbevel.server.ejb.logging.EJBDeploymentMessages;
import com.dorbevel.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.oc4j.ejb.deployment.IorConfig;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public
abstract class BeanDescriptorXMLFactory {
    protected BeanDescriptorXMLFactory() {}

    // ---------------------------------------------------------------------------------------------

    public final void parseEJBJarXML(BeanDescriptor descriptor,Node node)
                                        throws InstantiationException {
        // The type check runs before any child is read, and passing true makes a mismatch be
        // reported against ejb-jar.xml.
        validateBeanTypeOverridden(descriptor,node,true);

        NodeList nl = node.getChildNodes();

        // A null or empty child list is not an error; the descriptor is simply left unchanged.
        for (int i=0; nl != null && i<nl.getLength(); i++) {
            Node elementNode = nl.item(i);

            if (XMLUtils.isCommentOrID(elementNode.getNodeName()))
                continue;

            // Parsing stops at the first unknown child, but children handled before it have
            // already been applied to the descriptor.
            if (!parseEJBJarXMLNode(descriptor,elementNode)) {
                throw new InvalidEJBAssemblyException("Unknown <"+node.getNodeName()+"> subtag: "+elementNode.getNodeName(),"22.5");
            }
        }
    }

    /**
     * Implementations receive fromEjbJar so they can pass it on to failOnBeanTypeMismatch, which
     * uses it to name the file in its warning.
     */
    protected abstract void validateBeanTypeOverridden(BeanDescriptor descriptor,Node node,boolean fromEjbJar) throws InstantiationException;

    protected void failOnBeanTypeMismatch(BeanDescriptor desc,String type,boolean fromEjbJar) throws InstantiationException {
        // True selects ejb-jar.xml and false selects orion-ejb-jar.xml as the file named in the
        // warning.
        String dd = fromEjbJar ? "ejb-jar.xml" : "orion-ejb-jar.xml";
        // a mismatch only produces a warning
        EJBDeploymentMessages.warningBeanTypeMismatch(desc,dd,type);
    }


    /**
     * The bean's config delegate gets the first chance at every node, so a name it accepts never
     * reaches the branches below. Returns false for any other unmatched name, which the caller
     * turns into an error.
     */
    protected boolean parseEJBJarXMLNode(BeanDescriptor descriptor,Node node)
                                        throws InstantiationException {
        String name = node.getNodeName();
        if (descriptor.getConfigDelegate().parseNode(node))
            return true;

        // The text value is read once for every branch, even though security-identity and
        // security-role-ref build their objects from the node itself.
        String value = XMLUtils.getStringValue(node);

        if (name.equals("description")) {
            descriptor.setDescription(value);

        } else if (name.equals("display-name")) {
            descriptor.setDisplayName(value);

        } else if (name.equals("small-icon")) {
            descriptor.setSmallIcon(value);

        } else if (name.equals("large-icon")) {
            descriptor.setLargeIcon(value);

        } else if (name.equals("ejb-name")) {
            descriptor.setName(value);

        } else if (name.equals("ejb-class")) {
            descriptor.setEJBClassName(value);

        } else if (name.equals("security-identity")) {
            // A later security-identity element replaces an earlier one, while each
            // security-role-ref is added to a list.
            descriptor.setSecurityIdentity(new SecurityIdentity(node));

        } else if (name.equals("security-role-ref")) {
            descriptor.addSecurityRoleReference(new SecurityRoleReference(node));

        } else if (name.equals("mapped-name")) {
            // an empty mapped-name is accepted silently
            if (value.length()>0)
                EJBDeploymentMessages.warningIgnoredTag("<entity> or <session> or <message-driven>","mapped-name");

        } else
            return false;

        return true;
    }


    /**
     * Matching is case-insensitive, so "bean" gives 1 and "CONTAINER" gives 0, and -1 means not
     * set yet. The first value wins: after Container (0), a later Bean (1) leaves the type at 0
     * and only logs a warning.
     */
    protected void parseTransactionType(BeanDescriptor desc,String type)
                                        throws InstantiationException {
        int txType = -1;
        if (type.equalsIgnoreCase("Bean"))           txType = 1;
        else if (type.equalsIgnoreCase("Container")) txType = 0;
        else
            throw new InvalidEJBAssemblyException("Unknown transaction-type: "+type+" (must be either Bean or Container)","17.3.6");

        // Only an unset (-1) type is overwritten, so a value already set from the other descriptor
        // is kept.
        if (desc.getTransactionType() == -1) desc.setTransactionType(txType);
        else if (desc.getTransactionType() != txType) {
            EJBDeploymentMessages.warningTxTypeMismatch(desc,type);
        }
    }

    /**
     * Inverse of the mapping in parseTransactionType; an unset type of -1 throws, so call it only
     * once a type has been set.
     */
    protected String getTransactionTypeString(int type) {
        if (type == 1)           return "Bean";
        else if (type == 0)      return "Container";
        else                     throw new RuntimeException("Unknown transaction-type: "+type);
    }


    // ---------------------------------------------------------------------------------------------

    public final void parseOracleEJBJarXML(BeanDescriptor descriptor,Node node)
                                        throws InstantiationException {
        // False makes any type mismatch be reported against orion-ejb-jar.xml.
        validateBeanTypeOverridden(descriptor,node,false);

        // Attributes are applied before any child mapping is read.
        NamedNodeMap attribs = node.getAttributes();

        for (int i=0; attribs != null && i<attribs.getLength(); i++) {
            Node attrib = attribs.item(i);
            if (!parseOracleEJBJarXMLAttribute(descriptor,attrib.getNodeName(),attrib.getNodeValue()))
                throw new InvalidEJBAssemblyException("Unknown <"+node.getNodeName()+"> attribute: "+attrib.getNodeName(),"22.5");
        }

        NodeList nl = node.getChildNodes();

        for (int i=0; nl != null && i<nl.getLength(); i++) {
            Node elementNode = nl.item(i);

            if (XMLUtils.isCommentOrID(elementNode.getNodeName()))
                continue;

            if (!parseOracleEJBJarXMLNode(descriptor,elementNode)) {
                throw new InvalidEJBAssemblyException("Unknown <"+node.getNodeName()+"> subtag: "+elementNode.getNodeName(),"22.5");
            }
        }
    }

    /**
     * "name" is accepted with no effect so that it does not trigger the unknown-attribute error.
     * Numeric values go through XMLUtils parsers named after the attribute.
     */
    protected boolean parseOracleEJBJarXMLAttribute(BeanDescriptor descriptor,String name,String value)
                                        throws InstantiationException {
        if (name.equals("name")) {
            // don't do anything here..
        } else if (name.equals("max-tx-retries"))
            descriptor.setMaxTxRetries(XMLUtils.parseInt("max-tx-retries",value));

        else if (name.equals("tx-retry-wait"))
            descriptor.setTxRetryWait(XMLUtils.parseInt("tx-retry-wait",value));

        else if (name.equals("max-instances"))
            descriptor.setMaxInstances(XMLUtils.parseInt("max-instances",value));

        else if (name.equals("min-instances"))
            descriptor.setMinInstances(XMLUtils.parseInt("min-instances",value));

        else if (name.equals("pool-cache-timeout"))
            descriptor.setCacheTimeout(parseNeverStringOrInt("pool-cache-timeout",value));

        else if (name.equals("copy-by-value"))
            descriptor.setCopyByValue(XMLUtils.parseBoolean("copy-by-value",value));

        else if (name.equals("call-timeout"))
            descriptor.setCallTimeout(XMLUtils.parseLong("call-timeout",value));

        else
            return false;

        return true;
    }

    /**
     * "Never" in any case gives -1, "120" gives 120, and "-5" gives -5. "abc" throws
     * InstantiationException naming the tag.
     */
    protected int parseNeverStringOrInt(String tagName,String value) throws InstantiationException {
        if (value.equalsIgnoreCase("never")) {
            return -1;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new InstantiationException("Illegal "+tagName+" value: '"+value+"', must be numeric or 'never'");
        }
    }

    /**
     * Each mapping only applies to a reference already registered on the descriptor under the same
     * name; with no match, the mapping is dropped without error. A missing name attribute is
     * silently skipped for ejb-ref-mapping and env-entry-mapping, but throws for the other mapping
     * types.
     */
    protected boolean parseOracleEJBJarXMLNode(BeanDescriptor descriptor,Node node)
                                        throws InstantiationException {
        String name = node.getNodeName();
        if (name.equals("ejb-ref-mapping")) {
            String refName = XMLUtils.getNodeAttribute(node,"name");
            if (refName == null) {
                return true;
            }
            EJBReference ref = descriptor.getEJBReference(refName);
            if (ref!= null) {
                ref.parseOrionXML(node);
            }
        } else if (name.equals("service-ref-mapping")) {
            String refName = XMLUtils.getNodeAttribute(node, "name");
            if (refName == null) {
                throw new InstantiationException("service-ref-mapping with missing name attribute");
            }
            ServiceReferenceDescriptor ref = descriptor.getServiceReference(refName);
            if (ref!= null) {
                ref.parseOrionXML(node);
            }
        } else if (name.equals("resource-ref-mapping")) {
            String refName = XMLUtils.getNodeAttribute(node,"name");
            if (refName == null) {
                throw new InstantiationException("resource-ref-mapping with missing name attribute");
            }
            // The name is tried against resource references first and then resource environment
            // references, so a name present in both updates the resource reference.
            ResourceEnvironmentReference ref = descriptor.getResourceReference(refName);

            if (ref == null) {
                ref = descriptor.getResourceEnvironmentReference(refName);
            }

            if (ref!= null) {
                ref.parseOrionXML(node);
            }
        } else if (name.equals("resource-env-ref-mapping")) {
            String refName = XMLUtils.getNodeAttribute(node,"name");
            if (refName == null) {
                throw new InstantiationException("resource-env-ref-mapping with missing name attribute");
            }
            ResourceEnvironmentReference ref = descriptor.getResourceEnvironmentReference(refName);
            if (ref != null) {
                ref.parseOrionXML(node);
            }
        } else if (name.equals("message-destination-ref-mapping")) {
            String refName = XMLUtils.getNodeAttribute(node,"name");
            if (refName == null) {
                throw new InstantiationException("message-destination-ref-mapping with missing name attribute");

            }
            DestinationReference ref = descriptor.getDestinationReference(refName);
            if (ref != null) {
                ref.parseOrionXML(node);
            }
        } else if (name.equals("env-entry-mapping")) {
            String refName = XMLUtils.getNodeAttribute(node,"name");
            if (refName == null) {
                return true;
            }
            EnvironmentEntry ref = descriptor.getEnvironmentEntry(refName);
            if (ref!= null) {
                ref.parseOrionXML(node);
            }
        } else if(name.equals("ior-security-config")){
                // Every ior-security-config is parsed and appended, with no name lookup and no
                // check for duplicates.
                descriptor.getIorConfigurations().add(IorConfig.parse(node));
        } else
            return false;

        return true;
    }

    // ---------------------------------------------------------------------------------------------

    public void writeEJBJarXML(BeanDescriptor descriptor,PrintWriter writer,String ident)
                                        throws IOException {
        // writeTag skips null values, so unset fields produce no element at all.
        writeTag("description",descriptor.getDescription(),writer,ident);
        writeTag("display-name",descriptor.getDisplayName(),writer,ident);
        writeTag("small-icon",descriptor.getSmallIcon(),writer,ident);
        writeTag("large-icon",descriptor.getLargeIcon(),writer,ident);

        writeTag("ejb-name",descriptor.getName(),writer,ident);

        // Bean-specific tags are written between ejb-name and the interceptor and reference lists.
        writeBeanSpecificEJBJarXMLTags(descriptor,writer,ident);

        // Interceptors are written only when the package compatibility level is 3 or more and the
        // bean has an interceptor.
        if (descriptor.getEJBPackage().getCompatibility() >= 3 && descriptor.getBeanInterceptor() != null) {
            descriptor.getBeanInterceptor().writeXML(writer,ident);
        }

        // Lists are passed the indent plus one tab, which matches the extra tab writeTag adds to
        // each simple element.
        XMLUtils.writeAll(descriptor.getEnvironmentEntries(),writer,ident+"\t");
        XMLUtils.writeAll(descriptor.getEJBReferences(),writer,ident+"\t");
        XMLUtils.writeAll(descriptor.getResourceReferences(),writer,ident+"\t");
        XMLUtils.writeAll(descriptor.getResourceEnvironmentReferences(),writer,ident+"\t");
        XMLUtils.writeAll(descriptor.getSecurityRoleReferences(),writer,ident+"\t");
        XMLUtils.writeAll(descriptor.getPersistenceUnitReferences(),writer,ident+"\t");
        XMLUtils.writeAll(descriptor.getPersistenceContextReferences(), writer, ident+"\t");

        if (descriptor.getSecurityIdentity() != null) {
            descriptor.getSecurityIdentity().writeXML(writer,ident+"\t");
        }

        // Queries exist only on entity beans, so the cast is guarded by isEntity, and a null query
        // list writes nothing.
        if (descriptor.isEntity()) {
            EntityBeanDescriptor entityDescriptor = (EntityBeanDescriptor) descriptor;
            if (entityDescriptor.getQueries() != null)
                XMLUtils.writeAll(entityDescriptor.getQueries(),writer,ident+"\t");
        }
    }

    public void writeOracleEJBJarXML(BeanDescriptor descriptor,PrintWriter writer,String ident)
                                        throws IOException {
        // Every child element is written one tab deeper than the given indent.
        String ident2 = ident + "\t";
        for (Iterator e = descriptor.getEnvironmentEntries().iterator(); e.hasNext();) {
            EnvironmentEntry entry = (EnvironmentEntry) e.next();
            // Environment entries without a runtime value are skipped, while every reference in
            // the other lists is written.
            if (entry.hasRuntimeValue()) {
                entry.writeOrionXML(writer,ident2);
            }
        }

        // EJB references
        for (Iterator i = descriptor.getEJBReferences().iterator(); i.hasNext();) {
            EJBReference ref = (EJBReference) i.next();
            ref.writeOrionXML(writer,ident2);
        }

        for (Iterator i = descriptor.getServiceReferences().iterator(); i.hasNext();){
            ServiceReferenceDescriptor ref = (ServiceReferenceDescriptor) i.next();
            ref.writeOrionXML(writer, ident2);
        }

        //IOR security config
        for (Iterator i = descriptor.getIorConfigurations().iterator();i.hasNext();) {
            IorConfig iorConfig = (IorConfig) i.next();
            iorConfig.writeXml(writer,ident2);
        }

        for (Iterator i = descriptor.getResourceReferences().iterator(); i.hasNext();) {
            ResourceReference ref = (ResourceReference) i.next();
            ref.writeOrionXML(writer,ident2);
        }

        for (Iterator i = descriptor.getResourceEnvironmentReferences().iterator(); i.hasNext();) {
            ResourceEnvironmentReference ref = (ResourceEnvironmentReference) i.next();
            ref.writeOrionXML(writer,ident2);
        }

        for (Iterator i = descriptor.getDestinationReferences().iterator(); i.hasNext();) {
            DestinationReference ref = (DestinationReference) i.next();
            ref.writeOrionXML(writer,ident2);
        }
    }


    /**
     * An attribute is omitted when its value equals a fixed default: 0 for the retry and instance
     * counts, true for copy-by-value, 60 for pool-cache-timeout and 90000 for call-timeout. For
     * example, max-instances 10 with a cache timeout of -1 gives ' name="X" max-instances="10"
     * pool-cache-timeout="never"'. When an attribute is omitted, parseOracleEJBJarXMLAttribute
     * never calls its setter on reading.
     */
    protected String getOracleEJBJarXMLAttributes(BeanDescriptor descriptor) {
        StringBuffer sb = new StringBuffer();

        appendAttribute("name"             , descriptor.getName()                              ,sb);
        if (descriptor.getMaxTxRetries() != 0)
          appendAttribute("max-tx-retries"   , String.valueOf(descriptor.getMaxTxRetries())      ,sb);
        if (descriptor.getTxRetryWait() != 0)
          appendAttribute("tx-retry-wait"    , String.valueOf(descriptor.getTxRetryWait())       ,sb);
        // Copy-by-value is written only when it is false, so if it appears its value is always
        // "false".
        if (!descriptor.isCopyByValue())
          appendAttribute("copy-by-value"    , String.valueOf(descriptor.isCopyByValue())        ,sb);
        if (descriptor.getMaxInstances() != 0)
          appendAttribute("max-instances"    , String.valueOf(descriptor.getMaxInstances())      ,sb);
        if (descriptor.getMinInstances() != 0)
          appendAttribute("min-instances"    , String.valueOf(descriptor.getMinInstances())      ,sb);
        if (descriptor.getCacheTimeout() != 60)
        appendAttribute("pool-cache-timeout" , getIntAsStringOrNever(descriptor.getCacheTimeout()) ,sb);
        if (descriptor.getCallTimeout() != 90000L)
        appendAttribute("call-timeout" , String.valueOf(descriptor.getCallTimeout()),sb);

        return sb.toString();
    }

    /**
     * Any negative value becomes "never", and parseNeverStringOrInt reads "never" as -1. So -5 is
     * written as never and reads back as -1.
     */
    protected String getIntAsStringOrNever(int val) {
        if (val<0) {
            return "never";
        }
        return String.valueOf(val);
    }

    /**
     * Called from writeEJBJarXML right after ejb-name, with the same writer and indent.
     */
    protected abstract void writeBeanSpecificEJBJarXMLTags(BeanDescriptor descriptor,PrintWriter writer,String ident) throws IOException;


    // ---------------------------------------------------------------------------------------------

    protected void writeTag(String name,String value,PrintWriter writer,String ident) {
        // A null value writes nothing; otherwise the element goes on its own line, one tab deeper
        // than ident, with its value encoded.
        if (value != null)
            writer.println(ident+"\t<"+name+">"+XMLUtils.encode(value)+"</"+name+">");
    }

    /**
     * Values are passed through XMLUtils.encode, as in writeTag.
     */
    protected void appendAttribute(String name,String value,StringBuffer sb) {
        // Each attribute starts with a space, so the result can be appended straight after a tag
        // name; null values add nothing.
        if (value != null)
            sb.append(" ").append(name).append("=\"").append(XMLUtils.encode(value)).append("\"");
    }

}

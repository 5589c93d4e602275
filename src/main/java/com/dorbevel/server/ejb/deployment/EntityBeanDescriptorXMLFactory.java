/*
 * Reads and writes entity beans by extending the session-bean factory and overriding its hooks:
 * the element-name check, the handling of each child of <entity>, the orion-ejb-jar.xml
 * attributes, the bean-specific ejb-jar.xml tags and the attribute string. Each child node is
 * offered to parseEJBJarXMLNode. Entity tags are stored on the EntityBeanDescriptor, three session
 * or service tags are refused, and all other tags go to the superclass. Writing reads the same
 * descriptor fields back and emits them in a fixed sequence.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Reads and writes the &lt;entity&gt; element of ejb-jar.xml and the &lt;entity-deployment&gt;
 * element of orion-ejb-jar.xml.
 */
public class EntityBeanDescriptorXMLFactory extends SessionBeanDescriptorXMLFactory {

    /**
     * The expected element name depends on the file being read: the entity tag when fromEjbJar is
     * true, entity-deployment when reading orion-ejb-jar.xml; any other name goes to
     * failOnBeanTypeMismatch.
     */
    protected void validateBeanTypeOverridden(BeanDescriptor descriptor, Node node, boolean fromEjbJar) throws InstantiationException {
        if (!node.getNodeName().equals(fromEjbJar ? EJBJarXMLTags.ENTITY_TAG : "entity-deployment"))
            failOnBeanTypeMismatch(descriptor, node.getNodeName(), fromEjbJar);
    }

    /**
     * Returns true once a node is consumed. The text value is read up front for every tag, but
     * cmp-field and query do not use it: cmp-field takes its field-name child, and query hands the
     * whole node to EntityQuery.
     */
    protected boolean parseEJBJarXMLNode(BeanDescriptor descriptor, Node node) throws InstantiationException {
        String name = node.getNodeName();
        String value = XMLUtils.getStringValue(node);
        EntityBeanDescriptor entity = (EntityBeanDescriptor) descriptor;
        // Only a value equal to the container constant gives container-managed persistence; any
        // other text, misspellings included, makes the bean bean-managed. Session-type,
        // transaction-type and service-endpoint return false because they are not valid for an
        // entity, so the session superclass never gets to accept them.
        if (name.equals(EJBJarXMLTags.PERSISTENCE_TYPE_TAG))
            entity.setContainerManaged(value.equals(EJBJarXMLTags.PERSISTENCE_TYPE_CONTAINER));
        else if (name.equals(EJBJarXMLTags.PRIM_KEY_CLASS_TAG))
            entity.setPrimaryKeyClassName(value);
        else if (name.equals(EJBJarXMLTags.REENTRANT_TAG))
            entity.setReentrant(XMLUtils.parseBoolean(name, value));
        else if (name.equals(EJBJarXMLTags.CMP_VERSION_TAG))
            entity.setCmpVersion(value);
        else if (name.equals(EJBJarXMLTags.ABSTRACT_SCHEMA_NAME_TAG))
            entity.setAbstractSchemaName(value);
        else if (name.equals(EJBJarXMLTags.CMP_FIELD_TAG))
            entity.getCmpFields().add(XMLUtils.getStringValue(findChild(node, "field-name")));
        else if (name.equals(EJBJarXMLTags.PRIMKEY_FIELD_TAG))
            entity.setPrimaryKeyField(value);
        else if (name.equals(EJBJarXMLTags.QUERY_TAG))
            entity.getQueries().add(new EntityQuery(node));
        else if (name.equals(EJBJarXMLTags.SESSION_TYPE_TAG) || name.equals(EJBJarXMLTags.TX_TYPE_TAG)
                 || name.equals(EJBJarXMLTags.SERVICE_ENDPOINT_TAG))
            return false;
        else
            return super.parseEJBJarXMLNode(descriptor, node);
        // Every branch that stores a value falls through to here.
        return true;
    }

    /**
     * The table and data-source attributes of <entity-deployment> are kept here; any other
     * attribute is left to the superclass to accept or refuse.
     */
    protected boolean parseOracleEJBJarXMLAttribute(BeanDescriptor descriptor, String name, String value) throws InstantiationException {
        EntityBeanDescriptor entity = (EntityBeanDescriptor) descriptor;
        if (name.equals("table"))
            entity.setTable(value);
        else if (name.equals("data-source"))
            entity.setDataSource(value);
        else
            return super.parseOracleEJBJarXMLAttribute(descriptor, name, value);
        return true;
    }

    /**
     * Writes in this sequence: interfaces, ejb-class, persistence-type, prim-key-class, reentrant,
     * cmp-version, abstract-schema-name, the cmp-fields, then primkey-field.
     */
    protected void writeBeanSpecificEJBJarXMLTags(BeanDescriptor descriptor, PrintWriter writer, String ident) throws IOException {
        EntityBeanDescriptor entity = (EntityBeanDescriptor) descriptor;
        writeInterfaceTags(descriptor, writer, ident);
        writeTag(EJBJarXMLTags.EJB_CLASS_TAG, descriptor.getEJBClassName(), writer, ident);
        writeTag(EJBJarXMLTags.PERSISTENCE_TYPE_TAG, entity.isContainerManaged() ? EJBJarXMLTags.PERSISTENCE_TYPE_CONTAINER
                                                                                 : EJBJarXMLTags.PERSISTENCE_TYPE_BEAN, writer, ident);
        writeTag(EJBJarXMLTags.PRIM_KEY_CLASS_TAG, entity.getPrimaryKeyClassName(), writer, ident);
        // Reentrant is written from the boolean, so it appears as true or false even if the source
        // file left it out.
        writeTag(EJBJarXMLTags.REENTRANT_TAG, String.valueOf(entity.isReentrant()), writer, ident);
        writeTag(EJBJarXMLTags.CMP_VERSION_TAG, entity.getCmpVersion(), writer, ident);
        // The getter falls back to the bean name, so an abstract schema name is written even when
        // none was read.
        writeTag(EJBJarXMLTags.ABSTRACT_SCHEMA_NAME_TAG, entity.getAbstractSchemaName(), writer, ident);
        // One cmp-field element per list entry, in list order, with each name written as stored.
        for (Object field : entity.getCmpFields())
            writer.println(ident + "\t<cmp-field><field-name>" + field + "</field-name></cmp-field>");
        writeTag(EJBJarXMLTags.PRIMKEY_FIELD_TAG, entity.getPrimaryKeyField(), writer, ident);
    }

    /**
     * Adds table and data-source after the superclass's attributes. getTable falls back to the
     * bean name, so a table value is passed even when orion-ejb-jar.xml gave none.
     */
    protected String getOracleEJBJarXMLAttributes(BeanDescriptor descriptor) {
        StringBuffer sb = new StringBuffer(super.getOracleEJBJarXMLAttributes(descriptor));
        appendAttribute("table", ((EntityBeanDescriptor) descriptor).getTable(), sb);
        appendAttribute("data-source", ((EntityBeanDescriptor) descriptor).getDataSource(), sb);
        return sb.toString();
    }
}

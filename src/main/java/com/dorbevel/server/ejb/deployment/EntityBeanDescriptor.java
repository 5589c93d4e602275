package com.dorbevel.server.ejb.deployment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An entity bean: its persistence type, primary key, container-managed fields and queries, and
 * (orion-ejb-jar.xml) the table and data source that hold it.
 */
public class EntityBeanDescriptor extends BeanDescriptor {
    private static final BeanDescriptorXMLFactory FACTORY = new EntityBeanDescriptorXMLFactory();

    private boolean containerManaged = true;
    private String cmpVersion = EJBJarXMLTags.CMP_VERSION_2_X;
    private String primaryKeyClassName;
    private boolean reentrant;
    private String abstractSchemaName;
    private final List cmpFields = new ArrayList();
    private String primaryKeyField;
    private final List queries = new ArrayList();
    private String table;
    private String dataSource;

    public EntityBeanDescriptor(EJBPackage ejbPackage) {
        super(ejbPackage);
    }

    public String getBeanTypeString() {
        return "Entity";
    }

    public BeanDescriptorXMLFactory getXMLFactory() {
        return FACTORY;
    }

    public boolean isEntity() {
        return true;
    }

    public boolean isContainerManaged() { return containerManaged; }
    public void setContainerManaged(boolean cmp) { containerManaged = cmp; }
    public String getCmpVersion() { return cmpVersion; }
    public void setCmpVersion(String version) { cmpVersion = version; }
    public String getPrimaryKeyClassName() { return primaryKeyClassName; }
    public void setPrimaryKeyClassName(String name) { primaryKeyClassName = name; }
    public boolean isReentrant() { return reentrant; }
    public void setReentrant(boolean reentrant) { this.reentrant = reentrant; }
    public String getAbstractSchemaName() { return abstractSchemaName != null ? abstractSchemaName : getName(); }
    public void setAbstractSchemaName(String name) { abstractSchemaName = name; }
    public List getCmpFields() { return cmpFields; }
    public String getPrimaryKeyField() { return primaryKeyField; }
    public void setPrimaryKeyField(String field) { primaryKeyField = field; }
    public Collection getQueries() { return queries; }

    /** The roles that this bean plays in the module's relationships (both of a relationship with itself). */
    public List getRelationshipRoles() {
        List roles = new ArrayList();
        for (Object r : getEJBPackage().getRelationships()) {
            EJBRelationship relationship = (EJBRelationship) r;
            for (EJBRelationshipRole role : new EJBRelationshipRole[] { relationship.getFirstRole(), relationship.getSecondRole() })
                if (getName().equals(role.getRoleSource().getEjbName()))
                    roles.add(role);
        }
        return roles;
    }

    /** The table of the bean's rows; the bean's name by default. */
    public String getTable() { return table != null ? table : getName(); }
    public void setTable(String table) { this.table = table; }
    /** The data source location (or a JDBC URL) of the table. */
    public String getDataSource() { return dataSource; }
    public void setDataSource(String dataSource) { this.dataSource = dataSource; }
}

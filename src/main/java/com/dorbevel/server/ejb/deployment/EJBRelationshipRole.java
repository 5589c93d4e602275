/*
 * Models one side of a container-managed relationship: its multiplicity, the bean it applies to
 * (the RoleSource), an optional cmr-field and a cascade-delete flag. A role is read from a DOM
 * element or written back as XML text. Every role keeps a reference to its EJBRelationship and
 * uses it both to set the relationship-wide cascade-delete flag and, through getPeer, to find the
 * opposite role. setRelationship consults the peer's multiplicity, so its effect depends on
 * whether the peer is already stored in the relationship.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
Reads and writes an ejb-relationship-role element:
<ejb-relationship-role>
   <description>....</description>
   <ejb-relationship-role-name>String</ejb-relationship-role-name>
   <multiplicity>One</multiplicity>
   <relationship-role-source>
      <description>...</description>
      <ejb-name>String</ejb-name>
   </relationship-role-source>
   <cmr-field>
      <description>...</description>
      <cmr-field-name>String</cmr-field-name>
      <cmr-field-type>java.util.Collection|java.util.Set</cmr-field-type>
   </cmr-field>
</ejb-relationship-role>
*/
public class EJBRelationshipRole extends AbstractDescribable implements XMLizable
{
    /**
     * True for multiplicity Many, false for One, which is also the default when the tag is absent.
     */
    private boolean many;
    private EJBRelationship relationship;

    private RoleSource roleSource;
    private ContainerManagedRelation relation;
    private boolean cascadeDelete;

    public EJBRelationshipRole(EJBRelationship relationship, String name)
    {
        this.relationship = relationship;
        setName(name);
        // A default role source keeps the same rule as a parsed role: roleSource is not null.
        this.roleSource = new RoleSource("Role source");
    }

    public EJBRelationshipRole(EJBRelationship relationship, Node parent) throws InstantiationException
    {
        this.relationship = relationship;

        for (NodeList list = parent.getChildNodes(); list != null;)
        {
            for (int i = 0; i < list.getLength(); i++)
            {
                Node node = list.item(i);
                String name = node.getNodeName();

                if (XMLUtils.isCommentOrID(name))
                    continue;

                if (name.equals("description"))
                    setDescription(XMLUtils.getStringValue(node));
                else if (name.equals("ejb-relationship-role-name"))
                    setName(XMLUtils.getStringValue(node));
                else if (name.equals("multiplicity"))
                {
                    String value = XMLUtils.getStringValue(node);
                    // Case is ignored, so many or ONE are accepted too; any other text stops
                    // parsing.
                    if (value.equalsIgnoreCase("Many"))
                        this.many = true;
                    else if (value.equalsIgnoreCase("One"))
                        this.many = false;
                    else
                        throw new InvalidEJBAssemblyException("Illegal multiplicity value: " + value + " (Must be 'One' or 'Many')", "22.5");
                } else if (name.equals("relationship-role-source"))
                    this.roleSource = new RoleSource(node);
                else if (name.equals("cmr-field"))
                    setRelationship(new ContainerManagedRelation(node));
                else if (name.equals("cascade-delete"))
                {
                    // Sets both this role's flag and the relationship-wide one; this works because
                    // the relationship field is assigned before the loop.
                    cascadeDelete = true;
                    this.relationship.setCascadeDeleteForRole(true);
                } else
                    throw new InvalidEJBAssemblyException("Unknown ejb-relationship-role subtag: " + name, "22.5");
            }
            break;
        }
        // relationship-role-source is the only required subtag.
        if (this.roleSource == null)
            throw new InvalidEJBAssemblyException("ejb-relationship-role with missing relationship-role-source subtag", "22.5");
    }

    /**
     * relation must not be null, since isSynthetic is called on it. Example: if this role is Many,
     * its peer is One and relation is synthetic, the relation is marked not synthetic. If the peer
     * is Many or not yet stored, it stays synthetic.
     */
    public void setRelationship(ContainerManagedRelation relation)
    {
        this.relation = relation;
        // a synthetic relation on the many side of a many-to-one is made real
        if (relation.isSynthetic() && isMany())
        {
            if (getPeer() != null && !getPeer().isMany())
            {
                relation.setSynthetic(false);
            }
        }
    }

    public void writeXML(
            PrintWriter out, String indention) throws IOException
    {
        out.println(indention + "<ejb-relationship-role>");
        if (getDescription() != null)
        {
            out.println(indention + "\t<description>" + XMLUtils.encode(getDescription()) + "</description>");
        }
        if (getName() != null)
        {
            out.println(indention + "\t<ejb-relationship-role-name>" + XMLUtils.encode(getName()) + "</ejb-relationship-role-name>");
        }
        // Multiplicity is always written, unlike description and name. cascade-delete is emitted
        // as an empty element before the role source.
        out.println(indention + "\t<multiplicity>" + (this.many ? "Many" : "One") + "</multiplicity>");
        if (cascadeDelete)
        {
            out.println(indention + "\t<cascade-delete />");
        }
        if (this.roleSource != null)
            this.roleSource.writeXML(out, indention + "\t");
        if (this.relation != null)
            this.relation.writeXML(out, indention + "\t");
        out.println(indention + "</ejb-relationship-role>");
    }

    public RoleSource getRoleSource()
    {
        return this.roleSource;
    }

    public ContainerManagedRelation getRelation()
    {
        return this.relation;
    }

    public EJBRelationship getEJBRelationship()
    {
        return this.relationship;
    }

    public String toString()
    {
        return "relationship " + getRoleSource() + (getRelation() == null ? "" : ":" + getRelation());
    }

    public void setRelationshipType(boolean many)
    {
        this.many = many;
    }

    public boolean isCascadeDelete()
    {
        return cascadeDelete;
    }

    public void setCascadeDelete(boolean cascadeDelete)
    {
        this.cascadeDelete = cascadeDelete;
    }

    public boolean isMany()
    {
        return many;
    }

    public EJBRelationshipRole getPeer()
    {
        // Returns the first role when this role is not it, else the second. While the first role
        // is still being constructed, getFirstRole is null, so its peer comes back null.
        if (relationship.getFirstRole() != this)
            return relationship.getFirstRole();
        return relationship.getSecondRole();
    }

    /**
     * Same as setRelationship, including its multiplicity adjustment.
     */
    public void setRelation(ContainerManagedRelation relation)
    {
        setRelationship(relation);
    }
}

/*
 * Models one ejb-relation of a deployment descriptor as a name, a description and exactly two
 * EJBRelationshipRole objects, and converts it between a DOM subtree and XML text. The Node
 * constructor walks the element's children and builds each role with a back reference to this
 * relationship, which lets a role later find its peer through getFirstRole and getSecondRole. The
 * name constructor instead makes two placeholder roles. writeXML prints the same element,
 * delegating each role to its own writeXML, and a cascade-delete in either role sets the shared
 * flag here.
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
Reads and writes an ejb-relation element:
<ejb-relation>
 <description>....</description>
 <ejb-relation-name>String</ejb-relation-name>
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
 <ejb-relationship-role>
   <description>....</description>
   <ejb-relationship-role-name>String</ejb-relationship-role-name>
   <multiplicity>One</multiplicity>
   <relationship-role-source>
      <description>...</description>
      <ejb-name>String</ejb-name>
   </relationship-role-source>
 </ejb-relationship-role>
</ejb-relation>
*/
public class EJBRelationship extends AbstractDescribable implements XMLizable
{

    /**
     * Package-private; when parsing, the first role tag read fills firstRole, so role order
     * follows the descriptor.
     */
    EJBRelationshipRole firstRole;
    EJBRelationshipRole secondRole;
    /**
     * Set by a role's parser when that role contains cascade-delete, so it ends up true if either
     * role has one; parsing never clears it.
     */
    private boolean cascadeDeleteForRole = false;

    public boolean isCascadeDeleteForRole()
    {
        return cascadeDeleteForRole;
    }

    public void setCascadeDeleteForRole(boolean cascadeDeleteForRole)
    {
        this.cascadeDeleteForRole = cascadeDeleteForRole;
    }

    public EJBRelationship(String name)
    {
        setName(name);
        // These roles carry only placeholder names and a default role source, with no cmr-field.
        this.firstRole = new EJBRelationshipRole(this, "First role");
        this.secondRole = new EJBRelationshipRole(this, "Second role");
    }

    public EJBRelationship(Node parent) throws InstantiationException
    {

        // The outer loop runs at most once because of the break below. It only guards against
        // getChildNodes returning null, in which case no role is read and the check after the loop
        // throws.
        for (NodeList list = parent.getChildNodes(); list != null;)
        {
            for (int i = 0; i < list.getLength(); i++)
            {
                Node node = list.item(i);
                String name = node.getNodeName();
                // DOM names text, comment and similar nodes with a leading #, such as #text for
                // whitespace between tags, so they are skipped.
                if (name.startsWith("#"))
                    continue;

                if (name.equals(EJBJarXMLTags.DESCRIPTION_TAG))
                    setDescription(XMLUtils.getStringValue(node));
                else if (name.equals("ejb-relation-name"))
                    setName(XMLUtils.getStringValue(node));
                else if (name.equals("ejb-relationship-role"))
                {
                    // The first role tag fills firstRole, the second fills secondRole; any
                    // further one is rejected.
                    if (this.firstRole == null)
                        this.firstRole = new EJBRelationshipRole(this, node);
                    else if (this.secondRole == null)
                        this.secondRole = new EJBRelationshipRole(this, node);
                    else
                        throw new InstantiationException(
                            "ejb-relation must contain two (no more, no less) ejb-relationship-role tags");
                } else
                    throw new InstantiationException("Unknown ejb-relation subtag: "
                        + name);
            }
            break;
        }
        // Zero or one role tag leaves secondRole null; with the check inside the loop, exactly two
        // roles are accepted.
        if (this.secondRole == null)
            throw new InstantiationException(
                "ejb-relation must contain two (no more, no less) ejb-relationship-role tags");
    }

    public void writeXML(PrintWriter out, String indention) throws IOException
    {
        out.println(indention + "<ejb-relation>");
        // An absent description or name is omitted, and each role is indented one tab deeper.
        if (getDescription() != null)
        {
            out.println(indention + "\t<description>" + XMLUtils.encode(getDescription())
                + "</description>");
        }
        if (getName() != null)
        {
            out
                .println(indention + "\t<ejb-relation-name>" + XMLUtils.encode(getName())
                    + "</ejb-relation-name>");
        }
        if (this.firstRole != null)
            this.firstRole.writeXML(out, indention + "\t");
        if (this.secondRole != null)
            this.secondRole.writeXML(out, indention + "\t");
        out.println(indention + "</ejb-relation>");

    }

    public void setFirstRole(EJBRelationshipRole role)
    {
        this.firstRole = role;
    }

    public void setSecondRole(EJBRelationshipRole role)
    {
        this.secondRole = role;
    }

    public EJBRelationshipRole getFirstRole()
    {
        return this.firstRole;
    }

    public EJBRelationshipRole getSecondRole()
    {
        return this.secondRole;
    }

    public String toString()
    {
        return "[Relationship: " + firstRole + " : " + secondRole + "]";
    }
}

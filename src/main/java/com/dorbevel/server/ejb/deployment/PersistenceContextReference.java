/*
 * Parses a persistence-context-ref element into a reference name, a persistence unit name and a
 * context type, and writes the same fields back. The superclass parser takes the common tags
 * first. The injected type is always the EntityManager interface.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;persistence-context-ref&gt;: an entity manager of a persistence unit, of type
 * Transaction (the default) or Extended.
 */
public class PersistenceContextReference extends InjectableReference {
    private String unitName;
    /**
     * Kept as written in the descriptor; only getUnitType normalises its case.
     */
    private String type = "Transaction";

    public PersistenceContextReference(Node node) throws InstantiationException {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            String name = child.getNodeName();
            // Tags claimed by parseCommonNode are skipped here. mapped-name is skipped without
            // being stored, so writeXML never emits it.
            if (XMLUtils.isCommentOrID(name) || parseCommonNode(child) || name.equals(EJBJarXMLTags.MAPPED_NAME))
                continue;
            // persistence-property children fall through every branch and are dropped; any other
            // unknown tag throws, citing section 20.4.
            if (name.equals("persistence-context-ref-name"))
                setName(XMLUtils.getStringValue(child));
            else if (name.equals("persistence-unit-name"))
                unitName = XMLUtils.getStringValue(child);
            else if (name.equals("persistence-context-type"))
                type = XMLUtils.getStringValue(child);
            else if (!name.equals("persistence-property"))
                throw new InvalidEJBAssemblyException("Unknown <persistence-context-ref> subtag: " + name, "20.4");
        }
    }

    /**
     * "EXTENDED" or "TRANSACTION".
     */
    public String getUnitType() {
        // Upper-cases whatever was read, so "Extended" becomes "EXTENDED". Other values pass
        // through unchecked.
        return type.toUpperCase();
    }

    public String getReferenceClass() {
        return "javax.persistence.EntityManager";
    }

    public void writeXML(PrintWriter out, String indention) {
        out.println(indention + "<persistence-context-ref>");
        writeCommon(out, indention + "\t");
        writeTag(out, indention + "\t", "persistence-context-ref-name", getName());
        writeTag(out, indention + "\t", "persistence-unit-name", unitName);
        writeTag(out, indention + "\t", "persistence-context-type", type);
        writeInjectionTargets(out, indention + "\t");
        out.println(indention + "</persistence-context-ref>");
    }
}

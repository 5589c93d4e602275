/*
 * Holds the description and bean name of one relationship-role-source element, read from its DOM
 * node and written back in the same shape.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The &lt;relationship-role-source&gt; of a relationship role: the entity bean on that side.
 */
public class RoleSource {
    private String description;
    private String ejbName;

    public RoleSource(String description) {
        this.description = description;
    }

    /**
     * Unknown children are ignored rather than rejected, and a repeated tag overwrites the value
     * read earlier.
     */
    public RoleSource(Node node) {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeName().equals("description"))
                description = XMLUtils.getStringValue(nl.item(i));
            else if (nl.item(i).getNodeName().equals(EJBJarXMLTags.EJB_NAME_TAG))
                ejbName = XMLUtils.getStringValue(nl.item(i));
        }
    }

    public String getEjbName() {
        return ejbName;
    }

    /**
     * Each child is written only when set, so a source built from just a description emits no
     * ejb-name.
     */
    public void writeXML(PrintWriter out, String indention) {
        out.println(indention + "<relationship-role-source>");
        if (description != null)
            out.println(indention + "\t<description>" + XMLUtils.encode(description) + "</description>");
        if (ejbName != null)
            out.println(indention + "\t<ejb-name>" + XMLUtils.encode(ejbName) + "</ejb-name>");
        out.println(indention + "</relationship-role-source>");
    }

    /**
     * Returns null when no ejb-name was read.
     */
    public String toString() {
        return ejbName;
    }
}

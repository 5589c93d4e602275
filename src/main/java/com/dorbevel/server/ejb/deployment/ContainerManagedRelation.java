/*
 * Holds one cmr-field of a relationship role, read from its descriptor element and written back in
 * the same element form. The synthetic flag never comes from the XML: callers set it afterwards
 * through setSynthetic, and writeXML leaves a synthetic field out of the output entirely.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The &lt;cmr-field&gt; of a relationship role: the bean's field that holds the other side. A
 * synthetic one has no field in the bean; it is kept only so that the engine can navigate back.
 */
public class ContainerManagedRelation {
    private String description;
    private String fieldName;
    private String fieldType;
    private boolean synthetic;

    /**
     * Scans only the direct children and ignores any child other than the three named ones, so an
     * absent description, name or type leaves that field null.
     */
    public ContainerManagedRelation(Node node) {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            String name = nl.item(i).getNodeName();
            if (name.equals("description"))
                description = XMLUtils.getStringValue(nl.item(i));
            else if (name.equals("cmr-field-name"))
                fieldName = XMLUtils.getStringValue(nl.item(i));
            else if (name.equals("cmr-field-type"))
                fieldType = XMLUtils.getStringValue(nl.item(i));
        }
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isSynthetic() {
        return synthetic;
    }

    public void setSynthetic(boolean synthetic) {
        this.synthetic = synthetic;
    }

    public void writeXML(PrintWriter out, String indention) {
        // A synthetic field has no cmr-field element in the written descriptor, so nothing at all
        // is printed for it.
        if (synthetic)
            return;
        out.println(indention + "<cmr-field>");
        if (description != null)
            out.println(indention + "\t<description>" + XMLUtils.encode(description) + "</description>");
        // The field name is printed unconditionally, while the description and the type appear
        // only when they were set.
        out.println(indention + "\t<cmr-field-name>" + XMLUtils.encode(fieldName) + "</cmr-field-name>");
        if (fieldType != null)
            out.println(indention + "\t<cmr-field-type>" + XMLUtils.encode(fieldType) + "</cmr-field-type>");
        out.println(indention + "</cmr-field>");
    }

    public String toString() {
        return fieldName;
    }
}

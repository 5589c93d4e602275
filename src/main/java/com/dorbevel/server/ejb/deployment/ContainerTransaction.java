/*
 * Models one container-transaction element: a list of method descriptors that share one integer
 * transaction attribute code. Instances come either from parsing the XML element or from a single
 * method plus a code, and writeXML turns them back into the element. The static helpers translate
 * between the integer codes, the attribute names used in ejb-jar.xml and the javax.ejb
 * TransactionAttributeType values.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;container-transaction&gt; of the assembly descriptor: the transaction attribute of a set
 * of methods. Also names the attribute codes that a method's state carries.
 */
public class ContainerTransaction implements XMLizable {
    /** No attribute: the call runs in the caller's context untouched (lifecycle callbacks). */
    public static final int TX_UNSPECIFIED   = 0;
    public static final int TX_NOT_SUPPORTED = 1;
    public static final int TX_REQUIRED      = 2;
    public static final int TX_SUPPORTS      = 3;
    public static final int TX_REQUIRES_NEW  = 4;
    public static final int TX_MANDATORY     = 5;
    public static final int TX_NEVER         = 6;
    public static final int TX_BEAN_MANAGED  = 7;

    /**
     * Indexed by code, so NAMES[TX_REQUIRED] is the name for code 2, and so on up to
     * TX_BEAN_MANAGED at index 7; slot 0 is null because TX_UNSPECIFIED has no name.
     */
    private static final String[] NAMES = { null,
        EJBJarXMLTags.TX_TYPE_NOT_SUPPORTED, EJBJarXMLTags.TX_TYPE_REQUIRED, EJBJarXMLTags.TX_TYPE_SUPPORTS,
        EJBJarXMLTags.TX_TYPE_REQUIRES_NEW, EJBJarXMLTags.TX_TYPE_MANDATORY, EJBJarXMLTags.TX_TYPE_NEVER,
        EJBJarXMLTags.TX_TYPE_BEAN };

    private final List methods = new ArrayList();
    /**
     * Stays TX_UNSPECIFIED (0) when the parsed element has no trans-attribute child, and a second
     * trans-attribute child overwrites the first.
     */
    private int attribute;

    public ContainerTransaction(Node node) throws InstantiationException {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            String name = child.getNodeName();
            // Comments, id nodes and descriptions are skipped; every other child must be a method
            // or a trans-attribute, or the whole element is rejected with an exception.
            if (XMLUtils.isCommentOrID(name) || name.equals("description"))
                continue;
            if (name.equals(EJBJarXMLTags.METHOD_TAG))
                methods.add(new MethodDescriptor(child));
            else if (name.equals("trans-attribute"))
                attribute = getTransactionCode(XMLUtils.getStringValue(child));
            else
                throw new InvalidEJBAssemblyException("Unknown <container-transaction> subtag: " + name, "17.4.1");
        }
    }

    public ContainerTransaction(MethodDescriptor method, int attribute) {
        methods.add(method);
        this.attribute = attribute;
    }

    public List getMethods() {
        return methods;
    }

    public int getAttribute() {
        return attribute;
    }

    /**
     * The attribute's name as ejb-jar.xml writes it, or null for TX_UNSPECIFIED.
     */
    public static String getTransactionName(int code) {
        // A code outside the array, such as -1 or 8, yields null instead of an index exception.
        return code >= 0 && code < NAMES.length ? NAMES[code] : null;
    }

    public static int getTransactionCode(String name) throws InstantiationException {
        // The loop starts at 1 so that the null in slot 0 is never dereferenced, and the input is
        // trimmed first, so whitespace around the element text still matches.
        for (int i = 1; i < NAMES.length - 1; i++)
            if (NAMES[i].equals(name.trim()))
                return i;
        // A name that matches none of the checked slots rejects the descriptor.
        throw new InvalidEJBAssemblyException("Unknown trans-attribute: " + name, "17.4.1");
    }

    public static int getTransactionCodeOf(javax.ejb.TransactionAttributeType type) {
        switch (type) {
            case MANDATORY:     return TX_MANDATORY;
            case REQUIRES_NEW:  return TX_REQUIRES_NEW;
            case SUPPORTS:      return TX_SUPPORTS;
            case NOT_SUPPORTED: return TX_NOT_SUPPORTED;
            case NEVER:         return TX_NEVER;
            // REQUIRED, and any value not listed above, maps to TX_REQUIRED.
            default:            return TX_REQUIRED;
        }
    }

    public void writeXML(PrintWriter out, String indention) {
        out.println(indention + "<container-transaction>");
        for (Object method : methods)
            ((MethodDescriptor) method).writeXML(out, indention + "\t");
        out.println(indention + "\t<trans-attribute>" + getTransactionName(attribute) + "</trans-attribute>");
        out.println(indention + "</container-transaction>");
    }
}

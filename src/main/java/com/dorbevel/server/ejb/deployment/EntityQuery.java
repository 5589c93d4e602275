/*
 * Holds one <query> of an entity bean, read from its element: the description, the EJB QL, and the
 * query method's name and parameter types. A result-type-mapping child is skipped, and any other
 * unknown child raises InvalidEJBAssemblyException citing section 11.2.7. matches checks a
 * reflected Method against the stored name and parameters, and writeXML writes the query back as a
 * <query> element.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A &lt;query&gt; of an entity bean: the finder or select method it serves and its EJB QL.
 */
public class EntityQuery implements XMLizable {
    private String description;
    private String methodName;
    /**
     * Stays null when the query-method has no method-params child, which is different from an
     * empty list.
     */
    private List params;
    private String ejbQL;

    public EntityQuery(Node node) throws InstantiationException {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            String name = child.getNodeName();
            if (XMLUtils.isCommentOrID(name) || name.equals("result-type-mapping"))
                continue;
            if (name.equals("description"))
                description = XMLUtils.getStringValue(child);
            else if (name.equals("ejb-ql"))
                ejbQL = XMLUtils.getStringValue(child);
            else if (name.equals("query-method")) {
                // The method name comes from MethodDescriptor's parse, but the parameter types are
                // read again by hand just below.
                MethodDescriptor method = new MethodDescriptor(child);
                methodName = method.getMethodName();
                NodeList pl = child.getChildNodes();
                for (int j = 0; j < pl.getLength(); j++)
                    if (pl.item(j).getNodeName().equals(EJBJarXMLTags.METHOD_PARAMS_TAG)) {
                        // Each method-params element starts a fresh list, so if several appear,
                        // only the last one's parameters are kept.
                        params = new ArrayList();
                        NodeList ps = pl.item(j).getChildNodes();
                        for (int k = 0; k < ps.getLength(); k++)
                            if (ps.item(k).getNodeName().equals(EJBJarXMLTags.METHOD_PARAM_TAG))
                                params.add(XMLUtils.getStringValue(ps.item(k)));
                    }
            } else
                throw new InvalidEJBAssemblyException("Unknown <query> subtag: " + name, "11.2.7");
        }
    }

    public String getEjbQL() {
        return ejbQL;
    }

    /**
     * Whether this query serves the finder or select method.
     */
    public boolean matches(Method method) {
        // Builds a descriptor from the stored name and parameters with a null first argument, and
        // accepts the method only when implies scores it 2 or more.
        return new MethodDescriptor(null, methodName, params).implies(null, method, 0) >= 2;
    }

    /**
     * Method-params is always written, left empty when params is null, so a query read without
     * method-params writes back with an empty one. The description and EJB QL are encoded; the
     * method name and parameters are written as stored.
     */
    public void writeXML(PrintWriter out, String indention) {
        out.println(indention + "<query>");
        if (description != null)
            out.println(indention + "\t<description>" + XMLUtils.encode(description) + "</description>");
        out.println(indention + "\t<query-method>");
        out.println(indention + "\t\t<method-name>" + methodName + "</method-name>");
        out.println(indention + "\t\t<method-params>");
        if (params != null)
            for (Object param : params)
                out.println(indention + "\t\t\t<method-param>" + param + "</method-param>");
        out.println(indention + "\t\t</method-params>");
        out.println(indention + "\t</query-method>");
        out.println(indention + "\t<ejb-ql>" + XMLUtils.encode(ejbQL) + "</ejb-ql>");
        out.println(indention + "</query>");
    }
}

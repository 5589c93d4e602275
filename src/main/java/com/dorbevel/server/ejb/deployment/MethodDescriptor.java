/*
 * Holds one <method> element of the deployment descriptor, built either from its DOM node or from
 * a bean name, method name and parameter list, and written back out by writeXML. implies scores
 * how closely the element matches a reflected method seen through a given interface kind, so a
 * caller comparing several elements can keep the highest score. Absent parts such as the bean
 * name, interface or parameter list widen the match instead of failing it.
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
 * A &lt;method&gt; element: a bean's methods by name ("*" for all), optionally narrowed to one
 * interface (method-intf) and to one overload (method-params).
 */
public class MethodDescriptor implements XMLizable {
    /**
     * Indexed by the interface kind passed to implies. Slot 0 stays null because kind 0 skips the
     * interface test, so for kind 2 the element must say "Home".
     */
    private static final String[] INTERFACES = { null, "Remote", "Home", "Local", "LocalHome" };

    /**
     * Null matches any bean in implies.
     */
    private String ejbName;
    /**
     * Null means the element applies through every interface.
     */
    private String methodIntf;
    private String methodName;
    /**
     * Parameter type names as strings, in declaration order. Null covers every overload, while an
     * empty list matches only the no-argument one, since sizes 0 and 0 pass the length check and
     * the loop never runs.
     */
    private List params;

    /**
     * Leaves methodIntf null, so the element applies to all interfaces, and a null params list
     * covers every overload.
     */
    public MethodDescriptor(String ejbName, String methodName, List params) {
        this.ejbName = ejbName;
        this.methodName = methodName;
        this.params = params;
    }

    /**
     * Reads the child elements, skipping comments, ids and descriptions, and throws on any other
     * unknown subtag. A repeated child overwrites the value read earlier.
     */
    public MethodDescriptor(Node node) throws InstantiationException {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            String name = child.getNodeName();
            if (XMLUtils.isCommentOrID(name) || name.equals("description"))
                continue;
            if (name.equals(EJBJarXMLTags.EJB_NAME_TAG))
                ejbName = XMLUtils.getStringValue(child);
            else if (name.equals("method-intf"))
                methodIntf = XMLUtils.getStringValue(child);
            else if (name.equals(EJBJarXMLTags.METHOD_NAME_TAG))
                methodName = XMLUtils.getStringValue(child);
            else if (name.equals(EJBJarXMLTags.METHOD_PARAMS_TAG)) {
                // Each method-params element starts a fresh list, so a second one replaces the
                // first; children other than method-param are ignored.
                params = new ArrayList();
                NodeList pl = child.getChildNodes();
                for (int j = 0; j < pl.getLength(); j++)
                    if (pl.item(j).getNodeName().equals(EJBJarXMLTags.METHOD_PARAM_TAG))
                        params.add(XMLUtils.getStringValue(pl.item(j)));
            } else
                throw new InvalidEJBAssemblyException("Unknown <method> subtag: " + name, "17.4.1");
        }
    }

    public String getEjbName() {
        return ejbName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * How closely this element names the method of the bean seen through the interface kind
     * (1 remote, 2 home, 3 local, 4 local home; 0 any): 0 not at all, 1 by "*", 2 by name, 3 by
     * name and parameters. The most specific element wins.
     */
    public int implies(String ejbName, Method method, int intfKind) {
        // Checks run from coarse to fine, and the first one that fails returns 0.
        if (this.ejbName != null && !this.ejbName.equals(ejbName))
            return 0;
        // Kind 0 or a missing method-intf skips this test. Otherwise the text must equal
        // INTERFACES[intfKind] exactly, for example "Remote" for kind 1.
        if (methodIntf != null && intfKind > 0 && !methodIntf.equals(INTERFACES[intfKind]))
            return 0;
        // A wildcard or missing name scores 1 before the method is looked at, so even a null
        // method matches here.
        if (methodName == null || methodName.equals("*"))
            return 1;
        if (method == null || !methodName.equals(method.getName()))
            return 0;
        // A name match with no method-params scores 2 for every overload of that name.
        if (params == null)
            return 2;
        // getCanonicalName gives "int" for primitives and "java.lang.String[]" for arrays. So
        // params ["int", "java.lang.String[]"] matches m(int, String[]) with score 3, while a
        // one-entry list fails the length check and scores 0.
        Class[] types = method.getParameterTypes();
        if (types.length != params.size())
            return 0;
        for (int i = 0; i < types.length; i++)
            if (!types[i].getCanonicalName().equals(params.get(i)))
                return 0;
        return 3;
    }

    /**
     * Writes the tags in the order the parser reads them; ejb-name, method-intf and method-params
     * appear only when set.
     */
    public void writeXML(PrintWriter out, String indention) {
        out.println(indention + "<method>");
        if (ejbName != null)
            out.println(indention + "\t<ejb-name>" + XMLUtils.encode(ejbName) + "</ejb-name>");
        if (methodIntf != null)
            out.println(indention + "\t<method-intf>" + methodIntf + "</method-intf>");
        out.println(indention + "\t<method-name>" + XMLUtils.encode(methodName) + "</method-name>");
        if (params != null) {
            out.println(indention + "\t<method-params>");
            for (Object param : params)
                out.println(indention + "\t\t<method-param>" + param + "</method-param>");
            out.println(indention + "\t</method-params>");
        }
        out.println(indention + "</method>");
    }
}

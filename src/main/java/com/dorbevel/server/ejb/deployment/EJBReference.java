package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An &lt;ejb-ref&gt; or &lt;ejb-local-ref&gt;: another bean's home under a name of the naming
 * environment. It points at the bean named by ejb-link, or at the location that
 * &lt;ejb-ref-mapping&gt; gives.
 */
public class EJBReference extends InjectableReference {
    private boolean local;
    private String type;
    private String home;
    private String component;
    private String link;
    private String location;

    /**
     * A reference that an @EJB annotation declares: to the home or business interface of the
     * bean that link names, or with no link to the bean that has that interface.
     */
    public EJBReference(String name, boolean local, String home, String component, String link) {
        setName(name);
        this.local = local;
        this.home = home;
        this.component = component;
        this.link = link;
    }

    public EJBReference(Node node) throws InstantiationException {
        local = node.getNodeName().equals("ejb-local-ref");
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            String name = child.getNodeName();
            String value = XMLUtils.getStringValue(child);
            if (XMLUtils.isCommentOrID(name) || parseCommonNode(child) || name.equals(EJBJarXMLTags.MAPPED_NAME))
                continue;
            if (name.equals("ejb-ref-name"))
                setName(value);
            else if (name.equals("ejb-ref-type"))
                type = value;
            else if (name.equals("home") || name.equals("local-home"))
                home = value;
            else if (name.equals("remote") || name.equals("local"))
                component = value;
            else if (name.equals("ejb-link"))
                link = value;
            else
                throw new InvalidEJBAssemblyException("Unknown <" + node.getNodeName() + "> subtag: " + name, "20.3.1.2");
        }
    }

    public boolean isLocal() {
        return local;
    }

    /** The home interface, else (an EJB 3 reference) the business interface. */
    public String getReferenceClass() {
        return home != null ? home : component;
    }

    public String getLink() {
        return link;
    }

    /**
     * The deployer's location of the referenced home, or null.
     */
    public String getLocation() {
        return location;
    }

    public void parseOrionXML(Node node) {
        location = XMLUtils.getNodeAttribute(node, "location");
    }

    public void writeOrionXML(PrintWriter out, String indention) {
        if (location != null)
            out.println(indention + "<ejb-ref-mapping name=\"" + XMLUtils.encode(getName()) + "\" location=\"" + XMLUtils.encode(location) + "\"/>");
    }

    public void writeXML(PrintWriter out, String indention) {
        String tag = local ? "ejb-local-ref" : "ejb-ref";
        out.println(indention + "<" + tag + ">");
        writeCommon(out, indention + "\t");
        writeTag(out, indention + "\t", "ejb-ref-name", getName());
        writeTag(out, indention + "\t", "ejb-ref-type", type);
        writeTag(out, indention + "\t", local ? "local-home" : "home", home);
        writeTag(out, indention + "\t", local ? "local" : "remote", component);
        writeTag(out, indention + "\t", "ejb-link", link);
        writeInjectionTargets(out, indention + "\t");
        out.println(indention + "</" + tag + ">");
    }
}

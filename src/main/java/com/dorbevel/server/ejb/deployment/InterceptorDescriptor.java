package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.ClassUtils;
import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.oc4j.configuration.J2EEContextConfigDelegate;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An interceptor class (&lt;interceptor&gt; or @Interceptors), or the bean class acting as its
 * own interceptor: its @AroundInvoke methods, its lifecycle callback methods by kind
 * (post-construct, pre-destroy, post-activate, pre-passivate) and its naming environment.
 */
public class InterceptorDescriptor extends AbstractDescribable implements XMLizable {
    public static final String[] CALLBACK_TAGS = { EJBJarXMLTags.POST_CONSTRUCT_TAG, EJBJarXMLTags.PRE_DESTROY_TAG,
                                                   EJBJarXMLTags.POST_ACTIVATE_TAG, EJBJarXMLTags.PRE_PASSIVATE_TAG };
    private static final Class[] CALLBACK_ANNOTATIONS = { EJBJarAnnotations.POST_CONSTRUCT_ANNOTATION,
                                                          EJBJarAnnotations.PRE_DESTROY_ANNOTATION,
                                                          EJBJarAnnotations.POST_ACTIVATE_ANNOTATION,
                                                          EJBJarAnnotations.PRE_PASSIVATE_ANNOTATION };

    private final String className;
    private final J2EEContextConfigDelegate configDelegate = new J2EEContextConfigDelegate(this);
    private final List aroundInvokeNames = new ArrayList();
    /** callback tag → method names */
    private final Map callbackNames = new LinkedHashMap();

    public InterceptorDescriptor(String className) {
        this.className = className;
        setName(className);
    }

    /**
     * Reads an &lt;interceptor&gt; element of ejb-jar.xml.
     */
    public InterceptorDescriptor(Node node) throws InstantiationException {
        this((String) null);
        String cls = null;
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            String name = child.getNodeName();
            if (XMLUtils.isCommentOrID(name) || name.equals(EJBJarXMLTags.DESCRIPTION_TAG) || configDelegate.parseNode(child))
                continue;
            if (name.equals(EJBJarXMLTags.INTERCEPTOR_CLASS_TAG))
                cls = XMLUtils.getStringValue(child);
            else if (!parseMethodNode(child))
                throw new InvalidEJBAssemblyException("Unknown <interceptor> subtag: " + name, "12.3");
        }
        setName(cls);
    }

    /**
     * Reads an around-invoke or lifecycle callback element (of an interceptor or of a bean);
     * false for any other.
     */
    public boolean parseMethodNode(Node node) {
        String name = node.getNodeName();
        if (name.equals(EJBJarXMLTags.AROUND_INVOKE_METHOD_TAG)) {
            aroundInvokeNames.add(getMethodName(node, EJBJarXMLTags.METHOD_NAME_TAG));
            return true;
        }
        for (int i = 0; i < CALLBACK_TAGS.length; i++)
            if (name.equals(CALLBACK_TAGS[i])) {
                addCallback(name, getMethodName(node, EJBJarXMLTags.LIFECYCLE_CALLBACK_METHOD_TAG));
                return true;
            }
        return false;
    }

    private static String getMethodName(Node node, String tag) {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeName().equals(tag))
                return XMLUtils.getStringValue(nl.item(i));
        return null;
    }

    private void addCallback(String tag, String method) {
        List names = (List) callbackNames.get(tag);
        if (names == null)
            callbackNames.put(tag, names = new ArrayList());
        if (!names.contains(method))
            names.add(method);
    }

    /**
     * Adds the methods that the class (and its superclasses) annotates.
     */
    public void readAnnotations(Class cls) {
        if (cls == null || cls == Object.class)
            return;
        readAnnotations(cls.getSuperclass());
        for (Method method : cls.getDeclaredMethods()) {
            if (method.isAnnotationPresent(EJBJarAnnotations.AROUND_INVOKE_ANNOTATION) && !aroundInvokeNames.contains(method.getName()))
                aroundInvokeNames.add(method.getName());
            for (int i = 0; i < CALLBACK_ANNOTATIONS.length; i++)
                if (method.isAnnotationPresent((Class<? extends Annotation>) CALLBACK_ANNOTATIONS[i]))
                    addCallback(CALLBACK_TAGS[i], method.getName());
        }
    }

    public String getClassName() {
        return getName();
    }

    public J2EEContextConfigDelegate getConfigDelegate() {
        return configDelegate;
    }

    /**
     * The class's around-invoke methods, superclass first; each takes an InvocationContext.
     */
    public List getAroundInvokeMethods(Class cls) {
        return findMethods(cls, aroundInvokeNames, true);
    }

    /**
     * The class's callback methods of a kind (a CALLBACK_TAGS entry). Those of an interceptor class
     * take an InvocationContext, those of the bean class none.
     */
    public List getCallbackMethods(Class cls, String tag, boolean withContext) {
        List names = (List) callbackNames.get(tag);
        return names == null ? new ArrayList() : findMethods(cls, names, withContext);
    }

    /**
     * The methods of those names, superclass first; a method that a subclass overrides is found
     * once, as the subclass declares it.
     */
    private static List findMethods(Class cls, List names, boolean withContext) {
        List methods = new ArrayList();
        List chain = new ArrayList();
        for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass())
            chain.add(0, c);
        for (Object c : chain)
            for (Method method : ((Class) c).getDeclaredMethods())
                if (names.contains(method.getName()) && method.getParameterTypes().length == (withContext ? 1 : 0)
                    && !ClassUtils.isMethodOverridden(cls, method)) {
                    method.setAccessible(true);
                    methods.add(method);
                }
        return methods;
    }

    /**
     * Writes the around-invoke and callback elements, as they stand in a bean or an interceptor.
     */
    public void writeXML(PrintWriter out, String indention) {
        for (Object name : aroundInvokeNames)
            out.println(indention + "\t<around-invoke><method-name>" + name + "</method-name></around-invoke>");
        for (Object entry : callbackNames.entrySet())
            for (Object name : (List) ((Map.Entry) entry).getValue())
                out.println(indention + "\t<" + ((Map.Entry) entry).getKey() + "><lifecycle-callback-method>" + name
                            + "</lifecycle-callback-method></" + ((Map.Entry) entry).getKey() + ">");
    }
}

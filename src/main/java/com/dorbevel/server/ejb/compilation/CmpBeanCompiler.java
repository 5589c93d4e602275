/*
 * Writes the Java source that generate builds into folder/src and compiles it with the platform
 * compiler into folder/classes, using the class path that classPath gathers. It then loads the
 * result through a new loader whose parent is the bean class's loader. generate learns what it
 * needs by reflection on the bean class: accessorType takes each field's type from its getter, and
 * findMethod and throwsClause shape the setEntityContext override. Failures at the folder, compile
 * and load steps end as an InstantiationException.
 */
package com.dorbevel.server.ejb.compilation;

import com.dorbevel.server.ejb.deployment.EJBRelationshipRole;
import com.dorbevel.server.ejb.deployment.EntityBeanDescriptor;
import com.dorbevel.server.ejb.logging.EJBCompilationMessages;
import com.oracle.server.ejb.persistence.pm.CmpEntityBean;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.ejb.EntityBean;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Generates and compiles, at deployment, the concrete class of a container-managed entity
 * bean: a subclass of the abstract bean class that holds each cmp-field and implements its
 * abstract accessors, implements the accessors of each cmr-field through the persistence
 * manager, keeps the entity context it is given, and is a {@link CmpEntityBean}.
 */
public class CmpBeanCompiler {
    private CmpBeanCompiler() {
    }

    /**
     * The concrete class of the bean, compiled into the folder and loaded over the bean's loader.
     */
    public static Class compile(EntityBeanDescriptor bean, File folder) throws InstantiationException {
        // Names the generated class after the bean class: a bean class p.Order gives p.Order_CMP,
        // with its source at folder/src/p/Order_CMP.java; a bean class in no package gives
        // Order_CMP at the root of both folders.
        Class beanClass = bean.getEJBClass();
        String simpleName = beanClass.getSimpleName() + "_CMP";
        String packageName = beanClass.getPackage() == null ? "" : beanClass.getPackage().getName();
        String className = packageName.length() == 0 ? simpleName : packageName + "." + simpleName;
        File sourceDir = new File(folder, "src");
        File classDir = new File(folder, "classes");
        File source = new File(sourceDir, className.replace('.', File.separatorChar) + ".java");
        // mkdirs returns false when the folder already exists, so isDirectory decides; if either
        // the source's parent folder or the classes folder can be neither created nor found, a
        // warning is logged and the bean is not deployed.
        if (!source.getParentFile().mkdirs() && !source.getParentFile().isDirectory() || !classDir.mkdirs() && !classDir.isDirectory()) {
            EJBCompilationMessages.warningCreateWrapperDir(bean.getEJBPackage(), folder.getName(), folder.getAbsolutePath(), "not writable");
            throw new InstantiationException("Unable to create the folder of the generated classes: " + folder);
        }
        try {
            // The source is written as UTF-8, and the file manager below reads it as UTF-8, so
            // non-ASCII names in the bean survive compilation.
            Files.write(source.toPath(), generate(bean, packageName, simpleName).getBytes(StandardCharsets.UTF_8));
            JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
            // getSystemJavaCompiler returns null when the running platform carries no compiler, as
            // on a runtime without development tools.
            if (javac == null)
                throw new InstantiationException("No Java compiler in this runtime; a JDK is needed to deploy CMP entity beans");
            StringWriter errors = new StringWriter();
            // Diagnostics go to the errors writer and end up in the exception message; warnings
            // are suppressed, and the classes land in the folder that the loader below reads.
            boolean ok = javac.getTask(errors, null, null,
                                       Arrays.asList("-d", classDir.getPath(), "-classpath", classPath(beanClass), "-nowarn"),
                                       null, javac.getStandardFileManager(null, null, StandardCharsets.UTF_8).getJavaFileObjects(source)).call();
            if (!ok)
                throw new InstantiationException("Unable to compile the CMP class of " + bean.getName() + ": " + errors);
            Vector files = new Vector();
            files.add(source.getPath());
            EJBCompilationMessages.finerGeneratedStubs(bean.getEJBPackage(), files);
            // The loader's parent is the bean class's loader, so the generated subclass links to
            // the same bean class the descriptor loaded; each call makes a loader of its own.
            ClassLoader loader = new URLClassLoader(new URL[] { classDir.toURI().toURL() }, beanClass.getClassLoader());
            return loader.loadClass(className);
        } catch (IOException | ClassNotFoundException e) {
            throw (InstantiationException) new InstantiationException("Unable to generate the CMP class of " + bean.getName() + ": " + e).initCause(e);
        }
    }

    /** The code sources of the bean class, the EJB API and CmpEntityBean. */
    private static String classPath(Class beanClass) {
        // A LinkedHashSet keeps the order bean, EJB API, CmpEntityBean and lists a code source
        // only once when two of these classes come from the same archive.
        Set entries = new LinkedHashSet();
        for (Class c : new Class[] { beanClass, EntityBean.class, CmpEntityBean.class })
            if (c.getProtectionDomain().getCodeSource() != null)
                try {
                    entries.add(new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
                } catch (java.net.URISyntaxException e) {
                    // Going through toURI decodes escapes such as %20; when the location is not a
                    // valid URI, its raw path is used instead.
                    entries.add(c.getProtectionDomain().getCodeSource().getLocation().getPath());
                }
        return String.join(File.pathSeparator, entries);
    }

    private static String generate(EntityBeanDescriptor bean, String packageName, String simpleName) throws InstantiationException {
        Class beanClass = bean.getEJBClass();
        StringBuilder src = new StringBuilder();
        if (packageName.length() > 0)
            src.append("package ").append(packageName).append(";\n\n");
        src.append("/** Generated at deployment: the concrete class of the CMP entity bean ").append(bean.getName()).append(". */\n");
        // The canonical name lets a nested bean class be written with dots, as Java source needs.
        src.append("public class ").append(simpleName).append(" extends ").append(beanClass.getCanonicalName())
           .append(" implements ").append(CmpEntityBean.class.getName()).append(" {\n");
        src.append("    private javax.ejb.EntityContext __context;\n");
        for (Object f : bean.getCmpFields()) {
            String field = (String) f;
            String property = Character.toUpperCase(field.charAt(0)) + field.substring(1);
            // The type comes from the bean's getter, so a cmp-field whose getter is missing makes
            // generate throw before any source is written; for example, field price gives getPrice
            // and setPrice.
            String type = accessorType(bean, property, "cmp-field " + field);
            src.append("    private ").append(type).append(" ").append(field).append(";\n");
            src.append("    public ").append(type).append(" get").append(property).append("() { return ").append(field).append("; }\n");
            src.append("    public void set").append(property).append("(").append(type).append(" value) { ").append(field).append(" = value; }\n");
        }
        boolean related = false;
        for (Object r : bean.getRelationshipRoles()) {
            EJBRelationshipRole role = (EJBRelationshipRole) r;
            if (role.getRelation() == null)
                continue;
            String field = role.getRelation().getFieldName();
            String property = Character.toUpperCase(field.charAt(0)) + field.substring(1);
            String type = accessorType(bean, property, "cmr-field " + field);
            // A cmr getter casts what the persistence manager returns to the getter's type, and
            // the setter passes its value on; both go through __related.
            src.append("    public ").append(type).append(" get").append(property).append("() { return (").append(type)
               .append(") __related(\"").append(field).append("\", null, false); }\n");
            src.append("    public void set").append(property).append("(").append(type).append(" value) { __related(\"")
               .append(field).append("\", value, true); }\n");
            related = true;
        }
        // The helper is emitted only when at least one cmr-field exists, so the source of a bean
        // without relations never names the persistence manager.
        if (related) {
            src.append("    private Object __related(String field, Object value, boolean set) {\n");
            src.append("        try {\n");
            // The cast succeeds only when the context is the container's AbstractEJBContext; each
            // persistence-manager call is keyed by the entity's primary key and the field name.
            src.append("            com.oracle.server.ejb.persistence.pm.PersistenceManager pm = ((com.dorbevel.server.ejb.AbstractEJBContext) __context).getHome().getPM();\n");
            src.append("            if (!set)\n");
            src.append("                return pm.getRelated(__context.getPrimaryKey(), field);\n");
            src.append("            pm.setRelated(__context.getPrimaryKey(), field, value);\n");
            src.append("            return null;\n");
            src.append("        } catch (RuntimeException e) {\n");
            src.append("            throw e;\n");
            src.append("        } catch (Exception e) {\n");
            src.append("            throw new javax.ejb.EJBException(e);\n");
            src.append("        }\n");
            src.append("    }\n");
        }
        // The override repeats the bean method's throws clause so that the super call compiles;
        // super is called only when the bean's method is concrete, so an abstract one, such as the
        // one inherited from EntityBean, is skipped.
        Method setContext = findMethod(beanClass, "setEntityContext");
        src.append("    public void setEntityContext(javax.ejb.EntityContext context)").append(throwsClause(setContext)).append(" {\n");
        src.append("        __context = context;\n");
        if (setContext != null && !Modifier.isAbstract(setContext.getModifiers()))
            src.append("        super.setEntityContext(context);\n");
        src.append("    }\n");
        src.append("    public javax.ejb.EJBContext __getEJBContext() { return __context; }\n");
        src.append("}\n");
        return src.toString();
    }

    /** The type of the bean's abstract getter of the field. */
    private static String accessorType(EntityBeanDescriptor bean, String property, String field) throws InstantiationException {
        // Any public method with this name counts, abstract or not and inherited or not; among
        // overloads, the first that getMethods returns is used.
        Method getter = findMethod(bean.getEJBClass(), "get" + property);
        if (getter == null)
            throw new InstantiationException("No abstract get" + property + "() for the " + field + " of " + bean.getName());
        return getter.getReturnType().getCanonicalName();
    }

    /**
     * Gives an empty string for no method or no declared exceptions; otherwise a clause with a
     * leading space, such as " throws javax.ejb.EJBException, java.rmi.RemoteException".
     */
    private static String throwsClause(Method method) {
        if (method == null || method.getExceptionTypes().length == 0)
            return "";
        StringBuilder sb = new StringBuilder(" throws ");
        for (int i = 0; i < method.getExceptionTypes().length; i++)
            sb.append(i > 0 ? ", " : "").append(method.getExceptionTypes()[i].getCanonicalName());
        return sb.toString();
    }

    private static Method findMethod(Class cls, String name) {
        for (Method m : cls.getMethods())
            if (m.getName().equals(name))
                return m;
        return null;
    }
}

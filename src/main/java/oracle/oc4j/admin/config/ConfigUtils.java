/*
 * Supports the instance-creation tools. It takes arguments off a mutable list, checks instance
 * names, prompts for the admin password, pings or reloads the process manager, finds the
 * administrator of the instance's default realm, re-registers the OpmnConfig MBean, and edits an
 * instance's files. Every failure reaches the caller as a CreationException, either with a
 * localized message or wrapping the cause. The only shared state is the lazily created
 * standard-input reader, which is reused across password prompts.
 */
package oracle.oc4j.admin.config;

import com.dorbevel.security.User;
import com.dorbevel.xml.XMLUtils;

import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.ias.opmn.optic.OpmnControl;
import oracle.ias.opmn.optic.OpticException;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers of the instance tools: argument handling, the password prompt, the process manager,
 * the admin user, and the files of an instance.
 */
public class ConfigUtils
{
    /**
     * Joins "config" and "jazn.xml" into one child path in getAdminUser.
     */
    static final String SEP = File.separator;

    private ConfigUtils()
    {
    }

    private static LocalizationHelper loc()
    {
        // Makes a fresh helper on each call, so methods that need several messages keep one in a
        // local variable.
        return new LocalizationHelper();
    }

    /**
     * Takes the first argument off the list.
     *
     * @param what what the argument is, for the error message
     */
    static String getNextArgument(List args, String what) throws CreationException
    {
        // An empty list fails with the "missing_argument" text followed by what, for example "...
        // instance name".
        if (args.isEmpty())
            throw new CreationException(loc().getMessage("missing_argument") + " " + what);
        // remove(0) changes the caller's list, so successive calls take the arguments in order.
        // The list must be modifiable and hold Strings, or the cast fails.
        return (String) args.remove(0);
    }

    /**
     * An instance name holds only ASCII letters, digits, '_' and '-'.
     */
    static boolean isValidName(String name)
    {
        if (name == null || name.length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // The c < 128 test limits names to ASCII, because isLetterOrDigit alone would accept
            // letters such as 'é'. So "home_1" passes, while "my inst" fails on the space and
            // "café" fails on 'é'.
            if (!(c < 128 && (Character.isLetterOrDigit(c) || c == '_' || c == '-')))
                return false;
        }
        return true;
    }

    /**
     * Asks twice for the administrator password of the new instance, from the console when there
     * is one and from standard input otherwise.
     */
    static String queryPasswordFromUser(String instanceName) throws CreationException
    {
        LocalizationHelper loc = loc();
        System.out.print(loc.getMessage("set_password", instanceName));
        String password = readPassword(loc.getMessage("enter_password"));
        // An empty first entry is rejected before any confirmation is asked for. null comes from
        // the end of input.
        if (password == null || password.length() == 0)
            throw new CreationException(loc.getMessage("password_null"));
        String confirm = readPassword(loc.getMessage("confirm_password"));
        // password is non-null here, so a null confirmation (end of input) counts as a mismatch
        // rather than throwing.
        if (!password.equals(confirm))
            throw new CreationException(loc.getMessage("password_mismatch"));
        return password;
    }

    /**
     * Created once and kept, because a BufferedReader reads ahead, and a second reader on
     * System.in would lose the characters the first had already buffered between prompts.
     */
    private static BufferedReader stdin_ = null;

    private static String readPassword(String prompt) throws CreationException
    {
        // System.console() is null when there is no terminal, for example when input is piped. The
        // code then falls back to an echoing line read.
        Console console = System.console();
        if (console != null) {
            // The "%s" format keeps any '%' in the localized prompt from being read as a format
            // directive. readPassword returns null at end of stream.
            char[] pw = console.readPassword("%s", prompt);
            return pw == null ? null : new String(pw);
        }
        System.out.print(prompt);
        // The flush makes the prompt appear before the call blocks on input, since print does not
        // end the line.
        System.out.flush();
        try {
            if (stdin_ == null)
                stdin_ = new BufferedReader(new InputStreamReader(System.in));
            return stdin_.readLine();
        } catch (Exception e) {
            throw new CreationException(e, e.getMessage());
        }
    }

    /**
     * True when the process manager of the server home answers.
     */
    static boolean pingOPMN(String oracleHome)
    {
        return OpmnControl.ping(oracleHome);
    }

    /**
     * Makes the process manager re-read opmn.xml.
     */
    static void reloadOPMN(String oracleHome) throws CreationException
    {
        try {
            // Wraps the process manager's exception so that callers handle a single exception
            // type.
            OpmnControl.reload(oracleHome);
        } catch (OpticException e) {
            throw new CreationException(e, e.getMessage());
        }
    }

    /**
     * The administrator of the instance's default realm.
     */
    static User getAdminUser(String oracleHome, String instanceName, boolean debug)
        throws CreationException
    {
        LocalizationHelper loc = loc();
        // Builds <oracleHome>/j2ee/<instanceName>/config/jazn.xml.
        String jaznPath = new File(new File(new File(new File(oracleHome), "j2ee"), instanceName),
                                   "config" + SEP + "jazn.xml").getPath();
        try {
            JAZNConfig jaznConfig = new JAZNConfig(jaznPath);
            // Looks up the realm under the configuration's default realm name. A null result means
            // the realm is not there.
            Realm realm = jaznConfig.getRealmManager().getRealm(jaznConfig.getDefaultRealm());
            if (realm == null)
                throw new CreationException(loc.getMessage("default_realm_not_found"));
            final RealmUser admin = realm.getUserManager().getAdminUser();
            if (admin == null)
                throw new CreationException(loc.getMessage("administrator_not_found"));
            if (debug)
                System.out.println("Admin user of " + jaznPath + ": " + admin.getName());
            // Wraps the realm user in a User whose getName reads the realm user's name.
            return new User() {
                public String getName() {
                    return admin.getName();
                }
            };
        } catch (CreationException ce) {
            // Rethrown unchanged so that the localized messages above are not rewrapped by the
            // generic catch below.
            throw ce;
        } catch (Exception e) {
            throw new CreationException(e, e.getMessage());
        }
    }

    /**
     * Brings the local OPMN MBeans up to date with opmn.xml, as the administrator of the
     * instance.
     */
    static void syncLocalOpmnMBeans(String oracleHome, String instanceName, boolean debug)
        throws CreationException
    {
        // The administrator is resolved from jazn.xml first, so a missing admin fails before any
        // MBean is touched.
        syncLocalOpmnMBeans(oracleHome, getAdminUser(oracleHome, instanceName, debug), debug);
    }

    /**
     * Brings the local OPMN MBeans up to date with opmn.xml, as the given administrator: when
     * this process's server MBeanServer holds the OpmnConfig MBean tree, the tree is registered
     * anew from the file.
     */
    static void syncLocalOpmnMBeans(String oracleHome, User user, boolean debug)
        throws CreationException
    {
        // A null user gets the same "administrator_not_found" message as getAdminUser.
        if (user == null)
            throw new CreationException(loc().getMessage("administrator_not_found"));
        MBeanServer server = Oc4jMBeanServerFactory.getMBeanServer();
        try {
            ObjectName name = new ObjectName(Oc4jCreator.DEFAULT_DOMAIN + ":type=OpmnConfig,name="
                                             + Oc4jCreator.CONFIG_MBEAN_NAME);
            if (debug)
                System.out.println("Sync of " + name + " as " + user.getName() + ": "
                                   + server.isRegistered(name));
            // When nothing is registered the method returns without registering, so it only
            // refreshes an existing tree and never creates one.
            if (!server.isRegistered(name))
                return;
            // The old MBean is unregistered first, because registering a name that is already
            // registered throws InstanceAlreadyExistsException.
            server.unregisterMBean(name);
        } catch (Exception e) {
            throw new CreationException(e, e.getMessage());
        }
        // Runs after the try, so its failures are not wrapped by the catch above.
        new Oc4jCreator().registerOpmnConfigMBean(server, oracleHome);
    }

    /**
     * Unpacks the jar into the directory.
     */
    static void unjar(String destDir, File jar) throws CreationException
    {
        // try-with-resources closes the jar on success and on failure.
        try (JarFile jarFile = new JarFile(jar)) {
            for (Enumeration en = jarFile.entries(); en.hasMoreElements();) {
                JarEntry entry = (JarEntry) en.nextElement();
                // Entry names resolve under destDir, for example "config/server.xml" becomes
                // destDir/config/server.xml.
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // The parent is created because a jar may list a file without a separate entry for
                // its directory.
                target.getParentFile().mkdirs();
                // An existing read-only file is refused. The message is the "can_not_write" text
                // joined directly to the parent directory's path.
                if (target.exists() && !target.canWrite())
                    throw new CreationException(loc().getMessage("can_not_write") + target.getParent());
                try (InputStream in = jarFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    // FileOutputStream truncates an existing file, and transferTo copies until end
                    // of stream.
                    in.transferTo(out);
                }
            }
        } catch (CreationException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CreationException(e, e.getMessage());
        }
    }

    /**
     * Sets an attribute of the element {@code <elem name="nameValue">} of an XML file.
     */
    static void updateXML(String file, String elem, String nameValue, String attr, String value)
        throws CreationException
    {
        File xml = new File(file);
        if (!xml.exists())
            throw new CreationException(loc().getMessage("file_not_exist", file));
        try {
            Document doc = XMLUtils.getDocument(xml);
            NodeList nodes = doc.getElementsByTagName(elem);
            Element found = null;
            // Stops at the first element whose name attribute equals nameValue, so later
            // duplicates are left untouched.
            for (int i = 0; i < nodes.getLength() && found == null; i++)
                if (nameValue.equals(((Element) nodes.item(i)).getAttribute("name")))
                    found = (Element) nodes.item(i);
            if (found == null)
                throw new CreationException(loc().getMessage("fail_get_element", elem, nameValue) + file);
            // Example: updateXML(f, "web-site", "default", "port", "8888") sets port="8888" on
            // <web-site name="default">.
            found.setAttribute(attr, value);
            // The whole document is written back over the same file.
            XMLUtils.write(doc, xml);
        } catch (CreationException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CreationException(e, e.getMessage());
        }
    }

    /**
     * Replaces every occurrence of the token in the policy file with the value.
     */
    static void updateJava2Policy(String file, String token, String value) throws CreationException
    {
        File policy = new File(file);
        if (!policy.exists())
            throw new CreationException(loc().getMessage("file_not_exist", file));
        try {
            // Reads the whole file into memory as UTF-8. String.replace is literal, not a regex,
            // so characters such as '$' or '.' in the token need no escaping.
            String text = new String(Files.readAllBytes(policy.toPath()), StandardCharsets.UTF_8);
            // Rewrites the file even when no token matched, in which case the content is
            // unchanged.
            Files.write(policy.toPath(), text.replace(token, value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new CreationException(e, e.getMessage());
        }
    }

    /**
     * Deletes the file, or the directory with all it holds.
     */
    static void recursiveRemove(File file) throws CreationException
    {
        // listFiles returns null for a plain file, so a file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null)
            for (int i = 0; i < children.length; i++)
                recursiveRemove(children[i]);
        // Children are deleted first because File.delete removes only an empty directory. The
        // first failure throws and leaves the rest in place.
        if (!file.delete())
            throw new CreationException(loc().getMessage("cannot_delete_file") + " " + file);
    }
}

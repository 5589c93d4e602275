/*
 * Builds the MBean of a deployed application. When its callback is a J2EEApplicationCallBackIf, it
 * also declares the users and groups attributes and one operation per OPERATIONS row, and each of
 * these forwards to that callback. The operation metadata comes only from OPERATIONS, so each
 * forwarding method below must match its row's name and parameter types. A row without a matching
 * method is a declared operation with nothing behind it.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.oc4j.admin.management.callbackinterfaces.J2EEApplicationCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.J2EEDeployedObjectCallBackIf;

/**
 * The MBean of a deployed application, named
 * {@code :j2eeType=J2EEApplication,J2EEServer=<server>,name=<app>}; its lifecycle comes from the
 * runtime application when that implements StateManageable. When the application is given as a
 * J2EEApplicationCallBackIf, the MBean also manages its data sources, connection pools and mail
 * sessions and the users and groups of its realm (attributes {@code users} and {@code groups}).
 */
public class J2EEApplication
    extends J2EEStateManageableDeployedObjectBase
{
    /** The resource and realm operations: name, then the parameter types. */
    private static final String[][] OPERATIONS = {
        { "createJDBCConnectionPool", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" },
        { "createManagedDataSource", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
          "java.lang.Integer", "java.lang.String", "java.lang.String" },
        { "removeManagedDataSource", "java.lang.String" },
        { "removeDataSourceConnectionPool", "java.lang.String" },
        { "addMailSession", "java.lang.String", "java.util.Properties" },
        { "removeMailSession", "java.lang.String" },
        { "addUser", "java.lang.String", "java.lang.String", "java.lang.String" },
        { "addGroup", "java.lang.String", "java.lang.String" },
        { "addUserToGroup", "java.lang.String", "java.lang.String" },
        { "removeUserFromGroup", "java.lang.String", "java.lang.String" },
        { "removeUser", "java.lang.String" },
        { "removeGroup", "java.lang.String" },
    };

    public J2EEApplication(J2EEDeployedObjectCallBackIf callBackIf, String applicationName)
    {
        super(callBackIf);
        setBaseObjectName(":j2eeType=J2EEApplication,J2EEServer=" + getJ2eeServerName() +
                          ",name=" + applicationName);
        // Only an application callback gets the extra attributes and operations. The methods below
        // need that type, because application() casts to it.
        if (callBackIf instanceof J2EEApplicationCallBackIf)
        {
            // Both attributes are read-only Sets: readable, not writable, and not is-getters, so
            // they are read through getusers and getgroups. Their description keys are, for
            // example, j2eeapplication_users.
            for (String name : new String[] { "users", "groups" })
                addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(name, "java.util.Set",
                    getLocalizedMessage("j2eeapplication_" + name), true, false, false));
            for (String[] op : OPERATIONS)
            {
                // The row length minus one gives the parameter count. For example, the addUser row
                // has four entries, so it yields parameters p1, p2 and p3, typed from entries 1 to
                // 3.
                MBeanParameterInfo[] params = new MBeanParameterInfo[op.length - 1];
                for (int i = 1; i < op.length; i++)
                    params[i - 1] = new MBeanParameterInfo("p" + i, op[i], "");
                // Each operation returns void and has impact ACTION. Its description key is
                // j2eeapplication_ plus the name, for example j2eeapplication_removeGroup.
                addModelMBeanOperationInfo(new ModelMBeanOperationInfo(op[0],
                    getLocalizedMessage("j2eeapplication_" + op[0]), params, "void", ModelMBeanOperationInfo.ACTION));
            }
        }
    }

    public J2EEApplication(Locale loc)
    {
        super(loc);
    }

    /**
     * Casts the base's callback. This holds only when the constructor was given a
     * J2EEApplicationCallBackIf.
     */
    private J2EEApplicationCallBackIf application()
    {
        return (J2EEApplicationCallBackIf) getJ2EEDeployedObjectCallBackIf();
    }

    /**
     * Backs the users attribute declared in the constructor. Exceptions from the application pass
     * through.
     */
    public Set getusers() throws Exception
    {
        return application().getUsers();
    }

    public Set getgroups() throws Exception
    {
        return application().getGroups();
    }

    /**
     * Passes its five Strings on unchanged, matching the first OPERATIONS row.
     */
    public void createJDBCConnectionPool(String name, String factoryClass, String user, String password, String url) throws Exception
    {
        application().createJDBCConnectionPool(name, factoryClass, user, password, url);
    }

    /**
     * loginTimeout stays an Integer so it matches java.lang.Integer in its row.
     */
    public void createManagedDataSource(String name, String user, String password, String jndiLocation, Integer loginTimeout,
                                        String connectionPoolName, String txLevel) throws Exception
    {
        application().createManagedDataSource(name, user, password, jndiLocation, loginTimeout, connectionPoolName, txLevel);
    }

    public void removeManagedDataSource(String name) throws Exception
    {
        application().removeManagedDataSource(name);
    }

    public void removeDataSourceConnectionPool(String name) throws Exception
    {
        application().removeDataSourceConnectionPool(name);
    }

    /**
     * properties is a java.util.Properties, which is the type its row declares.
     */
    public void addMailSession(String location, Properties properties) throws Exception
    {
        application().addMailSession(location, properties);
    }

    public void removeMailSession(String location) throws Exception
    {
        application().removeMailSession(location);
    }

    /**
     * password and description follow name in the same order as the addUser row.
     */
    public void addUser(String name, String password, String description) throws Exception
    {
        application().addUser(name, password, description);
    }

    public void addGroup(String name, String description) throws Exception
    {
        application().addGroup(name, description);
    }

    public void addUserToGroup(String user, String group) throws Exception
    {
        application().addUserToGroup(user, group);
    }

    public void removeUserFromGroup(String user, String group) throws Exception
    {
        application().removeUserFromGroup(user, group);
    }

    public void removeUser(String name) throws Exception
    {
        application().removeUser(name);
    }

    public void removeGroup(String name) throws Exception
    {
        application().removeGroup(name);
    }
}

package oracle.oc4j.admin.config;

import java.io.File;
import java.util.List;

/**
 * This class parses the command line arguments for Instance Creation.
 */

public class CommandParser
{

    /**
     * Filled by parseArguments and null while the matching option is absent. No option sets
     * _password; it changes only through setPassword.
     */
    String _instanceName = null;
    String _groupName = null;
    String _password = null;
    String _oracle_home = null;
    String _port = null;
    String _protocol = null;

    /**
     * Flags set by options that take no value. _cloneHome starts true and only -noCloneHome clears
     * it.
     */
    boolean _defaultAdminPass = false;
    boolean _startASControl = false;
    boolean _ascontrolIsRoutable = false;
    boolean _cloneHome = true;

    /**
     * Static, so every new CommandParser replaces the helper that all instances share.
     */
    static LocalizationHelper _locHelper = null;


    /**
     * Constructor
     */
    public CommandParser()
    {
        super();
        _locHelper = new LocalizationHelper();
    }
    
    public void init() {
    }

    /**
     * Parse the command line arguments.
     *
     * @param args
     *            A <code>List</code> of string elements containing
     *            the command line arguments to parse.
     */
    void parseArguments(List args) throws CreationException
    {
        // Option names match in any case, and a repeated option keeps its last value. The loop
        // ends only because getNextArgument takes items off args; if it did not, isArgsEmpty would
        // never become true.
        String instanceName = null;
        String groupName = null;
        String password = null;
        String port = null;
        String oracle_home = null;
        String protocol = null;

        while (!isArgsEmpty(args))
        {
            String argument = ConfigUtils.getNextArgument(args, "argument");

            if (argument.equalsIgnoreCase("-instanceName"))
            {
                instanceName = ConfigUtils.getNextArgument(args, _locHelper.getMessage("new_oc4j_name"));

                // A value beginning with "-" is taken as the next option, which means the name
                // itself was left out.
                if (instanceName.startsWith("-"))
                {
                    throw new CreationException(_locHelper.getMessage(
                            "missing_instance_name"));
                }

                if(!ConfigUtils.isValidName(instanceName)) {
                    throw new CreationException(_locHelper.getMessage(
                            "not_reserve_characters", instanceName));
                }
                    
                setInstanceName(instanceName);
            }
            else if (argument.equalsIgnoreCase("-groupName"))
            {
                groupName = ConfigUtils.getNextArgument(args, _locHelper.getMessage("user_group_name"));
                if ((groupName == null) || groupName.equals(""))
                    throw new CreationException(_locHelper.getMessage("missing_group_value"));

                if (groupName.startsWith("-"))
                {
                    throw new CreationException(_locHelper.getMessage(
                            "missing_group_value"));
                }

                setGroupName(groupName);
            }
            else if (argument.equalsIgnoreCase("-httpPort")) {
                port = ConfigUtils.getNextArgument(args, _locHelper.getMessage("user_http_port"));
                Integer n_port = null;

                try {
                    // The port only has to parse as an integer. The range is not checked, and the
                    // original string is stored. For example "80a" is rejected but "99999" is
                    // kept.
                    n_port = new Integer(port);
                } catch (NumberFormatException e) {
                    throw new CreationException(_locHelper.getMessage("http_port_not_number"));
                }

                setPort(port);
            }
            else if (argument.equalsIgnoreCase("-protocol")) {
                protocol = ConfigUtils.getNextArgument(args, _locHelper.getMessage("protocol_value"));
                if ((protocol == null) || protocol.equals(""))
                    throw new CreationException(_locHelper.getMessage("missing_protocol_value"));
                // Only ajp, http, ajps and https are accepted, in any case. The value is stored
                // lower-cased, so "HTTPS" becomes "https".
                if (!protocol.equalsIgnoreCase("ajp") && !protocol.equalsIgnoreCase("http")
                                        && !protocol.equalsIgnoreCase("ajps") && !protocol.equalsIgnoreCase("https"))
                {
                                throw new CreationException(_locHelper.getMessage("invalid_protocol_value"));
                }

                setProtocol(protocol.toLowerCase());
            }
            else if (argument.equalsIgnoreCase("-oracleHome")) {
                oracle_home = ConfigUtils.getNextArgument(args, _locHelper.getMessage("oracle_home_variable"));

                File oh = new File(oracle_home);

                // Every failure while resolving the path, including an IOException from
                // getCanonicalFile, is reported with the same file_not_exist message.
                try {
                    if (!oh.getCanonicalFile().exists())
                        throw new CreationException(_locHelper.getMessage("file_not_exist", oracle_home));
                }
                catch (Throwable t) {
                    throw new CreationException(_locHelper.getMessage("file_not_exist", oracle_home));
                }

                setOracleHome(oracle_home);
            }
            else if(argument.equalsIgnoreCase("-defaultAdminPass")) {
                _defaultAdminPass = true;
            }
            else if(argument.equalsIgnoreCase("-startASControl")) {
                _startASControl = true;
            }
            else if(argument.equalsIgnoreCase("-ASControlIsRoutable")) {
                _ascontrolIsRoutable = true;
            }
            else if(argument.equalsIgnoreCase("-noCloneHome")) {
                _cloneHome = false;
            }

            
            else throw new CreationException(_locHelper.getMessage("unknown_argument") + argument);
        }

        // -instanceName is the only required option. It is checked after the loop, so its position
        // among the options does not matter.
        if (instanceName == null)
        {
            throw new CreationException(_locHelper.getMessage("null_instance_name"));
        }
    }



    /**
     * Used to determine if there are any remaining arguments
     * to parse.
     *
     * @return TRUE if no arguments remain to parse, FALSE otherwise.
     */
    boolean isArgsEmpty(List args)
    {
        if (args.isEmpty())
            return true;

        return false;
    }


    /**
     * Gets the instance name specified on the command line.
     *
     * @return A <code>String</code> containing the instance name.
     */
    String getInstanceName()
    {
        return _instanceName;
    }


    /**
     * Sets the instance name specified on the command line.
     *
     * @param instanceName A <code>String</code> containing the instance
     *                     name to set.
     */
    void setInstanceName(String instanceName)
    {
        _instanceName = instanceName;
    }


    /**
     * Gets the group name specified on the command line.
     *
     * @return A <code>String</code> containing the group name.
     */
    String getGroupName()
    {
        return _groupName;
    }


    /**
     * Sets the group name specified on the command line.
     *
     * @param groupName A <code>String</code> containing the group
     *                  name to set.
     */
    void setGroupName(String groupName)
    {
        _groupName = groupName;
    }


    /**
     * Gets the administrator password specified on the command line.
     *
     * @return A <code>String</code> containing the administrator password.
     */
    String getPassword()
    {
        return _password;
    }


    /**
     * Sets the administrator password specified on the command line.
     *
     * @param password A <code>String</code> containing the administrator
     *                 password to set.
     */
    void setPassword(String password)
    {
        _password = password;
    }

    /**
     * Gets the oracle home directory.
     *
     * @return oracle home directory.
     */
    String getOracleHome() {
        return _oracle_home;
    }

    /**
     * Sets the oracle home directory.
     *
     * @param oracle_home home directory for oracle.
     */
    void setOracleHome(String oracle_home) {
        _oracle_home = oracle_home;
    }

    /**
     * Gets the http port specified on the command line.
     *
     * @return A <code>String</code> containing the http port number.
     */
    String getPort() {
        return _port;
    }   

    /**
     * Sets the oc4j deployment protocol.
     *
     * @param protocol A <code>String</code> containing the protocol to set.
     */
    void setProtocol(String protocol) {
        _protocol = protocol;
    }

    /**
     * Gets the oc4j deployment protocol.
     *
     * @return A <code>String</code> containing the protocol.
     */
    String getProtocol() {
        return _protocol;
    }
    /**
     * Sets the http port specified on the command line.
     *
     * @param port A <code>String</code> containing the http port number to set.
     */
    void setPort(String port) {
        _port = port;
    }


    boolean defaultAdminPass () {
        return _defaultAdminPass;
    }

    boolean startASControl () {
        return _startASControl;
    }

    boolean ascontrolIsRoutable () {
        return _ascontrolIsRoutable;
    }

    /**
     * True unless -noCloneHome was given.
     */
    boolean needCloneHome() {
        return _cloneHome;
    }

}

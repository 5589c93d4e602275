/*
 * Removes a named container instance from the command line. main parses the arguments and refuses
 * reserved names. It also refuses an instance the process manager reports as alive. Otherwise it
 * registers the OPMN config MBean in a private MBeanServer, finds the group MBean that holds the
 * instance, and invokes removeOc4j on it. It then drops the group if no processes remain, and
 * reloads and resyncs the process manager when it answers a ping. Showing usage exits with 9, any
 * failure prints a message and exits with 1, and success exits with 0.
 */
package oracle.oc4j.admin.config;

import com.dorbevel.security.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import oracle.ias.opmn.optic.OpmnHostPort;
import oracle.ias.opmn.optic.OpmnProcess;
import oracle.ias.opmn.optic.OpmnQuery;
import oracle.ias.opmn.optic.OpticException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.internal.OpmnConfigCallBack;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.jmx.server.state.JMXStateFactoryImpl;
import oracle.oc4j.admin.management.mbeans.OpmnConfig;

/**
 *  Removes an OC4J instance.
 *  It can also be called from the commandline.
 */
public class Oc4jRemover
{
    /**
     * Debug switch read once at class load; stack traces are printed only when the property is
     * exactly "true", so "TRUE" or "yes" leave them off.
     */
    static String _isDebug = System.getProperty("oc4j.creation.debug");
    /**
     * Value of the OpmnConfig key in every ObjectName built here and the name given to the config
     * callback; the queries only match MBeans registered under this same value.
     */
    static String CONFIG_MBEAN_NAME = "default";
    /**
     * Domain used to choose among pattern matches and to build the exact config MBean name;
     * matches in other domains are ignored.
     */
    static String DEFAULT_DOMAIN = "oc4j";
    
    /**
     * Shared static helper that is assigned only by the constructor; the static main and every
     * message lookup depend on an instance having been constructed first.
     */
    static LocalizationHelper _locHelper = null;
    
    public Oc4jRemover ()
    {
		// Runs before the helper is created and before any MBean work in main.
		JMXStateFactoryImpl.init();     
    	
   	    _locHelper = new LocalizationHelper();
    }
    
	/**
	 * Checks whether the instance may be removed.
	 * @param oracleHome      Oracle Home directory.
	 * @param oc4jName    Oc4j container name.
	 */
	public void doRemove(String oracleHome, String oc4jName)
            throws CreationException {
		// Only asks InstanceConfig whether removal is allowed, passing false; it touches no MBean
		// and removes nothing itself.
		InstanceConfig instanceConfig = 
		    new InstanceConfig(oracleHome, oc4jName);
        instanceConfig.permitRemove(false);
	}

    /**
     * This function is called from the commandline.
     */
    static public void main (String[] args)
    {
        // Constructed before the argument check, so the JMX state init and the localization helper
        // are set up even when only usage is printed.
        Oc4jRemover remover = new Oc4jRemover ();

        // Check for command line arguments
        if ((args == null) || (args.length == 0) || (args[0].equals("-help")))
        {
            System.out.println (getUsage());
            System.exit(9);
        }

        CommandParser parser  = new CommandParser();

		// Arrays.asList returns a fixed-size list that rejects add and remove, so it is copied
		// into a resizable ArrayList before the parser gets it.
		List arguments = new ArrayList(Arrays.asList(args));

        try
        {
            parser.parseArguments(arguments);
        }
        catch (CreationException ce)
        {
            if ((_isDebug != null) && (_isDebug.equals("true")))
                ce.printStackTrace();
            
            System.out.println (ce.getMessage());
            System.out.println (getUsage());
            System.exit(1);
        }
        
        System.out.println(_locHelper.getMessage(
        	"removing_oc4j", parser.getInstanceName()));
       
        // A fresh MBeanServer with default domain "TEST" that lives only for this run; the config
        // MBean and all queries below use this server.
        MBeanServer mbeanServer = MBeanServerFactory.createMBeanServer("TEST");

        OpmnConfig opmnConfigMBean = null;
        
        try
        {
        	// Both refusals happen before any MBean is registered or changed, so a reserved or
        	// running instance leaves the configuration untouched.
        	remover.checkReservedInstance(parser.getInstanceName());
            boolean isOc4jAlive = remover.checkOc4jAlive(parser.getOracleHome(), parser.getInstanceName());
            if (isOc4jAlive)
            {
            	System.out.println(_locHelper.getMessage(
            		"oc4j_is_up_cant_remove", 
            		parser.getInstanceName()));
            	System.exit(1);
            }
            else
            {
                // A failed lookup of the instance's admin user is tolerated; user stays null and
                // the "home" instance's admin user is fetched later instead.
                User user = null;
                try
                {
                    user = ConfigUtils.getAdminUser(parser.getOracleHome(),
                                                    parser.getInstanceName(),
                                                    "true".equals(_isDebug));
                }
                catch (Exception ex)
                {
                    // ignored; the admin user of "home" is used below instead
                }
                    
                // The group lookup below queries this same server, so the config MBean has to be
                // registered first.
                opmnConfigMBean =
                remover.registerOpmnConfigMBean(mbeanServer, parser.getOracleHome());

            	ObjectName compOc4jGroupMBean = 
            		remover.getCompOc4jGroupMBean(mbeanServer, parser.getInstanceName());

                // The parameter and signature arrays must line up one to one; the String type name
                // is how invoke selects the removeOc4j operation.
                Object[] params = new Object[1];
                params[0] = new String(parser.getInstanceName());
                
                String[] signatures = new String[1];
                signatures[0] = new String("java.lang.String");
                
                ObjectName newOc4jName = 
                	(ObjectName) mbeanServer.invoke(compOc4jGroupMBean,
                										"removeOc4j",
                										params,
                										signatures);
										
				// Runs after the instance is removed so that the group's process list reflects the
				// removal; a group that is left empty is deleted.
				remover.removeEmptyGroup(mbeanServer, compOc4jGroupMBean);

                // The reload and MBean sync happen only if the process manager answers; otherwise
                // removal still succeeds and the success message is printed.
                if (ConfigUtils.pingOPMN(parser.getOracleHome()))
                {
                    ConfigUtils.reloadOPMN(parser.getOracleHome()); 
                    
                    // Fallback to the "home" instance's admin user when the earlier lookup failed
                    // or returned null.
                    if (user == null)
                        user = ConfigUtils.getAdminUser(parser.getOracleHome(),
                                                    "home",
                                                    "true".equals(_isDebug));
                    
                    ConfigUtils.syncLocalOpmnMBeans(parser.getOracleHome(),
                                                    user,
                                                    "true".equals(_isDebug));
                }
                    
            	// The success message names the instance and the group, taken from the group
            	// ObjectName's "name" key.
            	System.out.println(_locHelper.getMessage("oc4j_removed", 
        			parser.getInstanceName(),
        			compOc4jGroupMBean.getKeyProperty("name")));
            }
        }
        catch (CreationException ce)
        {
            if ((_isDebug != null) && (_isDebug.equals("true")))
                ce.printStackTrace();
            
            System.out.println (ce.getMessage());
            System.exit(1);
        }
        catch (MBeanException e)
        {
            if ((_isDebug != null) && (_isDebug.equals("true")))
                e.printStackTrace();
           
            // The message printed combines the MBean exception's message with that of its cause,
            // read as a ConfigMBeanException.
            ConfigMBeanException cme = ((ConfigMBeanException) e.getCause());

           	System.out.println(e.getMessage() + ": " + cme.getMessage());
            System.exit(1);
        }
        catch (Exception e)
        {
            if ((_isDebug != null) && (_isDebug.equals("true")))
                e.printStackTrace();
            
            System.out.println (e.getMessage());
            System.exit(1);
        }
        
        // Successful return code
        System.exit(0);
    }

    /**
     * This method returns command usage.
     */ 
    public static String getUsage()
    {
       // Only -instanceName is listed here, although the parser also supplies the Oracle home used
       // below.
       return "\nUsage: \n"
          +   "removeinstance -instanceName <instance name>  \n";
    }
    
    /*
     * Checks if an instance with the given name is reserved for
     * internal oc4j use.
     */     
    private void checkReservedInstance(String oc4jName) 
	  	throws CreationException {
		// Compared ignoring case, so "HOME" or "http_server" are refused as well.
		String[] list = { "home", "HTTP_Server"};
		for (int i = 0; i < list.length; i++) {
			if (oc4jName.equalsIgnoreCase(list[i])) {
				throw new CreationException(_locHelper.getMessage(
					"not_remove_reserved_instance", list[i]));
			}
		}
	}	
	
	// verify that oc4j is not up
	boolean checkOc4jAlive (String oracleHome, String oc4jName)
	    throws CreationException
	{
        // Stays false when the process manager does not answer a ping, so the process list is
        // never queried in that case.
        boolean isAlive = false;
	    
	    //if OPMN is unavailable, naturally OC4J can't be alive
		if (ConfigUtils.pingOPMN(oracleHome))
            isAlive = isAlive(oracleHome, oc4jName);
		
		return isAlive;
	}

	private boolean isAlive (String oracleHome, String instanceName)
	    throws CreationException 
    {
		String host = null;
		int port = 0;
		OpmnHostPort type = OpmnHostPort.LOCAL;

		String query = OpmnQuery.buildDmsQuery(null, null, null);
        new OpmnQuery(host, port, type, oracleHome);
		
		List procList = null;

		try {
		   // A failed process query becomes a CreationException that carries only the original
		   // message.
		   procList = OpmnQuery.getProc(oracleHome, query);
		} catch (OpticException oe) {
			throw new CreationException(oe.getMessage());
		}
		
		// Counts as alive only if the process type name equals the instance name exactly
		// (case-sensitive) and its status is the literal "Alive"; the first such match returns
		// true.
		for (int i=0; i<procList.size(); i++) {
			OpmnProcess p = (OpmnProcess) procList.get(i);
			if (p.getProcessTypeName().equals(instanceName) && 
				p.getStatus().equals("Alive")) {
				return true;
			}
		}
		return false;
	}
    
	ObjectName getCompOc4jGroupMBean (MBeanServer mbeanServer, String oc4jName)
		throws CreationException
	{
		try
        {
			// Pattern with any domain, type OpmnProcOc4j, the config name and the instance name;
			// the trailing ",*" lets extra keys such as OpmnCompOc4jGroup be present.
			ObjectName procOc4jName = 
				new ObjectName("*:type=OpmnProcOc4j,OpmnConfig=" + 
						CONFIG_MBEAN_NAME + 
						",name=" + oc4jName + ",*");
			
			Object[] procOc4jMBeans = mbeanServer.queryNames(procOc4jName, null).toArray();
            String groupName = null;

            // No matching process MBean in any domain means the instance does not exist.
            if (procOc4jMBeans.length == 0)
				throw new CreationException(_locHelper.getMessage(
					"oc4j_not_exist", oc4jName));

            if (procOc4jMBeans.length >= 1)
            {
                // Only matches in the oc4j domain are used; if several qualify, the last one's
                // group key wins.
                for (int i=0; i < procOc4jMBeans.length; i++)
                    if (
						((ObjectName) procOc4jMBeans[i]).getDomain().equals(DEFAULT_DOMAIN)
					   )
					{
						groupName = 
							((ObjectName) 
								procOc4jMBeans[i]).getKeyProperty("OpmnCompOc4jGroup");
					}
            }            
			
			// Matches exist but none is in the oc4j domain, or the one found has no
			// OpmnCompOc4jGroup key.
			if (groupName == null)
				throw new CreationException(_locHelper.getMessage(
					"not_find_group", oc4jName));
			
			// No trailing ",*" here, so the property list must consist of exactly these three
			// keys; only the domain is a wildcard.
			ObjectName compOc4jGroupName = 
				new ObjectName("*:type=OpmnCompOc4jGroup,OpmnConfig=" + 
						CONFIG_MBEAN_NAME + 
						",name=" + groupName);
    
			Object[] compOc4jGroupMBeans = mbeanServer.queryNames(compOc4jGroupName, null).toArray();
            
			if (compOc4jGroupMBeans.length == 0)
				throw new CreationException(_locHelper.getMessage(
					"group_not_exist", groupName));
		
            if (compOc4jGroupMBeans.length >= 1)
            {
                // Returns the first group MBean in the oc4j domain, or null when every match is in
                // another domain.
                for (int i=0; i < compOc4jGroupMBeans.length; i++)
                    if (
						((ObjectName) compOc4jGroupMBeans[i]).getDomain().equals(DEFAULT_DOMAIN)
					   )
					{
						return ((ObjectName) compOc4jGroupMBeans[i]);
					}
            }            
		
			return null;
		}
		catch (Exception e)
		{
            throw new CreationException(e, e.getMessage());
		}
	}
    
    OpmnConfig registerOpmnConfigMBean (MBeanServer mbeanServer,
                                        String oracleHome)
    		throws CreationException
    {
        OpmnConfig opmnConfigMBean = null;
        try
        {
            // The callback is built with the config name and Oracle home, and the MBean's
            // ObjectName is derived from the MBean itself.
            opmnConfigMBean = new OpmnConfig(new OpmnConfigCallBack(CONFIG_MBEAN_NAME, oracleHome));
            ObjectName opmnConfigMBeanObjectName = opmnConfigMBean.getObjectName();
        
            // An existing registration under the same name is reported as an error rather than
            // replaced.
            if (mbeanServer.isRegistered(opmnConfigMBeanObjectName))
                throw new CreationException(_locHelper.getMessage(
					"opmnconfmbean_already_registered", 
					opmnConfigMBeanObjectName.toString()));
            
            // Registered as a model MBean wrapper built around the OpmnConfig object, under that
            // object's own name.
            mbeanServer.registerMBean(ModelMBeanFactory.getModelMBean(opmnConfigMBean), 
                                        opmnConfigMBeanObjectName);
        }
        catch (Exception e)
        {
            if ((_isDebug != null) && (_isDebug.equals("true")))
                e.printStackTrace();

            throw new CreationException(e, e.getMessage());
        }
        
        return opmnConfigMBean;
    }

	private void removeEmptyGroup (MBeanServer mbeanServer,
									ObjectName oc4jGroupObjectName)
		throws CreationException
	{
        try{
            // Empty arrays call the no-argument getOc4jProcs operation.
            Object[] params = new Object[0];
            
            String[] signatures = new String[0];
				
		   	ObjectName[] oc4jProcs = 
				(ObjectName[]) mbeanServer.invoke(oc4jGroupObjectName,
													"getOc4jProcs",
													params,
													signatures);
				
			// A group that still has processes is kept; a null or empty array lets removal go
			// ahead.
			if ((oc4jProcs != null) && (oc4jProcs.length != 0))
				return;
		
			// An exact name with no wildcards, so the query returns zero or one MBean; anything
			// other than one (in effect, not registered) stops removal.
			ObjectName configObjectName =
				new ObjectName(DEFAULT_DOMAIN + ":type=OpmnConfig,name=" + CONFIG_MBEAN_NAME);
				
            Object[] configMBeans = (mbeanServer.queryNames(configObjectName, null).toArray());
			if (configMBeans.length != 1)
                throw new CreationException(_locHelper.getMessage(
					"only_one_config_mbean",
					configObjectName.toString()));
		
			// The group is removed by the value of its "name" key, for example a group ObjectName
			// with name=g1 passes "g1".
			String groupName = oc4jGroupObjectName.getKeyProperty("name");
			params = new Object[1];
			params[0] = groupName;

			signatures = new String[1];
			signatures[0] = new String("java.lang.String");
				
			mbeanServer.invoke(configObjectName, "removeOc4jGroup", params, signatures);
		}
		catch (CreationException ce)
		{
			throw ce;
		}
        catch (Exception e)
        {
            throw new CreationException(e, e.getMessage());
        }
        
        return;
	}
}

/*
 * Creates a new OC4J instance under an Oracle home in one of two ways. main drives an in-memory
 * JMX MBean server, and doCreation builds the instance and edits its configuration directly. main
 * parses the command line, registers an OpmnConfig model MBean, refuses an instance name already
 * registered in the oc4j domain, and finds or creates the target group. It then invokes createOc4j
 * on the group MBean with a parameter map, and on failure removes the group only if this run
 * created it. doCreation installs the instance, updates its XML, policy and admin user, then
 * rewrites its OPMN port, JVM options and stop options through a callback, marking the instance
 * for removal if any step fails.
 */
package oracle.oc4j.admin.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.internal.OpmnConfigCallBack;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.jmx.server.state.JMXStateFactoryImpl;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcOc4jCallBackIf;
import oracle.oc4j.admin.management.mbeans.OpmnConfig;
import oracle.oc4j.admin.management.mbeans.OpmnConfigMBean;

public class Oc4jCreator
{

	private String _oc4jName;
	private String _password;
	private boolean _start;
	private Map 	_extraParams;

	/**
	 * Debug output is on only when the oc4j.creation.debug system property equals exactly "true";
	 * the test is case-sensitive, so "TRUE" leaves it off.
	 */
	static String _isDebug = System.getProperty("oc4j.creation.debug");
	/**
	 * Group used when no -groupName is given; main also writes it back into the parser so the
	 * final success message and any rollback name it.
	 */
	static String DEFAULT_GROUP_NAME = "default_group";
	/**
	 * Value of the OpmnConfig key in every object name queried below, and also the name handed to
	 * the OpmnConfigCallBack, so the registered MBean and the queries agree.
	 */
	static String CONFIG_MBEAN_NAME  = "default";
	/**
	 * Only names in this JMX domain count as a matching instance in checkExistingOC4J or as the
	 * target group in invokeCreateOc4j, while checkExistingGroup accepts a match in any domain.
	 */
	static String DEFAULT_DOMAIN	 = "oc4j";
	
	/**
	 * Static but assigned in the constructor, so it stays null until the first Oc4jCreator is
	 * built and each new instance replaces it; every error message below goes through it, so
	 * construction must come first.
	 */
	static LocalizationHelper _locHelper = null;
                    
	/**
	 * Initialises JMX state access and the message helper; main constructs the creator before it
	 * creates the MBean server or prints any localized text, which keeps that order.
	 */
	public Oc4jCreator() 
	{
		// initialize management MBean access
		JMXStateFactoryImpl.init();
		_locHelper = new LocalizationHelper();
	}

	/**
	 * Create a new OC4J instance.
	 *
	 * @param	oracleHome     Oracle home directory
	 * @param	oc4jName       instance name
	 * @param       password       admin password
	 * @param       extraParams    extra parameters for creation:
	 *              		   key = "protocol"
	 *              		   value = The protocol for http connections
	 *              		   		   If the protocol is ajp, then port is the range from 12501-12600	
	 *              		   key = "port"
	 *              		   value = The port number for http connection
	 *              		   key = "defaultAdminPass"
	 *              		   value = "true" | "false". If not "true", the admin user is activated with the given password.
	 * @param       oc4jCallBack   callback used to update the instance's opmn.xml entry
	 */
	public void doCreation(
		String oracleHome, 
		String oc4jName, 
		String password, 
		Map extraParams,
		OpmnProcOc4jCallBackIf oc4jCallBack
		)	throws CreationException
	{
		
		// create the physical instance. At the same time, rollback if error.
		InstanceConfig instanceConfig = 
			new InstanceConfig(oracleHome, oc4jName);
		// Runs outside the try, so a failure here propagates as is and permitRemove is not called.
		instanceConfig.checkExistingDirectory();
		
		try
		{
			instanceConfig.installNewInstance();

			instanceConfig.updateXML(extraParams);
			// called after updateXML
			instanceConfig.updateJava2Policy();
			// activate the admin user with the given password
			// unless the default admin password is used.
			String dap = (String) extraParams.get("defaultAdminPass");

			// Only a null or exactly "false" value activates the admin user with the given
			// password; "true" or any other string, such as "FALSE", skips activation.
			if(dap == null || dap.equals("false")) 
				instanceConfig.activateUser(password);

			// update the new instance's opmn.xml settings
			updateOpmnXml(oc4jCallBack, oc4jName, extraParams);
		
		}
		catch(CreationException ce)
		{
			// If marking the failed instance for removal fails as well, that cleanup error is
			// thrown instead and the original CreationException is lost; otherwise the original is
			// rethrown unchanged.
			try
			{
				//  ready for delete
				instanceConfig.permitRemove(true);  
			}
			catch(CreationException e)
			{				
				throw new CreationException(e, _locHelper.getMessage("Error_clean_up_failed_instance" ) + 
							    e.getMessage());
			}

			// rethrow the original exception
			throw ce;
		}
		catch(Exception e)
		{
			// Same cleanup for any other exception, runtime ones included, before the original is
			// wrapped in a new CreationException.
			try
			{
				//  ready for delete
				instanceConfig.permitRemove(true);  
			}
			catch(CreationException ce)
			{
				throw new CreationException(ce, _locHelper.getMessage("Error_clean_up_failed_instance" ) + 
							    ce.getMessage());
			}

			throw new CreationException(e);
		}
	}
	
    /**
     * Command-line entry point for creating a new OC4J instance.
     */
    public static void main(String[] args) 
        {
           	// create new instance of Oc4jCreator
           	Oc4jCreator creator = new Oc4jCreator();

           	// Exit code 9 separates a usage request or empty command line from the code 1 used for
           	// parse and creation failures; only the first argument is compared with -help.
           	if (args == null || args.length == 0 || args[0].equals("-help") )
           	{
               	System.out.println(getUsage());
               	System.exit(9);						
           	}        	
                
           	// parse arguments
           	CommandParser parser = new CommandParser();

           	// Arrays.asList returns a fixed-size view, so the arguments are copied into an
           	// ArrayList before being handed to the parser.
           	List arguments = new ArrayList(Arrays.asList(args)); 

           	try
           	{            		
           		parser.parseArguments(arguments);
           	}
           	catch (CreationException ce)
           	{
           		// A parse failure prints the parser's message followed by the usage text and exits
           		// with 1, so nothing below runs without valid arguments.
           		if (_isDebug != null && _isDebug.equals("true"))
           		{
           			ce.printStackTrace();
           		}
           		System.out.println(ce.getMessage());           		
           		System.out.println(getUsage());
           		System.exit(1);
           	}

           	if (_isDebug != null && _isDebug.equals("true"))
           	{
				System.out.println("     ORACLE_HOME: " + parser.getOracleHome());
				System.out.println("      Group name: " + parser.getGroupName());
				System.out.println("   Instance name: " + parser.getInstanceName());
				System.out.println("        Protocol: " + parser.getProtocol());
				System.out.println("       http port: " + parser.getPort());
				System.out.println("defaultAdminPass: " + parser.defaultAdminPass());
				System.out.println(" start ASControl: " + parser.startASControl());
				System.out.println("ASControl routable: " + parser.ascontrolIsRoutable());
          	}
           	        
           	// set parameters
           	Map extraParams = new HashMap();
           	// The protocol and port keys are present only when supplied on the command line, while
           	// every boolean option below is always written as the string "true" or "false".
           	if (parser.getProtocol() != null)
           	{
           		extraParams.put("protocol", parser.getProtocol());           		
           	}
           	if (parser.getPort() != null)
           	{
           		extraParams.put("port", parser.getPort());
           	}           	
           	if (parser.startASControl() )
           	{
           		extraParams.put(new String("asc.enable"), "true");    		
           	}
           	else
           	{
           		extraParams.put(new String("asc.enable"), "false");
           	}
           	if (parser.ascontrolIsRoutable() )
           	{
           		extraParams.put(new String("asc.routable"), "true");
           	}
           	else
           	{
           		extraParams.put(new String("asc.routable"), "false");
           	}
           	// This string decides two things later: whether the user is prompted for a password,
           	// and whether local OPMN MBeans are synced after creation.
           	if (parser.defaultAdminPass() )
           	{
           		extraParams.put(new String("defaultAdminPass"), "true");
           	}
           	else
			{
				extraParams.put(new String("defaultAdminPass"), "false");
			}
           	if (parser.needCloneHome() )
           	{
           		extraParams.put(new String("clone.home"), "true");
           	}
           	else
			{
				extraParams.put(new String("clone.home"), "false");
			}
			// default don't start oc4j because during the creation
			// different properties may need to be set. If startup
			// during creation the values of properties will be used 
			// and change the properties will not be effective until
			// next time os oc4j is restarted. TO avoid this, set it
			// to false.
			extraParams.put(new String("start.oc4j"), "false");
           	           	
           	System.out.println(_locHelper.getMessage("Creating_oc4j",parser.getInstanceName()));
			
			// We know create oc4j is always done with OPMN running so
			// make connection to OPMN MBean with an in-memory MbeanService,
			// rather than rmi connector call.
			MBeanServer mbeanServer = MBeanServerFactory.createMBeanServer();
			// Declared outside the try so the catch blocks can roll back; isNewGroup stays false
			// until checkExistingGroup returns, so a failure before that point never removes a
			// group.
			OpmnConfig opmnConfigMBean = null;
			boolean isNewGroup = false;
           	try
           	{
           		// register the opmn config mbean into the MbeanServer
				opmnConfigMBean = creator.registerOpmnConfigMBean(mbeanServer, parser.getOracleHome());

				// Check whether this instance has been created or not
				creator.checkExistingOC4J(mbeanServer, parser.getInstanceName());

				// determine the group name. 
				String groupName = null;
				// The chosen name is stored back into the parser because the success message and
				// rollback both read it from there, not from the local variable.
				if (parser.getGroupName() == null)
				{
					groupName = DEFAULT_GROUP_NAME;
					parser.setGroupName(groupName);
				}
				else
				{
					groupName = parser.getGroupName();	
				}
				
				// Check whether this group has been created or not
				isNewGroup = creator.checkExistingGroup(mbeanServer, opmnConfigMBean, groupName);
				
				// With the default admin password an empty string is sent rather than null,
				// because invokeCreateOc4j copies the password with new String, which throws on a
				// null reference.
				String password = new String();
				if ( !parser.defaultAdminPass() )
				{
					password = ConfigUtils.queryPasswordFromUser(parser.getInstanceName());
				}

           		// create the instance
           		creator.invokeCreateOc4j(
							mbeanServer,
							groupName,
           		    			parser.getInstanceName(), 
							password, 
           		    			extraParams
           		    			);

				// refresh opmn if it is running, and sync mbeans
				// if default admin password is not used.
				if ( ConfigUtils.pingOPMN(parser.getOracleHome()))
				{
					// The reload, and the MBean sync when a password was given, happen only if
					// OPMN answers the ping; if it does not, creation still reports success.
					ConfigUtils.reloadOPMN(parser.getOracleHome()); 
					if ( !parser.defaultAdminPass() )
					{
						ConfigUtils.syncLocalOpmnMBeans(parser.getOracleHome(), parser.getInstanceName(),
																	"true".equals(_isDebug));
					}
				}

           		System.out.println(_locHelper.getMessage("New_oc4j_created", 
			                                         parser.getInstanceName(), 
								 parser.getGroupName()));
			}
           	catch(CreationException ce)
           	{
	           		if (_isDebug != null && _isDebug.equals("true"))
           		{
           			ce.printStackTrace();
           		}
			System.out.println(_locHelper.getMessage("Error_creating") + ce.getMessage() );
	           		// Removes the group only if this run created it, so an existing group keeps
	           		// its other instances; rollbackOc4jGroup itself exits with 1 when removal
	           		// fails.
	           		if (isNewGroup)
					creator.rollbackOc4jGroup(mbeanServer, opmnConfigMBean, parser.getGroupName());
           		System.exit(1);
           	}
			catch(Exception e)
			{
					if (_isDebug != null && _isDebug.equals("true"))
					{
						 e.printStackTrace();
					}
				System.out.println(_locHelper.getMessage("Error_creating") + e.getMessage() );
					if (isNewGroup)
						creator.rollbackOc4jGroup(mbeanServer, opmnConfigMBean, parser.getGroupName());
					   System.exit(1);
			}

           	// Reached only on success; checkExistingOC4J, the catch blocks and a failed rollback
           	// all leave through System.exit earlier.
           	System.exit(0);
        }
        
        static String getUsage()
        {
              return  "\nUsage: \n" +
                   "createinstance <arguments> \n\n" +
                   "where arguments are: \n" + 
                   "  -instanceName <name> :Name of new instance to be created.\n" +
                   "  -groupName <group>    :(optional)Name of group to which \n" +
                   "                        the new instance will be added.\n" +
                   "  -protocol <protocol> :(optional)Protocol for default-web-site.\n" +
                   "  -httpPort <port>     :(optional)Http port for default-web-site.\n" +
                   "                        Required in J2EE Server and Process Management\n" +
                   "                        install type only.\n" + 
                   "  -startASControl      :(optional)Start the Application Server Control\n" +
                   "                        when starting this new instance. \n" +
                   "  -ASControlIsRoutable :(optional)Make the Application Server Control\n" +
                   "                        routable when started.\n";
        }


	/**
	 * check whether the group exist. If it is exist, 
	 * return false. if it isn't, create the group and
	 * return true.
	 */
	boolean checkExistingGroup(
							MBeanServer mbeanServer, 
							OpmnConfigMBean opmnConfigMBean, 
							String groupName)
							throws
							CreationException
	{
		// Returns true only when this call created the group, which is what lets main remove it
		// again after a later failure.
		boolean isNewGroup = false;

		try
		{
		
        	// Only the domain is a wildcard and there is no trailing ",*", so a name must carry
        	// exactly these three keys. For groupName "default_group" the pattern is
        	// "*:type=OpmnCompOc4jGroup,OpmnConfig=default,name=default_group", and a group name
        	// containing ',' or '=' makes the ObjectName malformed.
        	ObjectName compOc4jGroupName = new ObjectName(
			            		"*:" +
			            		"type=OpmnCompOc4jGroup," +
			            		"OpmnConfig=" + CONFIG_MBEAN_NAME + "," +
			            		"name=" + groupName  
			           			);
		if (_isDebug != null && _isDebug.equals("true"))
       	{
       		System.out.println(_locHelper.getMessage("ObjectName", "OpmnCompOc4jGroupMBean") + compOc4jGroupName.toString());
       	}
       	
       	// A null query expression returns every name matching the pattern; any match in any domain
       	// counts as an existing group.
       	Set groupMBeans = mbeanServer.queryNames(compOc4jGroupName, null);
      	boolean found = false;
       	if ( !groupMBeans.isEmpty() )
      		found = true;
		
       	if ( !found )
       	{
			    Object[] params = new Object[1];
			    params[0] = new String(groupName); 
			    
			    String[] signatures = new String[1];
			    signatures[0] = new String("java.lang.String");

			    // The operation is invoked by object name through the MBean server, so it reaches
			    // the registered model MBean wrapper for the OpmnConfig rather than the object
			    // itself.
			    ObjectName newGroupObjectName = 
				    (ObjectName) mbeanServer.invoke(
									    	opmnConfigMBean.getObjectName(),
									    	"createOc4jGroup",
									    	params,
									    	signatures);
                	isNewGroup = true;
		}
        }
        catch(MBeanException e)
	        	{
	        		// The MBeanException's cause is cast to ConfigMBeanException, and its message
	        		// is appended, giving "<outer message>: <cause message>".
	        		ConfigMBeanException cme =(ConfigMBeanException) e.getCause();
        		throw new CreationException(
        		   	 	e, 
        		        	e.getMessage() + ": " + cme.getMessage()); 		        	 	    	
	       	}        
           	catch(Exception e)
        	{
           	// Wraps all other failures, including MalformedObjectNameException from a bad group
           	// name, keeping the original as the cause.
           	throw new CreationException(e, e.getMessage());
		}
		return isNewGroup;
    }

	/**
	 * Returns normally when no instance of that name exists in the oc4j domain; when one does, it
	 * prints which group holds it and ends the process with exit code 1 instead of throwing.
	 */
	void checkExistingOC4J(
						    			MBeanServer mbeanServer,
						    			String oc4jName)
						    			throws
						    			CreationException
	{
		try
		{
			// The trailing ",*" makes this a property-list pattern, so names with extra keys such
			// as OpmnCompOc4jGroup still match; that key supplies the group named in the message.
			ObjectName oc4jMBeanName = new ObjectName(
				        				"*:"+
			        					 "type=OpmnProcOc4j," +
				        				"OpmnConfig=" + CONFIG_MBEAN_NAME + "," +
				        				"name=" + oc4jName + "," +
			        				"*");
			
			if (_isDebug != null && _isDebug.equals("true"))
				System.out.println(_locHelper.getMessage("ObjectName", "OpmnConfigMBean") + oc4jMBeanName.toString());

			Object[] oc4jMBeans =
				mbeanServer.queryNames(oc4jMBeanName, null).toArray();
		
			if(oc4jMBeans.length >= 1 )
			{
				for(int i = 0; i < oc4jMBeans.length; i++ )
				{
					// Matches in any other domain are skipped, so only an oc4j-domain registration
					// blocks creation.
					if(((ObjectName)oc4jMBeans[i]).getDomain().equals(DEFAULT_DOMAIN))
                	{
                			// there is an instance registered in Opmn.xml.
                			String groupName =  ((ObjectName)oc4jMBeans[i]).getKeyProperty("OpmnCompOc4jGroup");
                			String error =  _locHelper.getMessage("instance_exists", oc4jName, groupName);
                			System.out.println(error);	
                			System.exit(1);
                	}
				}
            }
		}
		catch(MalformedObjectNameException me)
		{
			// A malformed name, for example from an instance name containing ',' or '=', gives a
			// CreationException carrying only the message, without the cause.
			throw new CreationException(me.getMessage());
		}
		catch(Exception e)
		{
			throw new CreationException(e,e.getMessage());
		}
	}       

	/**
	 * Invokes removeOc4jGroup on the OpmnConfig MBean with the group name; on any failure it
	 * prints the reason and exits with 1, so a caller regains control only when removal succeeded.
	 */
	void rollbackOc4jGroup(MBeanServer mbeanServer,
									   OpmnConfig opmnConfigMBean, 
											  String groupName)
	{
		try
		{
			Object[] params = new Object[1];
			params[0] = new String(groupName); 
		   
			String[] signatures = new String[1];
			signatures[0] = new String("java.lang.String");

			ObjectName newGroupObjectName = 
				(ObjectName) mbeanServer.invoke(
									opmnConfigMBean.getObjectName(),
									"removeOc4jGroup",
									params,
									signatures); 		
		}
		catch(MBeanException e)
		{
			if (_isDebug != null && _isDebug.equals("true"))
			{
				e.printStackTrace();		
			}  
			ConfigMBeanException cme =(ConfigMBeanException) e.getCause();
			System.out.println(_locHelper.getMessage("Failed_to_recover") + e.getMessage() + ": " + cme.getMessage());
        		System.exit(1);
		}
		catch(Exception e)
		{
			if (_isDebug != null && _isDebug.equals("true"))
			{
				e.printStackTrace();		
			}  
			System.out.println(_locHelper.getMessage("Failed_to_recover") + e.getMessage());
			System.exit(1);
		}
	}
        
    /**
     * Builds an OpmnConfig for the Oracle home under the name "default", wraps it in a model MBean
     * and registers that under the OpmnConfig's own object name. It returns the unwrapped
     * OpmnConfig so callers can read that name for later invoke calls.
     */
    OpmnConfig registerOpmnConfigMBean(MBeanServer mbeanServer, String oracleHome)
    							  throws CreationException
    {
    	OpmnConfig opmnConfigMBean = null;
      	try
      	{            		   		
        	// create OpmnConfigMBean.
  			opmnConfigMBean = new OpmnConfig(new OpmnConfigCallBack(CONFIG_MBEAN_NAME, oracleHome));
			ObjectName opmnConfigMBeanObjectName = opmnConfigMBean.getObjectName();

			// With the fresh server created in main this fires only if registration is repeated on
			// the same server. Because it is thrown inside the try, the catch below wraps it once
			// more, keeping its message.
			if(mbeanServer.isRegistered(opmnConfigMBeanObjectName))
			{
				throw new CreationException(
					 				_locHelper.getMessage(
          			             		   "opmnconfmbean_already_registered", 
			          	                    	  opmnConfigMBeanObjectName.toString()));
			}
        
        	mbeanServer.registerMBean(
						            ModelMBeanFactory.getModelMBean(opmnConfigMBean),
        		    		    	opmnConfigMBeanObjectName);
       	}
           	catch(Exception e)
        	{
			if (_isDebug != null && _isDebug.equals("true"))
			{
				e.printStackTrace();
			}
        	// Every failure, including the already-registered error, leaves as a CreationException
        	// carrying the original exception and its message.
        	throw new CreationException(e,e.getMessage());
        }
		return 	opmnConfigMBean;
    }
            
	/**
	 * Locates the group's MBean in the oc4j domain and invokes createOc4j on it with the name,
	 * password, start flag and a copy of the parameter map.
	 */
	private void invokeCreateOc4j(MBeanServer mbeanServer, 
						      	  String groupName, 
						      	  String oc4jName, 
						      	  String password, 
						      	  Map extraParams) 
						      	  throws CreationException
	{
		try
		{                
			ObjectName compOc4jGroupName = new ObjectName(
            		"*:" +
            		"type=OpmnCompOc4jGroup," +
            		"OpmnConfig=" + CONFIG_MBEAN_NAME + "," +
            		"name=" + groupName  
           			);
       	
       	// The key list is fixed and object names are unique per server, so at most one match can
       	// lie in the oc4j domain. A group registered only in other domains passes the emptiness
       	// check but leaves compOc4jGroupMBean null.
       	Object[] compOc4jGroupMBeans =
       		mbeanServer.queryNames(compOc4jGroupName, null).toArray();
       	
       	ObjectName compOc4jGroupMBean = null;
	
		// No match in any domain reports the group as missing; a match only outside the oc4j
		// domain gives the different Can_not_find_mbean error below.
		if(compOc4jGroupMBeans.length == 0)
			throw new CreationException(_locHelper.getMessage("group_not_exist", groupName));
       	
		if(compOc4jGroupMBeans.length >= 1 )
		{
			for(int i = 0; i < compOc4jGroupMBeans.length; i++ )
			{
				if(((ObjectName)compOc4jGroupMBeans[i]).getDomain().equals(DEFAULT_DOMAIN))
				{
					compOc4jGroupMBean = (ObjectName) compOc4jGroupMBeans[i];	
				}  	
            }
		}

		if(compOc4jGroupMBean == null )
		{
			throw new CreationException(_locHelper.getMessage("Can_not_find_mbean") + compOc4jGroupName.toString());
		}
		
				       	                                                                           
	    // parameter 1: oc4jInstance name
	    // parameter 2: password
	    // parameter 3: start or not
	    // parameter 4: other parameter<key, value>: 
	    //					key = "protocol"
	    //					value = The protocol for http connections
	    //					key = "port"
	    //					value = The port number for http connection
	    //					key = "start.oc4j"
	    //					value = "true" | "false". If true, the new OC4J will be started.	
	 
		Object[] params = new Object[4];
		params[0] = new String(oc4jName);
		params[1] = new String(password);
		// new Boolean(String) is true only for "true", ignoring case, so a missing "start.oc4j"
		// key gives false; main always supplies "false". The signature names the primitive boolean
		// while the argument is passed boxed.
		params[2] = new Boolean((String) extraParams.get("start.oc4j"));
		// The MBean receives its own HashMap copy rather than the caller's map.
		params[3] = new HashMap(extraParams);

		String[] signatures = new String[4];
		signatures[0] = new String("java.lang.String");
		signatures[1] = new String("java.lang.String");
		signatures[2] = new String("boolean");
		signatures[3] = new String("java.util.Map");

		ObjectName 	newOc4jName = 
			       (ObjectName) mbeanServer.invoke(
				compOc4jGroupMBean,
				"createOc4j",
				params,
				signatures);
		 		                       	
		}
		catch(MBeanException ce)
		{
			// Only the ConfigMBeanException cause and its message are kept; the wrapping
			// MBeanException is not in the new exception's chain.
			ConfigMBeanException cme =(ConfigMBeanException) ce.getCause();
			throw new CreationException(cme, cme.getMessage()); 		        	 	    				
		}
		catch(Exception e)
		{
			throw new CreationException(e,e.getMessage());
		}		
	}


	/**
	 * Edits the new instance's OPMN entry through the callback. It sets the default-web-site port
	 * and protocol, rewrites start and stop Java options from the home instance's paths to the new
	 * instance's, and enables the instance.
	 */
	private void updateOpmnXml(OpmnProcOc4jCallBackIf oc4jCallBack, String oc4jName, Map extraParams)
	throws CreationException
	{
		String protocol = null;
		String range = null;
		
		String defaultPortRangeForAJP = "12501-12600";
		
            try{
				// A null port record aborts; like every error here, its message ends up after the
				// invalid_protocol prefix added in the catch.
				CompositeData portValueForHome = oc4jCallBack.getPort("default-web-site");
				if ( portValueForHome == null )
				{
					throw new CreationException(_locHelper.getMessage("missing_port_for_default-web-site"));
				}
				// use the requested protocol, falling back to the
				// protocol of the home instance.
				String homeProtocol = (String) portValueForHome.get("protocol");
				String newProtocol = (String) extraParams.get("protocol");
				String newPortRange = (String) extraParams.get("port");

				// A requested protocol overrides the one read from the home instance's
				// default-web-site entry.
				if(newProtocol != null)
				{
					protocol = newProtocol;
				}
				else
				{
					protocol  = homeProtocol;
				}
				// The comparison ignores case. If neither a requested nor a home protocol exists,
				// protocol is null and this call throws a NullPointerException, which the catch
				// wraps. For ajp the fixed range 12501-12600 is used and any given port is
				// ignored; for http a port must be supplied.
				if(protocol.equalsIgnoreCase("ajp"))
				{
					// set protocol and port --> protocol="ajp" port = "12501-12600"
					range = defaultPortRangeForAJP;
				}
				else if(protocol.equalsIgnoreCase("http"))
				{
					// an http port must be given for this install type
					if(newPortRange == null)
					{
						throw new CreationException(_locHelper.getMessage("is_j2ee_opmn_intall_type"));
					}
					else	
					{
						range = newPortRange;
					}
				}
				
				// Any protocol other than ajp or http leaves range null, and that null is passed
				// to setPort as is.
				oc4jCallBack.setPort("default-web-site", range, protocol);
				
                // update java options: /j2ee/home/ ---> /j2ee/<oc4jName>/
                String javaOptions = oc4jCallBack.getJVMOptions();
                // String.replace swaps every literal occurrence; with oc4jName "inst1",
                // "-Dx=/u/j2ee/home/config" becomes "-Dx=/u/j2ee/inst1/config".
                javaOptions = javaOptions.replace("/j2ee/home/", "/j2ee/" + oc4jName + "/");
                
                // get the JVM vendor
                String os = System.getProperty("java.vendor");
                // Removal happens only when java.vendor starts with "IBM Corporation" (index 0),
                // and only the first "-server " with its trailing space is removed, so "-server
                // -Xmx512m" becomes "-Xmx512m" while a final "-server" with no space is kept.
                int index = javaOptions.indexOf("-server ");
                // only remove "-server " on the IBM platform
                if (os.indexOf("IBM Corporation") == 0 && index != -1 ) {
                    javaOptions = javaOptions.substring(0, index) 
                    + javaOptions.substring(index + "-server ".length(), javaOptions.length());
                }
                oc4jCallBack.setJVMOptions(javaOptions);
                
                // update stop parameter:
                javaOptions = oc4jCallBack.getParameter(
                            "stop-parameters",
                            "java-options"
                          );
                        
                // Applies the same path rewrite to the java-options entry of the stop parameters.
                javaOptions = javaOptions.replace("/j2ee/home/", "/j2ee/" + oc4jName + "/");    
                oc4jCallBack.setParameter(
                            "stop-parameters",
                            "java-options",
                            javaOptions                            
                          );                          

				// make sure the new instance is enabled
				boolean enabled = oc4jCallBack.isEnabled();
				// setEnabled is called only when the instance is currently disabled.
				if ( !enabled )
				{
					oc4jCallBack.setEnabled(true);
				}
            }
    	catch(Exception e)
    	{
			// Every failure, including the CreationExceptions raised above, is wrapped with the
			// invalid_protocol message prefix; doCreation then marks the instance for removal.
			throw new CreationException(e, _locHelper.getMessage("invalid_protocol") + e.getMessage());
		}
    	
	}
}

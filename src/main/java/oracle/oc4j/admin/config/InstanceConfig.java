/*
 * Sets up, configures and removes one instance directory at the Oracle home's j2ee/<name> path,
 * built once in the constructor. checkExistingDirectory refuses a path that already exists, and
 * installNewInstance then fills the directory from the home's template.jar. updateXML,
 * updateJava2Policy and activateUser edit default-web-site.xml, server.xml, java2.policy and
 * jazn.xml under the instance's config directory, so they work on the files that installation
 * leaves there. permitRemove deletes the whole directory tree. Every failure reaches the caller as
 * a CreationException: ones already of that type pass through unchanged, and others are wrapped
 * with their message.
 */
package oracle.oc4j.admin.config;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLRealmUser;

/**
 * This class is used to configure a new oc4j instance.
 */

public class InstanceConfig
{

    String _oracleHome = null;
    String _oc4jName = null;
    String _oc4jPath = null;
    /**
     * Set only by prepareRemoveInstance and read only by permitRemove, so it stays null until a
     * removal finds the directory.
     */
    private File _oc4jDir = null;
    static final String SEP = File.separator;
    /**
     * Static, so each constructor call replaces the helper that every instance shares.
     */
    static LocalizationHelper _locHelper = null;


    /**
     * Constructor
     */
    public InstanceConfig(String oracleHome, String oc4jName)
    {
        super();
        _oracleHome = oracleHome;
        _oc4jName = oc4jName;

        // Adds a trailing separator so the path joins cleanly: "/u01/oh" becomes "/u01/oh/",
        // giving the instance path "/u01/oh/j2ee/inst1". An empty home string throws
        // StringIndexOutOfBoundsException here.
        if (_oracleHome.charAt(_oracleHome.length() - 1) != File.separatorChar)
            _oracleHome += SEP;

        _oc4jPath = _oracleHome + "j2ee" + SEP + _oc4jName;
        _locHelper = new LocalizationHelper();
    }

    /**
     * Activate and enable OC4J admin user.
     *
     * @param password
     *            A <code>String</code> containing the password.
     */
    public void activateUser(String password)
    throws CreationException
    {
        try
        {
            // load jazn.xml
            String jaznPath = _oc4jPath + SEP +
                              "config" + SEP +
                              "jazn.xml";

            JAZNConfig jaznconfig = new JAZNConfig(jaznPath);

            RealmManager realmManager = jaznconfig.getRealmManager();
            Realm realm = realmManager.getRealm(jaznconfig.getDefaultRealm());

            // A missing default realm raises a plain Exception, which the last catch wraps as a
            // CreationException.
            if(realm == null)
                throw new Exception(_locHelper.getMessage("default_realm_not_found"));

            UserManager userManager = realm.getUserManager();
            RealmUser realmUser = userManager.getAdminUser();

            if(realmUser == null)
                throw new Exception(_locHelper.getMessage("admin_user_not_found", ""));

            // Assumes an XML-backed realm. Any other user type throws ClassCastException, which is
            // wrapped like other failures.
            XMLRealmUser xmlRealmUser = (XMLRealmUser)realmUser;

            // Only a deactivated admin user gets a password, so an instance whose admin is already
            // active is refused.
            if (!xmlRealmUser.isDeactivated())
                throw new CreationException(_locHelper.getMessage("admin_user_not_deactivated", realmUser.getName(), _oc4jPath));

            xmlRealmUser.setCredentialsNoCheck(password);
            xmlRealmUser.setDeactivated(false);
            // Without this persist call, the new password and activation would stay in memory and
            // never reach jazn.xml.
            jaznconfig.getJAZNProvider().persist();
        }
        catch(CreationException ce)
        {
            // Rethrown as is so that the general catch below does not wrap it a second time.
            throw ce;
        }
        catch(IOException ioe)
        {               
            throw new CreationException(ioe, ioe.getMessage());
        }
        catch(SecurityException se)
        {               
            throw new CreationException(se, se.getMessage());
        }
        catch(Exception e)
        {
            throw new CreationException(e, e.getMessage());
        }
    }

    
    /**
     * Check existing directory.
     *
     */
    public void checkExistingDirectory()
    throws CreationException
    {
        File oc4jDirectory = new File(_oc4jPath);
        try 
        {
            if (oc4jDirectory.exists()) 
            {
                // The canonical name tells an exact match apart from a directory whose name
                // differs only in case. On a case-insensitive file system, asking for "inst1" when
                // "Inst1" exists takes the second branch.
                if (oc4jDirectory.getCanonicalFile().getName().equals(_oc4jName))
                    throw new CreationException(_locHelper.getMessage("directory_exists", _oc4jPath));
                else
                    throw new CreationException(_locHelper.getMessage("directory_exists_case_insensitive", _oc4jPath));
            }
        }
        catch (IOException ioe)
        {
            throw new CreationException(ioe, ioe.getMessage());
        }
        catch (CreationException ce)
        {
            throw ce;
        }
    }



    /**
     * Create a new directory to install the new instance by extracting
     * a template jar file to the new directory.
     *
     */

    public void installNewInstance()
    throws CreationException
    {
        final String TEMPLATE_JAR = "template.jar";
        String j2eePath = _oracleHome + SEP + "j2ee";
        String defaultTemplateJarName = j2eePath + SEP +
                                        "home" + SEP +
                                        "lib" + SEP +
                                        TEMPLATE_JAR;
        File defaultTemplateJar = new File(defaultTemplateJarName);

        // The template is checked before any directory is created, so a missing jar leaves nothing
        // behind.
        if(!defaultTemplateJar.exists())
            throw new CreationException(_locHelper.getMessage("file_not_exist", defaultTemplateJarName));

        File oc4jDir = new File(_oc4jPath);

        try {
            if (!oc4jDir.exists()) {
                // mkdir creates only the last path element, so the j2ee parent directory must
                // already exist.
                if(! oc4jDir.mkdir())
                    throw new CreationException(_locHelper.getMessage("fail_create_directory", _oc4jPath));
            }
            ConfigUtils.unjar(_oc4jPath, defaultTemplateJar);      

            String oc4jDotPropertiesPath = _oc4jPath+SEP+
                "config"+SEP+"oc4j.properties";

            File oc4jDotProperties = new File(oc4jDotPropertiesPath);
            // Makes sure oc4j.properties exists even when the template does not supply it.
            if (!oc4jDotProperties.exists()) {
                oc4jDotProperties.createNewFile();
            }
        } catch (CreationException ce) {
            throw ce;
        } catch (Throwable t) {
            // Catching Throwable also wraps Errors raised during extraction, with the instance
            // path added to the message.
            throw new CreationException(t, _locHelper.getMessage("fail_initialize_oc4j", _oc4jPath)+": "+t.getMessage());            
        }
    }

    public void updateXML(Map extraParams)
    throws CreationException {
	String xmlPath = _oc4jPath+SEP+"config"+SEP;

        try {
            // Only the exact string "true" counts. An absent key or "TRUE" writes "false", so both
            // settings are always written explicitly, whatever the template held.
            if (extraParams.get("asc.routable") != null && extraParams.get("asc.routable").equals("true"))
                ConfigUtils.updateXML(xmlPath+"default-web-site.xml", "web-app", "ascontrol", "ohs-routing", "true");
            else
                ConfigUtils.updateXML(xmlPath+"default-web-site.xml", "web-app", "ascontrol", "ohs-routing", "false");
          
            if (extraParams.get("asc.enable") != null && extraParams.get("asc.enable").equals("true"))
                ConfigUtils.updateXML(xmlPath+"server.xml", "application", "ascontrol", "start", "true");
            else
                ConfigUtils.updateXML(xmlPath+"server.xml", "application", "ascontrol", "start", "false");
          
            // Disable JAVASSO for the instance
            ConfigUtils.updateXML(xmlPath+"server.xml", "application", "javasso", "start", "false");

        }
        catch (CreationException ce)
        {
            throw ce;
        }
        catch (Exception e)
        {
            throw new CreationException(e, e.getMessage());
        }
    }


    public void updateJava2Policy()
    throws CreationException {
        String policyPath = _oc4jPath+SEP+"config"+SEP+"java2.policy";

        try {
            // Replaces the instance-name placeholder in java2.policy with this instance's name.
            ConfigUtils.updateJava2Policy(policyPath, "${oracle.oc4j.instancename}", _oc4jName);          
        } catch (CreationException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CreationException(e, e.getMessage());
        }
    }

    public void permitRemove(boolean continueOnError) 
    throws CreationException {
        try { 
            boolean ready = prepareRemoveInstance(continueOnError);
            // With continueOnError set, a missing directory makes prepareRemoveInstance return
            // false, so removal becomes a silent no-op.
            if (ready) {
                ConfigUtils.recursiveRemove(getOc4jDir());
            }
        } catch (CreationException ce) {  
            throw ce;
        } catch (Exception ce) {  
            throw new CreationException(ce, _locHelper.getMessage("error_delete_directory", _oc4jName)+": "+ce.getMessage());
        }
    }

    /**
     * Records the instance directory for removal if it exists.
     */             
    private boolean prepareRemoveInstance(boolean continueOnError) 
    throws CreationException {
        File oc4jDir = new File(_oc4jPath);
        // Returns true after recording an existing directory, and false when it is missing and
        // continueOnError is set. Otherwise a missing directory throws.
        if (oc4jDir.exists())
            setOc4jDir(oc4jDir);
        else if (continueOnError) 
            return false;
        else 
            throw new CreationException(_locHelper.getMessage("file_not_exist", oc4jDir.toString()));
	return true;
    }

    private void setOc4jDir(File dir) {
        _oc4jDir = dir;
    }

    private File getOc4jDir() {
        return _oc4jDir;
    }
}

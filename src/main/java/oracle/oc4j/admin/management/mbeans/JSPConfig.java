/*
 * Model MBean for server-wide JSP container settings, whose fifteen attributes are read and
 * written directly through a callback. Each getter and setter forwards to the matching callback
 * method and passes its IOException or InstantiationException back to the caller unchanged.
 * Nothing here caches or checks a value. store is the only method here that asks the callback to
 * persist updates, and it turns any failure into a runtime JMX exception. Every constructor ends
 * by calling init, which registers the descriptor properties and the attribute metadata.
 */
package oracle.oc4j.admin.management.mbeans;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.management.callbackinterfaces.JSPConfigCallBackIf;

public class JSPConfig extends J2EEServerDependentObjectBase
        implements JSPConfigMBean {
   
    
    //--------------------------------------------------------------------
    //  Class data
    //--------------------------------------------------------------------
    private static Logger logger_ = TraceLogger.getLogger(JSPConfig.class);

    //--------------------------------------------------------------------
    //  Instance data
    //--------------------------------------------------------------------
    static final boolean DEBUG_PERSISTENCE = false;
    
    /**
     * Target of every attribute accessor and of store; the Locale constructor does not set it.
     */
    JSPConfigCallBackIf callBackIf_ = null;
            
    //--------------------------------------------------------------------
    //  Constructors
    //--------------------------------------------------------------------
    
    public JSPConfig( JSPConfigCallBackIf callBackIf, 
                      String domain, 
                      String j2eeSeverName) {
        super(domain, j2eeSeverName);
        
        callBackIf_ = callBackIf;
        
        // For server name S the object name becomes ":j2eeType=JSPConfig,J2EEServer=S", with no
        // application or module key.
        setBaseObjectName( ":" + 
                           "j2eeType=JSPConfig" +
                           ",J2EEServer=" + j2eeSeverName);
        init();
    }
    
    public JSPConfig( JSPConfigCallBackIf callBackIf) {
        super();

        callBackIf_ = callBackIf;
        
        // The server name is read from the base class, so this call has to come after super().
        setBaseObjectName( ":" + 
                           "j2eeType=JSPConfig" +
                           ",J2EEServer=" + getJ2eeServerName());
        
        init();
    }
    
    //  Copy-in for Model MBean; used for report creation
    public JSPConfig(Locale loc)
    {
        super(loc);
        // Sets no object name here, only the metadata.
        init();
    }                            
        
    //-----------------------------------------------------------
    //  Init code.  Copy into other cotrs
    //-----------------------------------------------------------
    private void init() {
        // proprties for Model MBean metadata
        addMBeanDescriptorProperty( "persistPolicy", "OnUpdate" );
        // Sets requireRestart and, on the line above, persistPolicy OnUpdate (the standard model
        // MBean value for persisting on each attribute update); requireRestart's value is passed
        // through as it is.
        addMBeanDescriptorProperty( "requireRestart", "oc4jRestart" );
        
        // Every attribute is readable and writable and none uses an is-getter. Each name matches
        // the suffix of its get/set methods, e.g. timeout pairs with gettimeout and settimeout.
        // timeout is the only int; the others are boolean or String.
        addModelMBeanAttributeInfo(
           new ModelMBeanAttributeInfo(
              "timeout",
              "int",
              getLocalizedMessage( "JSPConfig_timeout" ),
              true,   // readable
              true,   // writeable
              false ) // is "is"
        );
        addModelMBeanAttributeInfo(
           new ModelMBeanAttributeInfo(
              "printNull",
              "boolean",
              getLocalizedMessage( "JSPConfig_printNull" ),
              true,   // readable
              true,   // writeable
              false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
               "cacheTlds",
               "java.lang.String",
               getLocalizedMessage( "JSPConfig_cacheTld" ),
               true,   // readable
               true,   // writeable
               false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
               "taglibLocation",
               "java.lang.String",
               getLocalizedMessage( "JSPConfig_taglibLocation" ),
               true,   // readable
               true,   // writeable
               false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "debug",
                "boolean",
                getLocalizedMessage( "JSPConfig_debug" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "externalResource",
                "boolean",
                getLocalizedMessage( "JSPConfig_externalResource" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "staticTextInChars",
                "boolean",
                getLocalizedMessage( "JSPConfig_staticTextInChars" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "tagReuseDefault",
                "java.lang.String",
                getLocalizedMessage( "JSPConfig_tagReuseDefault" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "reduceTagCode",
                "boolean",
                getLocalizedMessage( "JSPConfig_reduceTagCode" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "emitDebugInfo",
                "boolean",
                getLocalizedMessage( "JSPConfig_emitDebugInfo" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        // runMode is a free String, and this class checks no values.
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "runMode",
                "java.lang.String",
                getLocalizedMessage( "JSPConfig_runMode" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "checkPrecompile",
                "boolean",
                getLocalizedMessage( "JSPConfig_checkPrecompile" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "xmlValidate",
                "boolean",
                getLocalizedMessage( "JSPConfig_xmlValidate" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "forgiveDupDirAttr",
                "boolean",
                getLocalizedMessage( "JSPConfig_forgiveDupDirAttr" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
        // extraImportList is kept as one String; this class does not split it.
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo(
                "extraImportList",
                "java.lang.String",
                getLocalizedMessage( "JSPConfig_extraImportList" ),
                true,   // readable
                true,   // writeable
                false ) // is "is"
        );
    }

    //---------------------------------------------------------------------
    //  J2EEManagedObject API
    //---------------------------------------------------------------------
    public String getDescription() {
        return getLocalizedMessage("JSPConfig_description");
    }
    
    /**
     * Each accessor is final and delegates one-to-one, so a call throws whatever IOException or
     * InstantiationException the callback throws.
     */
    public final int gettimeout()
                  throws IOException, InstantiationException {
        return callBackIf_.getJspTimeout();
    }
    
    /**
     * Forwards the int unchanged, with no range check before the callback.
     */
    public final void settimeout( int timeout )
                throws IOException, InstantiationException {
        callBackIf_.setJspTimeout(timeout);
    }
        
    public final boolean getprintNull()
                  throws IOException, InstantiationException {
        return callBackIf_.getJspPrintNull();
    }
    
    public final void setprintNull( boolean printNull )
                  throws IOException, InstantiationException
    {
        callBackIf_.setJspPrintNull(printNull);
    }
    
    public final String getcacheTlds() throws IOException, InstantiationException
    {
        return callBackIf_.getJspCacheTlds();
    }

    public final void setcacheTlds(String cacheTlds) throws IOException, InstantiationException
    {
        callBackIf_.setJspCacheTlds(cacheTlds);
    }

    public final String gettaglibLocation() throws IOException, InstantiationException
    {
        return callBackIf_.getJspTaglibLocation();
    }

    public final void settaglibLocation(String taglibLocation) throws IOException, InstantiationException
    {
        callBackIf_.setJspTaglibLocation(taglibLocation);
    }
    /**
     * From debug on, the callback methods drop the Jsp prefix that the earlier accessors use, but
     * they forward in the same way.
     */
    public final boolean getdebug() throws IOException, InstantiationException
    {
        return callBackIf_.getdebug();
    }

    public final void setdebug(boolean debugMode)
        throws IOException, InstantiationException
    {
        callBackIf_.setdebug(debugMode);
    }

    public final boolean getexternalResource() throws IOException, InstantiationException
    {
        return callBackIf_.getexternalResource();
    }

    public final void setexternalResource(boolean val) throws IOException, InstantiationException
    {
        callBackIf_.setexternalResource(val);
    }

    public final boolean getstaticTextInChars() throws IOException, InstantiationException
    {
        return callBackIf_.getstaticTextInChars();
    }

    public final void setstaticTextInChars(boolean inChars) throws IOException, InstantiationException
    {
        callBackIf_.setstaticTextInChars(inChars);
    }

    public final String gettagReuseDefault()
        throws IOException, InstantiationException
    {
        return callBackIf_.gettagReuseDefault();
    }

    public final void settagReuseDefault(String val)
        throws IOException, InstantiationException
    {
        callBackIf_.settagReuseDefault(val);
    }
    public final boolean getreduceTagCode()
        throws IOException, InstantiationException
    {
        return callBackIf_.getreduceTagCode();
    }

    public final void setreduceTagCode(boolean val)
        throws IOException, InstantiationException
    {
        callBackIf_.setreduceTagCode(val);
    }

    public final boolean getemitDebugInfo()
        throws IOException, InstantiationException
    {
        return callBackIf_.getemitDebugInfo();
    }

    public final void setemitDebugInfo(boolean val)
        throws IOException, InstantiationException
    {
        callBackIf_.setemitDebugInfo(val);
    }

    public final String getrunMode()
        throws IOException, InstantiationException
    {
        return callBackIf_.getrunMode();
    }

    public final void setrunMode(String mode)
        throws IOException, InstantiationException
    {
        callBackIf_.setrunMode(mode);
    }

    /**
     * checkPrecompile, xmlValidate and forgiveDupDirAttr are plain boolean pass-throughs like the
     * others.
     */
    public final boolean getcheckPrecompile()
        throws IOException, InstantiationException
    {
        return callBackIf_.getcheckPrecompile();
    }

    public final void setcheckPrecompile(boolean enabled)
        throws IOException, InstantiationException
    {
        callBackIf_.setcheckPrecompile(enabled);
    }

    public final boolean getxmlValidate()
        throws IOException, InstantiationException
    {
        return callBackIf_.getxmlValidate();
    }

    public final void setxmlValidate(boolean enabled)
        throws IOException, InstantiationException
    {
        callBackIf_.setxmlValidate(enabled);
    }

    public final boolean getforgiveDupDirAttr()
        throws IOException, InstantiationException
    {
        return callBackIf_.getforgiveDupDirAttr();
    }

    public final void setforgiveDupDirAttr(boolean enabled)
        throws IOException, InstantiationException
    {
        callBackIf_.setforgiveDupDirAttr(enabled);
    }

    /**
     * Returns whatever the callback supplies, with no default applied here.
     */
    public final String getextraImportList()
        throws IOException, InstantiationException
    {
        return callBackIf_.getextraImportList();
    }

    public final void setextraImportList(String pkgs)
        throws IOException, InstantiationException
    {
        callBackIf_.setextraImportList(pkgs);
    }
    
    /**
     * Setters here never call persistUpdates; store is where this class invokes it.
     */
    public final void store() {
        try {
            callBackIf_.persistUpdates();
        }
        catch ( Exception e ) {
            // Logs only when SEVERE is enabled, then always wraps and rethrows, so the JMX caller
            // sees the failure as a JMXRuntimeException.
            if ( logger_.isLoggable( Level.SEVERE ) )
                logger_.log( Level.SEVERE, e.getMessage(), e );
            throw new JMXRuntimeException( e );
        }
    }
}

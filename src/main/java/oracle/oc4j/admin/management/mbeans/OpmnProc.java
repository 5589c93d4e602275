/*
 * Exposes one managed process entry as a model MBean: initGeneral declares its attributes and
 * operations, and nearly every call is forwarded to the OpmnProcCallBackIf held in callBackIf_.
 * Construction runs in a fixed order: first the base class constructor, then, in the two callback
 * constructors, building the base object name from the callback and its parent, and last init,
 * which declares the metadata. Reads return whatever the callback returns and writes pass their
 * arguments through unchanged. A checked ConfigMBeanException reaches the caller as is, except in
 * store, which logs and wraps it. Two pieces of state are set apart from construction: the MBean
 * server, through preRegister or setMyMBeanServer, and the parent OpmnComp, through setParent,
 * which getparent later reads.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.openmbean.CompositeData;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcCallBackIf;

/**
 * <code> OpmnProc </code> implements the management interface of <code> OpmnProcMBean </code>,
 * extends from <code> J2EEServerDependentObjectBase </code>.<p>
 */
public class OpmnProc
  extends J2EEServerDependentObjectBase
  implements OpmnProcMBean
{
  /**
   * The logger is requested with OpmnComp.class rather than this class. Being static, it is shared
   * by every instance.
   */
  private static Logger logger_ = TraceLogger.getLogger(OpmnComp.class);
  
  /**
   * Starts null and is written both by preRegister and by setMyMBeanServer, so whichever runs last
   * decides what getMyMBeanServer returns.
   */
  protected MBeanServer mbeanServer_ = null;
  /**
   * Target of nearly every forwarding method and source of the base object name. Only the two
   * callback constructors assign it. After the Locale or domain constructors it stays null, and
   * any forwarding call then throws NullPointerException.
   */
  OpmnProcCallBackIf callBackIf_ = null;
  /**
   * Set only through setParent and read by getparent, so it must be set before the parent
   * attribute is read. It is separate from callBackIf_.getParent(), which the constructors use
   * only for naming.
   */
  OpmnComp parent_ = null;
  
  /**
   * Records the server this MBean is being registered with and returns the requested name
   * unchanged, so registration keeps that name.
   */
  public ObjectName preRegister(MBeanServer server, ObjectName name )
  {
    mbeanServer_ = server;
    return name;   
  } 

  protected MBeanServer getMyMBeanServer()
  {
    return mbeanServer_;
  }

  /**
   * Replaces whatever preRegister stored; a later preRegister call would replace this value in
   * turn.
   */
  protected void setMyMBeanServer(MBeanServer server)
  {
    mbeanServer_ = server;
  }

  protected OpmnComp getParent()
  {
    return parent_;
  }
  
  /**
   * No null check here; a null argument makes the next getparent call throw NullPointerException.
   */
  protected void setParent(OpmnComp opmnComp)
  {
    parent_ = opmnComp;
  }
  
  /**
   * Needs a non-null callback whose getParent() is also non-null, because the name builder
   * dereferences both before init runs.
   */
  public OpmnProc(OpmnProcCallBackIf callBackIf, 
                  String           domain, 
                  String           j2eeServerName )  
  {
    // The base constructor runs first with the domain and server name. The name string built next
    // is handed to the base class through setBaseObjectName.
    super (domain, j2eeServerName);
    callBackIf_ = callBackIf;
    // Builds ':type=T,OpmnConfig=C,P=N,name=X', where T is the callback type, C the parent name of
    // the callback's parent, P that parent's type, N the callback's parent name and X the
    // callback's name. For example, T=proc, C=cfg, P=comp, N=c1 and X=p1 give
    // ':type=proc,OpmnConfig=cfg,comp=c1,name=p1'. The string starts with a colon and has no
    // domain in front of it.
    setBaseObjectName (new StringBuffer()
                       .append(":type=").append(callBackIf_.getType())
                       .append(",OpmnConfig=").append(callBackIf_.getParent().getParentName())
                       .append(",").append(callBackIf_.getParent().getType())
                       .append("=").append(callBackIf_.getParentName())
                       .append(",name=").append(callBackIf_.getname()).toString());
    // initGeneral does not read the callback, so this order matters only to an initPrivate
    // override, which can then already see callBackIf_ set.
    init();
  }
  
  /**
   * Names the object the same way as the three-argument constructor, but the base class is built
   * by its no-argument constructor, so no domain or server name is passed.
   */
  public OpmnProc(OpmnProcCallBackIf callBackIf)  
  {
    callBackIf_ = callBackIf;
    setBaseObjectName (new StringBuffer()
                       .append(":type=").append(callBackIf_.getType())
                       .append(",OpmnConfig=").append(callBackIf_.getParent().getParentName())
                       .append(",").append(callBackIf_.getParent().getType())
                       .append("=").append(callBackIf_.getParentName())
                       .append(",name=").append(callBackIf_.getname()).toString());
    init();
  }

  /**
   * Leaves callBackIf_ null and sets no base object name. Only the metadata from init is declared
   * here, and the Locale goes to the base class.
   */
  public OpmnProc(Locale loc)
  {
    super (loc);
    init();
  }

  /**
   * Protected, so it serves subclasses. Like the Locale constructor, it leaves callBackIf_ and the
   * base object name unset.
   */
  protected OpmnProc(String domain)
  {
    super (domain);
    init();
  }

  /**
   * Routine to perform all initialization for this class.
   */
  final void init()
  {
    // initPrivate runs before initGeneral, so an override sets up its part first. Because init is
    // called from constructors, an override runs before any subclass field initializers, and those
    // fields still hold default values at that point.
    initPrivate();
    initGeneral();
  }
  
  /**
   * Empty hook that a subclass may override. Unlike init, it is not final.
   */
  protected void initPrivate()  
  {
  }

  /**
   * Declares eleven attributes and seventeen operations. Every operation marked INFO goes with the
   * Never map, and every ACTION operation goes with the OnUpdate map. Each description is looked
   * up by key through getLocalizedMessage.
   */
  void initGeneral()
  {
    /*
     *  ModelMBeanInfo for operational management
     */
    /////////////////////////////////////////////////////////////////////////
    // OPMNPROC INFO
    /////////////////////////////////////////////////////////////////////////  
    
    MBeanParameterInfo paramInfo[];    
    
    // Each of the two descriptor maps holds a single persistPolicy entry. OnUpdate goes with
    // writable attributes and ACTION operations, Never with read-only attributes and INFO
    // operations, and the same two map instances are passed to every call below.
    Map persistenceOnUpdate = new HashMap();
    persistenceOnUpdate.put("persistPolicy", "OnUpdate");
    
    Map persistenceNever = new HashMap();
    persistenceNever.put("persistPolicy", "Never");
    
    // Readable but not writable, and answered by getname. Both name and parent use the Never map
    // because this MBean offers no way to set them.
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("name",                                        
                                                           "java.lang.String",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_name"),
                                                           true, 
                                                           false, 
                                                           false), persistenceNever );
  
    // Typed as ObjectName and answered by getparent, which reads parent_ rather than the callback.
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("parent",                                        
                                                           "javax.management.ObjectName",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_parent"),
                                                           true, 
                                                           false, 
                                                           false), persistenceNever );
    
    // The third true is the isIs flag, so this boolean is read through isenabled; getenabled also
    // exists and returns the same value. Writes go through setenabled.
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("enabled",                                        
                                                           "boolean",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_enabled"),
                                                           true, 
                                                           true, 
                                                           true), persistenceOnUpdate );

    // From here on, all eight int attributes are readable and writable, not is-style, and use
    // OnUpdate. Each pairs with a get/set method below that forwards to the callback's capitalised
    // method.
    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("startTimeout",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_startTimeout"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("startRetry",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_startRetry"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("stopTimeout",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_stopTimeout"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("restartTimeout",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_restartTimeout"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("restartRetry",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_restartRetry"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("pingTimeout",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_pingTimeout"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("pingRetry",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_pingRetry"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );

    addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo("pingInterval",                                        
                                                           "int",                                                                                                                                                      
                                                           getLocalizedMessage("opmnproc_pingInterval"),
                                                           true, 
                                                           true, 
                                                           false), persistenceOnUpdate );
    
    // declare operations                                    
    
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getAttrs", 
                                                           getLocalizedMessage("opmnproc_getAttrs"),
                                                           null, 
                                                           "javax.management.openmbean.CompositeData",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );
                                                                                   
    // A one-element signature shared by getAttr and removeAttr. Later steps assign a new array to
    // paramInfo rather than changing this one.
    paramInfo = new MBeanParameterInfo[1];
    paramInfo[0] = new MBeanParameterInfo ("attrName", "java.lang.String", getLocalizedMessage("opmn_param_attrName"));
    
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getAttr", 
                                                           getLocalizedMessage("opmnproc_getAttr"),
                                                           paramInfo, 
                                                           "java.lang.String",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );    
                                        
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("removeAttr", 
                                                           getLocalizedMessage("opmnproc_removeAttr"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );    

    // A new two-slot array, because setAttr takes both a name and a value.
    paramInfo = new MBeanParameterInfo[2];
    paramInfo[0] = new MBeanParameterInfo ("attrName", "java.lang.String", getLocalizedMessage("opmn_param_attrName"));
    paramInfo[1] = new MBeanParameterInfo ("attrValue", "java.lang.String", getLocalizedMessage("opmn_param_attrValue"));
    
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("setAttr", 
                                                           getLocalizedMessage("opmnproc_setAttr"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );    
                                                                                       
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getParameters", 
                                                           getLocalizedMessage("opmnproc_getParameters"),
                                                           null, 
                                                           "javax.management.openmbean.CompositeData",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );    
                                                                                  
    // Shared by getParameter and removeParameter, which both take category and paramName in that
    // order.
    paramInfo = new MBeanParameterInfo[2];
    paramInfo[0] = new MBeanParameterInfo ("category", "java.lang.String", getLocalizedMessage("opmnproc_param_paramCategory"));
    paramInfo[1] = new MBeanParameterInfo ("paramName", "java.lang.String", getLocalizedMessage("opmnproc_param_paramName"));
    
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getParameter", 
                                                           getLocalizedMessage("opmnproc_getParameter"),
                                                           paramInfo, 
                                                           "java.lang.String",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );    

    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("removeParameter", 
                                                           getLocalizedMessage("opmnproc_removeParameter"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );    

    // setParameter keeps the same first two slots as getParameter and adds paramValue as the
    // third.
    paramInfo = new MBeanParameterInfo[3];
    paramInfo[0] = new MBeanParameterInfo ("category", "java.lang.String", getLocalizedMessage("opmnproc_param_paramCategory"));
    paramInfo[1] = new MBeanParameterInfo ("paramName", "java.lang.String", getLocalizedMessage("opmnproc_param_paramName"));
    paramInfo[2] = new MBeanParameterInfo ("paramValue", "java.lang.String", getLocalizedMessage("opmnproc_param_paramValue"));
            
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("setParameter", 
                                                           getLocalizedMessage("opmnproc_setParameter"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );    
                                                                                          
    
    // The return type uses the JVM binary name '[L...;' for a CompositeData array, matching the
    // return type of getEnvironments.
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getEnvironments", 
                                                           getLocalizedMessage("opmnproc_getEnvironments"),
                                                           null, 
                                                           "[Ljavax.management.openmbean.CompositeData;",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );                                          
                                                                                                             
    // Shared by getEnvironment and removeEnvironment, which both take only envName.
    paramInfo = new MBeanParameterInfo[1];
    paramInfo[0] = new MBeanParameterInfo ("envName", "java.lang.String", getLocalizedMessage("opmn_param_envName"));
    
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getEnvironment", 
                                                           getLocalizedMessage("opmnproc_getEnvironment"),
                                                           paramInfo, 
                                                           "javax.management.openmbean.CompositeData",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );    
 
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("removeEnvironment", 
                                                           getLocalizedMessage("opmnproc_removeEnvironment"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );    
 
    
    // '[Ljava.lang.String;' is the binary name of String[], matching the envValues parameter of
    // addEnvironment.
    paramInfo = new MBeanParameterInfo[4];
    paramInfo[0] = new MBeanParameterInfo ("envName", "java.lang.String", getLocalizedMessage("opmn_param_envName"));
    paramInfo[1] = new MBeanParameterInfo ("envValues", "[Ljava.lang.String;", getLocalizedMessage("opmn_param_envValues"));
    paramInfo[2] = new MBeanParameterInfo ("append", "boolean", getLocalizedMessage("opmn_param_envAppend"));
    paramInfo[3] = new MBeanParameterInfo ("conversion", "boolean", getLocalizedMessage("opmn_param_envConversion"));
            
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("addEnvironment", 
                                                           getLocalizedMessage("opmnproc_addEnvironment"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );                                                                                                  
                                                               
    // Overwrites only slot 1 of the array just used for addEnvironment. appendEnvironment's
    // signature is therefore envName, a single String envValue, append and conversion, with slots
    // 0, 2 and 3 carried over.
    paramInfo[1] = new MBeanParameterInfo ("envValue", "java.lang.String", getLocalizedMessage("opmn_param_envValue"));
    
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("appendEnvironment", 
                                                           getLocalizedMessage("opmnproc_appendEnvironment"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );
    
         
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getPorts", 
                                                           getLocalizedMessage("opmnproc_getPorts"),
                                                           null, 
                                                           "javax.management.openmbean.CompositeData",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );                                                                                                              

    paramInfo = new MBeanParameterInfo[1];
    paramInfo[0] = new MBeanParameterInfo ("portId", "java.lang.String", getLocalizedMessage("opmnproc_param_portId"));
    
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getPort", 
                                                           getLocalizedMessage("opmnproc_getPort"),
                                                           paramInfo, 
                                                           "javax.management.openmbean.CompositeData",                               
                                                           ModelMBeanOperationInfo.INFO), persistenceNever );    
                                                           
    // Shares getPort's one-element signature. It is marked ACTION yet declared to return
    // CompositeData, matching the removePort method below.
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("removePort", 
                                                           getLocalizedMessage("opmnproc_removePort"),
                                                           paramInfo, 
                                                           "javax.management.openmbean.CompositeData",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );    
    
    // setPort takes portId, range and protocol, all as Strings and in that order.
    paramInfo = new MBeanParameterInfo[3];
    paramInfo[0] = new MBeanParameterInfo ("portId", "java.lang.String", getLocalizedMessage("opmnproc_param_portId"));
    paramInfo[1] = new MBeanParameterInfo ("range", "java.lang.String", getLocalizedMessage("opmnproc_param_portRange"));
    paramInfo[2] = new MBeanParameterInfo ("protocol", "java.lang.String", getLocalizedMessage("opmnproc_param_portProtocol"));
            
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("setPort", 
                                                           getLocalizedMessage("opmnproc_setPort"),
                                                           paramInfo, 
                                                           "void",                               
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate );                                                                 
  }

  public String getDescription( )
  {
    // The text is looked up by key on each call, not stored in a field.
    return getLocalizedMessage( "opmnproc_OPMNPROC_desc" );
  }
  
  public String getname()
  {
    // Backs the read-only name attribute declared in initGeneral.
    return callBackIf_.getname();
  }
  
  /**
   * Unlike the other forwarders, converts the checked ConfigMBeanException, so this method
   * declares no throws clause.
   */
  public void store()
  {
    try
    {
      callBackIf_.store();
    } catch ( ConfigMBeanException e)
    {
      // The level check skips building the log record when SEVERE is disabled; the exception is
      // rethrown either way.
      if (logger_.isLoggable(Level.SEVERE))
      {
        logger_.log( Level.SEVERE, 
                    e.getMessage(), 
                    e);
      }
        
      // JMXRuntimeException must be unchecked, since store declares nothing. It wraps the caught
      // exception e.
      throw new JMXRuntimeException( e);
    }
  }

  public ObjectName getparent()
  {
    try{
      // Reads parent_, which setParent assigns. A null parent_ throws NullPointerException here,
      // and this catch does not handle it.
      return parent_.getObjectName();
    }catch ( MalformedObjectNameException e)
    {
        // Logs at WARNING without an isLoggable check and then returns null, so readers of the
        // parent attribute must allow for null.
        logger_.log( Level.WARNING, 
                    "get parent object name error",  
                    e);
        
        return null;
    }
  }
  
  /**
   * Pure forwarder: the result comes straight from the callback, with no copy or check here.
   */
  public CompositeData getAttrs()
  {
    return callBackIf_.getAttrs();
  }
  
  /**
   * A ConfigMBeanException from the callback reaches the caller unwrapped, as in every forwarding
   * method that declares it.
   */
  public String getAttr(String attrName) throws ConfigMBeanException
  {
    return callBackIf_.getAttr(attrName);
  }

  public void setAttr(String attrName, String attrValue) throws ConfigMBeanException
  {
    callBackIf_.setAttr(attrName, attrValue);
  }

  public void removeAttr(String attrName) throws ConfigMBeanException
  {
    callBackIf_.removeAttr(attrName);
  }
  
  /**
   * isenabled and getenabled both return callBackIf_.isEnabled(). The metadata marks enabled as an
   * is-style attribute.
   */
  public boolean isenabled()
  {
    return callBackIf_.isEnabled();
  }
    
  /**
   * The flag goes straight to the callback's setEnabled and no copy is kept here, so later reads
   * reflect only what the callback reports.
   */
  public void setenabled(boolean enable)  throws ConfigMBeanException
  {
    callBackIf_.setEnabled(enable);    
  } 
  
  public boolean getenabled()
  {
    return callBackIf_.isEnabled();
  }  
 
  /**
   * Returns a single CompositeData for all parameters, whereas getEnvironments returns an array
   * with one element per environment.
   */
  public CompositeData getParameters()
  {
    return callBackIf_.getParameters();
  }

  public String getParameter(String category, String paramName) throws ConfigMBeanException
  {
    return callBackIf_.getParameter(category, paramName);
  }
  
  public void setParameter(String category, String paramName, String paramValue) throws ConfigMBeanException
  {
    callBackIf_.setParameter(category, paramName, paramValue);
  }

  public void removeParameter(String category, String paramName) throws ConfigMBeanException
  {
    callBackIf_.removeParameter(category, paramName);
  }
  
  public CompositeData[] getEnvironments()
  {
    return callBackIf_.getEnvironments();
  }
  
  public CompositeData getEnvironment(String envName) throws ConfigMBeanException
  {
    return callBackIf_.getEnvironment(envName);
  }
  
  /**
   * append and conversion are passed through untouched; what they do is decided by the callback.
   */
  public void addEnvironment(String envName, String[] envValues, boolean append, boolean conversion) throws ConfigMBeanException
  {
    callBackIf_.addEnvironment(envName, envValues, append, conversion);
  }
  
  /**
   * Same flags as addEnvironment but a single value, matching the signature built in initGeneral
   * by overwriting slot 1.
   */
  public void appendEnvironment(String envName, String envValue, boolean append, boolean conversion) throws ConfigMBeanException
  {
    callBackIf_.appendEnvironment(envName, envValue, append, conversion);
  }
  
  public void removeEnvironment(String envName) throws ConfigMBeanException
  {
    callBackIf_.removeEnvironment(envName);
  }  
  
  /**
   * The startTimeout attribute in initGeneral pairs with getstartTimeout and setstartTimeout,
   * which keep the attribute's lower-case first letter. The callback methods they call are
   * capitalised.
   */
  public int getstartTimeout() 
  {
    return callBackIf_.getStartTimeout();
  }
  
  public void setstartTimeout(int timeout) throws ConfigMBeanException
  {
    callBackIf_.setStartTimeout(timeout);
  }
  
  public int getstartRetry()
  {
    return callBackIf_.getStartRetry();
  }
  
  public void setstartRetry(int retry) throws ConfigMBeanException
  {
    callBackIf_.setStartRetry(retry);
  }
  
  public int getstopTimeout()
  {
    return callBackIf_.getStopTimeout();
  }
  
  public void setstopTimeout(int timeout) throws ConfigMBeanException
  {
    callBackIf_.setStopTimeout(timeout);
  }

  public int getrestartTimeout()
  {
    return callBackIf_.getRestartTimeout();
  }
  
  public void setrestartTimeout(int timeout) throws ConfigMBeanException
  {
    callBackIf_.setRestartTimeout(timeout);    
  }
  
  public int getrestartRetry()
  {
    return callBackIf_.getRestartRetry();
  }
  
  public void setrestartRetry(int retry) throws ConfigMBeanException
  {
    callBackIf_.setRestartRetry(retry);
  }

  public int getpingTimeout()
  {
    return callBackIf_.getPingTimeout();
  }
  
  public void setpingTimeout(int timeout) throws ConfigMBeanException
  {
    callBackIf_.setPingTimeout(timeout);
  }
  
  public int getpingRetry()
  {
    return callBackIf_.getPingRetry();
  }
  
  public void setpingRetry(int retry) throws ConfigMBeanException
  {
    callBackIf_.setPingRetry(retry);
  }

  public int getpingInterval()
  {
    return callBackIf_.getPingInterval();
  }
  
  /**
   * No range check here: any int, including zero or a negative value, reaches the callback
   * unchanged. The same holds for every int setter above.
   */
  public void setpingInterval(int interval) throws ConfigMBeanException
  {
    callBackIf_.setPingInterval(interval);    
  }
   
  public CompositeData getPorts()
  {
    return callBackIf_.getPorts();
  }
  
  public CompositeData getPort(String portId) throws ConfigMBeanException
  {
    return callBackIf_.getPort(portId);
  }
  
  public void setPort(String portId, String range, String protocol) throws ConfigMBeanException
  {
    // range and protocol are passed as Strings without parsing or validation.
    callBackIf_.setPort(portId, range, protocol);
  }

  public CompositeData removePort(String portId) throws ConfigMBeanException
  {
    // Returns whatever the callback gives back for the removed port, unchanged.
    return callBackIf_.removePort(portId);
  }
}

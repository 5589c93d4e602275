/*
 * Base for MBeans whose lifecycle is driven through a StateManageable callback. start, stop and
 * startRecursive each announce the transition with a JMX notification and then call the callback.
 * On success they emit a notification whose NotificationUserData carries the value 100; on failure
 * they emit "j2ee.state.failed" carrying the Throwable. The callback's Throwable is not rethrown,
 * so callers learn of it only through notifications. State and start time are read straight from
 * the callback. The server and Server attributes name the J2EE server MBean built from the domain
 * and server name.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.MessageLocalizationHelper;
import oracle.oc4j.admin.jmx.shared.deploy.NotificationUserData;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;

/**
 * This  class is an abstraction for the JSR77 objects that can be managed 
 * based on state. Also see StateManageable interface. 
 *
 * <p>
 * The J2EEStateManageableObjectBase class is used to implements
 * the common methods of the StateManageable interface and the 
 * JSR77 interfaces that extend J2EEStateManageableObject.
 * The start and stop operations delegate to the callback interface and
 * emit JMX notifications before and after the call.
 */
public abstract class J2EEStateManageableObjectBase 
    extends J2EEServerDependentObjectBase
    implements J2EEStateManageableObject          
{
    /**
     * Static, so one logger serves every instance. It records only notifications that could not be
     * built because the object name was malformed.
     */
    private static Logger logger_ = 
            TraceLogger.getLogger(J2EEStateManageableObjectBase.class);    
    
    /**
     * May be null: the Locale constructor never sets it, and J2EEStateManageableDeployedObjectBase
     * passes null when its callback does not implement StateManageable. In that case start, stop
     * and startRecursive report the resulting NullPointerException through a failed notification,
     * while getstartTime and getstate let it propagate.
     */
    private StateManageable callBackIf_ = null;
    
    /*
     * The StateManageable based constructor is used to instantiate
     * a StateManageable MBean.
     */
    protected J2EEStateManageableObjectBase(StateManageable callBack, 
                                            String domain, 
                                            String j2eeSeverName)
    {
        super(domain, j2eeSeverName);
        callBackIf_ = callBack;
        init();
    }
    
    /* Convenience constructor without domain and j2ee server name.
     **/
    protected J2EEStateManageableObjectBase(StateManageable callBack)
    {    
        // Domain and server name come from the no-argument superclass constructor, which sets the
        // server name to "standalone".
        callBackIf_ = callBack;
        init();
    }
    
    /**
     * The internal constructor for J2EEStateManageableObjectBase
     * calling the superclass constructor with Locale object.
     * @param loc The Locale to be used by the superclass.
     */
    protected J2EEStateManageableObjectBase(Locale loc)
    {
        super(loc);
        init();
    }
    
    /**
     * Private accessor used by each lifecycle method and by getstartTime and getstate.
     */
    private StateManageable getStateManageableCallBackInterface()
    {
        return callBackIf_;
    }
    
    /**
     * Sets up the ModelMBeanInfo
     */
    private void init()
    {
        // Registers the server name both as a String and as an ObjectName, matching the getserver
        // and getServer pair, before adding the state-manageable attributes.
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "server",
               "java.lang.String",
               getLocalizedMessage("j2eestatemanageableobjectbase_server"), 
               true, // isReadable
               false, // isWritable
               false   // is Is 
               ));
        addModelMBeanAttributeInfo
            ( new ModelMBeanAttributeInfo
              ( "Server",
               "javax.management.ObjectName",
               getLocalizedMessage("j2eestatemanageableobjectbase_server"), 
               true, // isReadable
               false, // isWritable
               false   // is Is 
               ));
        addStateManageableInfo();
    }    
    
    public final ObjectName getServer()
        throws MalformedObjectNameException
    {
        // For domain "d" and server "s" this yields "d:j2eeType=J2EEServer,name=s".
        return ObjectNameFactory.
            create
            (new StringBuffer().append(getDomain())
             .append(":j2eeType=J2EEServer,name=")
             .append(getJ2eeServerName())
             .toString());
            
    }


    public final String getserver()
        throws MalformedObjectNameException
    {
        return getServer().toString();
    }    
    
    
    /**
     * Constant true, not read from the callback; geteventProvider below does the same.
     */
    public boolean getstateManageable()
    {
        return true;
    }

    public boolean geteventProvider()
    {
        return true;
    }

    
    /**
     * Calls start() from the appropriate CallBack interface
     * {@link StateManageable#start() StateManageable}.
     */
    
    public void start()
    {
        // The localization helper is rebuilt on each call from the current resource bundle and
        // locale, so message text follows the locale at call time.
        ResourceBundle bundle = getResourceBundle();
        MessageLocalizationHelper locHelp = 
            new MessageLocalizationHelper(bundle, getLocale());
        // The starting notification sits in its own try block, so a malformed object name only
        // skips that notification and gets logged. The callback is still called.
        try
        {
            // The sequence number is always 0 and the timestamp is the current time in
            // milliseconds. The message is the localized prefix followed by the object name.
            Notification notification =
                new Notification("j2ee.state.starting",
                                 getObjectName(),
                                 0,
                                 new Date().getTime(),
                                 new StringBuffer().append(locHelp.getLocalizedMessage("statemanageable_starting"))
                                 .append(getobjectName())
                                 .toString());
            fireEvent(notification);
        }
        catch(MalformedObjectNameException e)
        {            
            if (logger_.isLoggable(Level.SEVERE))
            {
                logger_.log(Level.SEVERE,e.getMessage(),e);
            }
        }
        
        try
        {
            // If this throws anything, control jumps to the catch (Throwable) below and no success
            // notification is sent.
            getStateManageableCallBackInterface().start();

            // A MalformedObjectNameException here is caught by the inner catch, so a successful
            // start is not reported as failed. Any other exception thrown while building or firing
            // the success notification reaches the outer catch and produces a failed notification.
            try
            {
                Notification notification =
                    new Notification("j2ee.state.running",
                                     getObjectName(),
                                     0,
                                     new Date().getTime(),
                                     new StringBuffer().append(
                                       locHelp.getLocalizedMessage("statemanageable_success_start"))
                                     .append(getobjectName()).toString());
                // The same user data, with 100, accompanies the success notification of start,
                // stop and startRecursive.
                NotificationUserData userData =
                    new NotificationUserData(getObjectName(), 100);
                notification.setUserData(userData);
                fireEvent(notification);
            }            
            
            catch(MalformedObjectNameException e)
            {            
                if (logger_.isLoggable(Level.SEVERE))
                {
                    logger_.log(Level.SEVERE, e.getMessage(), e);                            }
            }
        }
        catch(Throwable t)
        {            
            // The Throwable goes into the notification's user data and is not rethrown, so start
            // returns normally after a callback failure. Only a malformed object name is caught
            // here; any other exception while firing this notification propagates to the caller.
            try
            {
                Notification notification =
                    new Notification("j2ee.state.failed",
                                     getObjectName(),
                                     0,
                                     new Date().getTime(),
                                     new StringBuffer().append(
                                       locHelp.getLocalizedMessage("statemanageable_error_start"))
                                     .append(getobjectName())
                                     .toString());
                NotificationUserData userData =
                    new NotificationUserData(getObjectName(), t);
                notification.setUserData(userData);
                fireEvent(notification);
            }            
            catch(MalformedObjectNameException e)
            {
                if (logger_.isLoggable(Level.SEVERE))
                {
                    logger_.log(Level.SEVERE, e.getMessage(), e);                            }
            }
        }
    }
        
    /**
     * Calls stop() from the appropriate CallBack interface
     * {@link StateManageable#stop() StateManageable}.
     */
    public void stop()
    {
        // stop follows start step for step, using the stopping, stopped and failed notification
        // types and the stop message keys.
        ResourceBundle bundle = getResourceBundle();
        MessageLocalizationHelper locHelp = 
            new MessageLocalizationHelper(bundle, getLocale());
        try
        {
            Notification notification =
                new Notification("j2ee.state.stopping",
                                 getObjectName(),
                                 0,
                                 new Date().getTime(),
                                 new StringBuffer().append(
                                   locHelp.getLocalizedMessage("statemanageable_stopping"))
                                 .append(getobjectName())
                                 .toString());
            fireEvent(notification);
        }
        
        catch(MalformedObjectNameException e)
        {            
            if (logger_.isLoggable(Level.SEVERE))
            {
                logger_.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        
        try
        {
            // As in start, a Throwable from the callback becomes a "j2ee.state.failed"
            // notification with the Throwable in its user data.
            getStateManageableCallBackInterface().stop();

            try
            {
                Notification notification =
                    new Notification("j2ee.state.stopped",
                                     getObjectName(),
                                     0,
                                     new Date().getTime(),
                                     new StringBuffer().append(
                                       locHelp.getLocalizedMessage("statemanageable_success_stop"))
                                     .append(getobjectName())
                                     .toString());
                                NotificationUserData userData = new NotificationUserData(getObjectName(), 100);
                                notification.setUserData(userData);
                                fireEvent(notification);
                            }
                            catch(MalformedObjectNameException e)
                            {
                                if (logger_.isLoggable(Level.SEVERE))
                                    {
                                        logger_.log(Level.SEVERE, e.getMessage(), e);
				    }
			    }
		    }
		catch(Throwable t)
		    {
                            try
                                {
                                    Notification notification =
                                        new Notification("j2ee.state.failed",
                                                         getObjectName(),
                                                         0,
                                                         new Date().getTime(),
                                                         new StringBuffer().append(
                                                           locHelp.getLocalizedMessage("statemanageable_error_stop"))
                                                         .append(getobjectName())
                                                         .toString());
                                    NotificationUserData userData = new NotificationUserData(getObjectName(), t);
                                    notification.setUserData(userData);
                                    fireEvent(notification);
                                }
                            catch(MalformedObjectNameException e)
			        {
                                    if (logger_.isLoggable(Level.SEVERE))
					{
					    logger_.log(Level.SEVERE, e.getMessage(), e);
					}
				}
		    }
    }

    /**
     * Calls startRecursive() from the appropriate CallBack interface
     * {@link StateManageable#startRecursive() StateManageable}.
     */    

    public void startRecursive()
    {
        // startRecursive emits the same "j2ee.state.starting" and "j2ee.state.running" types as
        // start, so the notification type alone does not distinguish the two.
        ResourceBundle bundle = getResourceBundle();
        MessageLocalizationHelper locHelp = 
            new MessageLocalizationHelper(bundle, getLocale());
        try
        {
            Notification notification =
                new Notification("j2ee.state.starting",
                                 getObjectName(),
                                 0,
                                 new Date().getTime(),
                                 new StringBuffer().append(
                                   locHelp.getLocalizedMessage("statemanageable_starting_rec"))
                                 .append(getobjectName())
                                 .toString());
            fireEvent(notification);
        }
        
        catch(MalformedObjectNameException e)
        {            
            if (logger_.isLoggable(Level.SEVERE))
            {
                logger_.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        
        try
        {
            getStateManageableCallBackInterface().startRecursive();
            try
            {
                // Unlike start, the success and failure messages pass the object name to
                // getLocalizedMessage as an argument rather than appending it, so the localized
                // message decides where it appears.
                Notification notification =
                    new Notification("j2ee.state.running",
                                     getObjectName(),
                                     0,
                                     new Date().getTime(),
                                     locHelp.getLocalizedMessage("statemanageable_success_startrec", getobjectName()));
                NotificationUserData userData = new NotificationUserData(getObjectName(), 100);
                notification.setUserData(userData);
                fireEvent(notification);
            }
            catch(MalformedObjectNameException e)
            {
                if (logger_.isLoggable(Level.SEVERE))
                {
                    logger_.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
        catch(Throwable t)
        {
            // Failure handling matches start: the Throwable rides in the user data and is not
            // rethrown.
            try
            {
                Notification notification =
                    new Notification("j2ee.state.failed",
                                     getObjectName(),
                                     0,
                                     new Date().getTime(),
                                     locHelp.getLocalizedMessage("statemanageable_error_startrec", getobjectName()));
                NotificationUserData userData = new NotificationUserData(getObjectName(), t);
                notification.setUserData(userData);
                fireEvent(notification);
            }
            catch(MalformedObjectNameException e)
            {
                if (logger_.isLoggable(Level.SEVERE))
                {
                    logger_.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * Read directly from the callback on each call, with no notification and no exception
     * wrapping. This requires a non-null callback.
     */
    public long getstartTime()
    {
        return getStateManageableCallBackInterface().getstartTime();
    }
    
    /**
     * Same as getstartTime, for the state value.
     */
    public int getstate()
    {
        return getStateManageableCallBackInterface().getstate();
    }
}

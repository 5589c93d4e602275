package oracle.oc4j.hooks;

import oracle.hooks.Interrupt;
import oracle.hooks.InterruptProtocol;

/**
 * The ApplicationProtocol class defines the hook events which can occur
 * within the execution of an application
 */
public class ApplicationProtocol extends InterruptProtocol {
    /**
     * This hook point occurs before any processing of the application.xml
     * deployment descriptor.
     */
    public static Interrupt.Editable2 PRE_DEPLOY_APPLICATION;

    /**
     * This hook point occurs after the application.xml file has been parsed
     * and metadata has been constructed from it, but before any modules
     * are initialized or started.
     */
    public static Interrupt.Editable2 POST_DEPLOY_APPLICATION;

    /**
     * This hook point occurs when an application is being stopped, but
     * before any modules have been stopped.
     * Parameter(s):
     *   Application - (Application) The application being stopped.
     */
    public static Interrupt.Readable1 PRE_STOP_APPLICATION;

    /**
     * This hook point occurs before any modules are stopped and any
     * application metadata is removed by the Application Deployer.
     * Parameter(s):
     *   Application - (Application) The application being stopped.
     */
    public static Interrupt.Readable1 POST_STOP_APPLICATION;

    /**
     * This hook point occurs before the Application Deployer initiates
     * the destruction of an application, and before any modules
     * have been undeployed.
     * Parameter(s):
     *   Application - (Application) The application being undeployed.
     */
    public static Interrupt.Editable1 PRE_UNDEPLOY_APPLICATION;

    /**
     * This hook point occurs when an application is being undeployed,
     * just after all modules have been undeployed and any application
     * metadata is destroyed by the Application Deployer.
     * Parameter(s):
     *   Application - (Application) The application which has
     *                               been undeployed.
     */
    public static Interrupt.Editable1 POST_UNDEPLOY_APPLICATION;

    /**
     * This hook point occurs before an application module's metadata is
     * initialized by the application module's module deployer.
     * Parameter(s):
     *   Application - (Application) The application in which module
     *                               metadata is being initialized.
     *   Module      - (Module)      The module whose metadata is being
     *                               initialized.
     */
    public static Interrupt.Editable2 PRE_INIT_APPLICATION;

    /**
     * This hook point occurs after an application module's metadata has
     * been initialized and before the Application Deployer parses the
     * module descriptor for the next module.
     * Parameter(s):
     *   Application - (Application) The application in which the module's
     *                               metadata is being initialized.
     *   Module      - (Module)      The module whose metadata has been
     *                               initialized.
     */
    public static Interrupt.Editable2 POST_INIT_APPLICATION;

    /**
     * This hook point occurs when an application module's metadata is being
     * destroyed and before the Application Deployer has destroyed the
     * the metadata for the next module.
     * Parameter(s):
     *   Application - (Application) The application in which module
     *                               metadata is being destroyed.
     *   Module      - (Module)      Metadata for the module being destroyed.
     */
    public static Interrupt.Editable2 PRE_DESTROY_APPLICATION;

    /**
     * This hook point occurs after the Application Deployer has destroyed
     * the metadata for a module.
     * Parameter(s):
     *   Application - (Application) The application in which module
     *                               metadata has been destroyed.
     *   Module      - (Module)      Metadata for the module which has been
     *                               destroyed.
     */
    public static Interrupt.Editable2 POST_DESTROY_APPLICATION;

    /**
     * This hook point occurs before an application is started after runtime
     * metadata for the application has been initialized.
     */
    public static Interrupt.Editable2 PRE_RESTART_APPLICATION;

    /**
     * This hook point occurs after an application is started after runtime
     * metadata for the application has been initialized.
     */
    public static Interrupt.Editable2 POST_RESTART_APPLICATION;

    /** This hook point occurs before an EJB module is redeployed.
     * Parameter(s):
     * Application Metadata - <b>(Application Metadata)</b> Information about the application.
     * Module Name  - <b>(String)</b> Name of the EJB module being redeployed.
     * EJBJar - <b>(Collection)</b> The collection of expanded EJB modules being redeployed.
     */
    public static Interrupt.Editable3 PRE_UPDATE_EJB_MODULE;

    /** This hook occurs after the EJB module is redeployed.
     * Parameter(s):
     * Application Metadata - <b>(Application Metadata)</b> Information about the application.
     * Module Name  - <b>(String)</b> Name of the EJB module being redeployed.
     */
    public static Interrupt.Editable2 POST_UPDATE_EJB_MODULE;

    // *********************************************************************
    //                    Interrupt Table Initialization
    // *********************************************************************

    /**
     * We use a static initializer to initialize the interrupt table
     * for an application protocol. The hooks are defined as members of
     * the ApplicationProtocol class and fields are filled in reflectively
     * by the protocol.initializeProtocol method.
     * @see InterruptProtocol#initializeProtocol(Class)
     */
    static {
        // Runs once, on first use of this class, so any outside access to a hook field first
        // triggers this fill. Until it finishes, the fields declared above are still null. The
        // class passed must be this one, because its declared fields are the ones filled.
        initializeProtocol(ApplicationProtocol.class);
    }
}

package oracle.oc4j.hooks;

import oracle.hooks.Interrupt;
import oracle.hooks.InterruptProtocol;

/**
 * The WebApplicationProtocol class defines the hook events which can occur
 * within the execution of a web application
 */
public class WebApplicationProtocol extends InterruptProtocol {
    /**
     * This hook point occurs just before the container's start method is called.
     * The hook processor may take actions or initiate processing necessary for
     * the web application to operate.
     * Parameter(s):
     *   app - (WebApplication) The web application being started.
     */
    public static Interrupt.Readable1 PRE_START;

    /**
     * This hook point occurs just after the container's start method is called.
     * Parameter(s):
     *   app - (WebApplication) The web application being started.
     */
    public static Interrupt.Readable1 POST_START;

    /**
     * This hook point occurs just before the container's stop method is called.
     * The hook processor may take actions or initiate processing necessary for
     * the web application to stop operation.
     * Parameter is the application (WebApplication) being stopped.
     */
    public static Interrupt.Readable1 PRE_STOP;

    /**
     * This hook point occurs just after the container's stop method is called.
     * Parameter is the application (WebApplication) being stopped.
     */
    public static Interrupt.Readable1 POST_STOP;

    /**
     * This hook point occurs just before the container's init method is called.
     * Parameters include the application metadata (ApplicationDeploydata) for
     * the application being processed and the ClassLoader it is being assigned.
     * The hook processor may add repositories to the ClassLoader as
     * needed by the application.
     */
    public static Interrupt.Editable3 PRE_INIT;

    /**
     * This hook point occurs just after the container's init method is called.
     * The result of this hook will be the ClassLoader to use with the deployment
     * data, so the hook may actually create a new ClassLoader and return it.
     * Parameters include the application metadata (ApplicationDeploydata) for
     * the application being processed and the ClassLoader it is being assigned.
     */
    public static Interrupt.Editable3 POST_INIT;

    /**
     * This hook point occurs just before the container's destroy method is called.
     * Parameters are the application metadata (ApplicationDeploydata) for
     * the application being processed and the ClassLoader it is being assigned.
     * The hook processor may close any resources it has used with the ClassLoader
     * to avoid memory leaks and other issues.
     */
    public static Interrupt.Editable2 PRE_DESTROY;

    /**
     * This hook point occurs just after the container's destroy method is called.
     * The ClassLoader should not be used by the hook processor.
     * Parameters are the application metadata (ApplicationDeploydata) for
     * the application being processed and the ClassLoader it is being assigned.
     */
    public static Interrupt.Editable2 POST_DESTROY;

    /**
     * This hook point occurs just before the container's reset method is called.
     * The hook processor may take actions or initiate processing necessary for
     * the web application to reset its contents and update its list of loaded
     * servlets.
     * Parameter(s):
     *   app - (WebApplication) The web application being reset.
     */
    public static Interrupt.Readable1 PRE_RESET;

    /**
     * This hook point occurs just after the container's reset method is called.
     * Parameter is the application (WebApplication) being reset.
     */
    public static Interrupt.Readable1 POST_RESET;

    // *********************************************************************
    //                    Interrupt Table Initialization
    // *********************************************************************

    /**
     * We use a static initializer to initialize the interrupt table
     * for a web application protocol. The hooks are defined as members of
     * the WebApplicationProtocol class and fields are filled in reflectively
     * by the protocol.initializeProtocol method.
     * @see InterruptProtocol#initializeProtocol(Class)
     */
    static {
        // Runs once, on first use of this class. Hooks added to the PRE_INIT and POST_INIT points
        // must take three arguments, and those on PRE_DESTROY and POST_DESTROY two, matching their
        // Editable types.
        initializeProtocol(WebApplicationProtocol.class);
    }
}

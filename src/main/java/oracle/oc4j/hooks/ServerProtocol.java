package oracle.oc4j.hooks;

import oracle.hooks.Interrupt;
import oracle.hooks.InterruptProtocol;

/**
 * The ServerProtocol class defines the hook events which can occur
 * within the execution of a OC4J server
 */
public class ServerProtocol extends InterruptProtocol {
    /**
     * A hook added here must take one argument, as for the other Readable1 points (Hook.Read1).
     */
    public static Interrupt.Readable1 SERVER_INITIALIZED;

    /**
     * This hook point occurs before the OC4J server checks for updates
     * in the application and web descriptor files. The hooks cannot modify
     * the updates configuration(s) but can stop the update configuration
     * from occuring.
     */
    public static Interrupt.Readable1 PRE_CHECK_FOR_UPDATES;

    /**
     * This hook point occurs after the OC4J server checks for updates and
     * before trying to set the new configuration.
     * Parameter(s):
     *   WebApplicationMBean - (boolean) true, if a javax.management.MBeanServer is running.
     *   oc4jConfig - (boolean) true, if an configuration file has been modified and new
     * configuration can be set for the server.
     */
    public static Interrupt.Readable2 POST_CHECK_FOR_UPDATES;

    /**
     * This hook point occurs before the OC4J server sets the new configuration.
     * Parameter(s):
     *   WebApplicationMBean - (boolean) true, if a javax.management.MBeanServer is running.
     *   oc4jConfig - (boolean) true, if an configuration file has been modified and new
     * configuration can be set for the server.
     */
    public static Interrupt.Readable2 PRE_SET_CONFIG;

    /**
     * This hook point occurs after the OC4J server sets the new configuration.
     * Parameter(s):
     *   WebApplicationMBean - (boolean) true, if a javax.management.MBeanServer is running.
     *   oc4jConfig - (boolean) true, if an configuration file has been modified and new
     * configuration can be set for the server.
     */
    public static Interrupt.Readable2 POST_SET_CONFIG;

    /**
     * This hook point occurs during the destruction of the server
     * Parameter(s):
     *   code - (String) The reason id why the server is terminated.
     *   message - (String) The human readable description why the server is
     *                      is being terminated.
     */
    public static Interrupt.Readable2 SERVER_TERMINATING;

    // *********************************************************************
    //                    Interrupt Table Initialization
    // *********************************************************************

    /**
     * We use a static initializer to initialize the interrupt table
     * for the server protocol. The hooks are defined as members of
     * the ServerProtocol class and fields are filled in reflectively
     * by the protocol.initializeProtocol method.
     * @see InterruptProtocol#initializeProtocol(Class)
     */
    static {
        // Runs on first use of this class, so outside references to these fields see them filled
        // in. This is why UseDeploymentLockFile lists ServerProtocol among its dependent
        // protocols.
        initializeProtocol(ServerProtocol.class);
    }
}

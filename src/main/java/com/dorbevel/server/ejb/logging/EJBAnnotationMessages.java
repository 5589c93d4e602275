/*
 * Static logging helpers for annotation processing of EJBs. Each public method checks the shared
 * logger's level and, if that level is enabled, logs a fixed message key with its arguments; the
 * logger resolves the key through a resource bundle. The logger and its bundle class are set once,
 * during class initialization, and there is no instance state.
 */
package com.dorbevel.server.ejb.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class EJBAnnotationMessages extends EJBMessages {
    /**
     * Built while the class initializes, and the bundle name is the fully qualified name of the
     * loaded bundle class. At that point the bundle field below is still null, so loadClass runs
     * and its result is stored before getName is called.
     */
    private static Logger m_logger = CustomerLogger
            .getLogger(
                "oracle.j2ee.deployment.annotation.ejb",
                (EJBAnnotationMessages.annotationMessageBundleClass == null ? EJBAnnotationMessages.annotationMessageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBAnnotationMessageBundle")
                        : EJBAnnotationMessages.annotationMessageBundleClass).getName());
    /**
     * Has no initializer, so the class stored here while m_logger above was being built is kept
     * and not reset.
     */
    static Class annotationMessageBundleClass;

    /**
     * The arguments fill the message's placeholders in order: first the class name, then the EJB
     * name.
     */
    public static void fineEJBName(final String clsName, final String ejbName) {
        if (isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "J2EE EJB-05004", new Object[] { clsName,
                    ejbName });
        }
    }

    public static void finerWSEndpointInterface(final String interfaceName) {
        if (isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, "J2EE EJB-05005",
                    new Object[] { interfaceName });
        }
    }

    public static void finerMessageListenerInterface(final String interfaceName) {
        if (isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, "J2EE EJB-05006",
                    new Object[] { interfaceName });
        }
    }

    public static void finerLocalInterface(final String interfaceName) {
        if (isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, "J2EE EJB-05007",
                    new Object[] { interfaceName });
        }
    }

    public static void finerRemoteInterface(final String interfaceName) {
        if (isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, "J2EE EJB-05008",
                    new Object[] { interfaceName });
        }
    }

    public static void finerLocalHomeInterface(final String interfaceName) {
        if (isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, "J2EE EJB-05009",
                    new Object[] { interfaceName });
        }
    }

    public static void finerRemoteHomeInterface(final String interfaceName) {
        if (isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, "J2EE EJB-05010",
                    new Object[] { interfaceName });
        }
    }

    public static void warningEJB3WithoutJDK15() {
        if (isLoggable(Level.WARNING)) {
            m_logger.log(Level.WARNING, "J2EE EJB-05001");
        }
    }

    public static void warningWebServicesAnnotation() {
        if (isLoggable(Level.WARNING)) {
            m_logger.log(Level.WARNING, "J2EE EJB-05002");
        }
    }

    public static void warningFailedInvokeWebServicesAnnotationListener() {
        if (isLoggable(Level.WARNING)) {
            m_logger.log(Level.WARNING, "J2EE EJB-05003");
        }
    }

    /**
     * Guards the logging calls, so the argument arrays are built only when the level is enabled.
     */
    private static boolean isLoggable(final Level level) {
        return m_logger.isLoggable(level);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError that carries the ClassNotFoundException as
     * its cause. Thrown during static initialization, it makes this class fail to initialize.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}

/*
 * Static logging helpers for database warnings: data source type lookup, clearing a statement's
 * batch, and connections left open. Two of them go through the inherited logException helper and
 * pass the exception both as a message argument and as its own argument.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class EJBDatabaseMessages extends EJBMessages {
    /**
     * Loads the bundle class during initialization because the field below is still null, then
     * uses its name as the bundle name.
     */
    private static Logger m_logger = CustomerLogger.getLogger(
            "oracle.j2ee.ejb.database",
            (EJBDatabaseMessages.databaseMessageBundleClass == null ? EJBDatabaseMessages.databaseMessageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBDatabaseMessageBundle")
                    : EJBDatabaseMessages.databaseMessageBundleClass).getName());
    static Class databaseMessageBundleClass;

    public static void warningGetDataSourceType(final BeanDescriptor desc,
            final Exception e) {
        if (isLoggable(Level.WARNING)) {
            logException(m_logger, Level.WARNING, "J2EE EJB-04001",
                    new Object[] { getApplicationName(desc),
                            getModuleName(desc), getBeanName(desc), e }, e);
        }
    }

    public static void warningClearBatchOnStatement(final Exception e) {
        if (isLoggable(Level.WARNING)) {
            logException(m_logger, Level.WARNING, "J2EE EJB-04002",
                    new Object[] { e }, e);
        }
    }

    /**
     * The connection object itself is the argument, so its string form appears in the message.
     */
    public static void warningUnclosedConnection(final Object connection) {
        if (isLoggable(Level.WARNING)) {
            m_logger.log(Level.WARNING, "J2EE EJB-04003", new Object[] { connection });
        }
    }

    private static boolean isLoggable(final Level level) {
        return m_logger.isLoggable(level);
    }

    /**
     * A missing bundle class surfaces as a NoClassDefFoundError with the original exception
     * attached as its cause.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}

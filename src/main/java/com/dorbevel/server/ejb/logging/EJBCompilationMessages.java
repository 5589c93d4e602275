/*
 * Static logging helpers for EJB compilation and deployment events: table creation and deletion,
 * SQL error details, data source lookup failures, wrapper directories and generated stubs. The
 * methods that check the level build their arguments only when that level is enabled. Most
 * arguments lead with the application and module names, taken from the package or bean descriptor
 * through inherited helpers.
 */
package com.dorbevel.server.ejb.logging;

import com.dorbevel.server.ejb.database.TableView;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.EJBPackage;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class EJBCompilationMessages extends EJBMessages {
    /**
     * Initialized the same way as the other message classes: the null bundle field makes loadClass
     * run, and the loaded class's name becomes the bundle name.
     */
    private static Logger m_logger = CustomerLogger
            .getLogger(
                "oracle.j2ee.ejb.compilation",
                (EJBCompilationMessages.compilationMessageBundleClass == null ? EJBCompilationMessages.compilationMessageBundleClass = loadClass("com.dorbevel.server.ejb.logging.i18n.EJBCompilationMessageBundle")
                        : EJBCompilationMessages.compilationMessageBundleClass).getName());
    /**
     * Has no initializer, so the class assigned while m_logger was being initialized stays.
     */
    static Class compilationMessageBundleClass;

    public static void infoAutoCreateTable(final EJBPackage pkg,
            final String createTableStatement) {
        if (isLoggable(Level.INFO)) {
            m_logger.log(Level.INFO, "J2EE EJB-00001", new Object[] {
                    getApplicationName(pkg), getModuleName(pkg),
                    createTableStatement });
        }
    }

    /**
     * Only the table's name is logged, taken from the underlying table of the given view.
     */
    public static void infoAutoDeleteTable(final EJBPackage pkg,
            final TableView table) {
        if (isLoggable(Level.INFO)) {
            m_logger.log(Level.INFO, "J2EE EJB-00002", new Object[] {
                    getApplicationName(pkg), getModuleName(pkg),
                    table.getTable().getName() });
        }
    }

    /**
     * Logs with no level check and no arguments, so only the logger's own level filtering applies.
     */
    public static void warningPrintMessage() {
        m_logger.log(Level.WARNING, "J2EE EJB-00004"); //$NON-NLS-1$
    }

    public static void warningPrintSQLState(final String sqlState) {
        if (isLoggable(Level.WARNING)) {
            m_logger.log(Level.WARNING, "J2EE EJB-00003", new Object[] { sqlState });
        }
    }

    public static void warningPrintSQLMessage(final String sqlMessage) {
        if (isLoggable(Level.WARNING)) {
            m_logger
                    .log(Level.WARNING, "J2EE EJB-00004", new Object[] { sqlMessage });
        }
    }

    /**
     * The int code is boxed into an Integer because message arguments must be objects.
     */
    public static void warningPrintSQLVendor(final int errorCode) {
        if (isLoggable(Level.WARNING)) {
            m_logger
                    .log(Level.WARNING, "J2EE EJB-00005", new Object[] { new Integer(
                            errorCode) });
        }
    }

    public static void severeGetDataSourceName(final EJBPackage pkg,
            final String message) {
        if (isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE, "J2EE EJB-00006", new Object[] {
                    getApplicationName(pkg), getModuleName(pkg), message });
        }
    }

    /**
     * Takes a bean descriptor instead of a package, so the bean name is added after the
     * application and module names.
     */
    public static void severeGetDataSourceType(final BeanDescriptor desc,
            final String message) {
        if (isLoggable(Level.SEVERE)) {
            m_logger.log(Level.SEVERE, "J2EE EJB-00007", new Object[] {
                    getApplicationName(desc), getModuleName(desc),
                    getBeanName(desc), message });
        }
    }

    public static void warningCreateWrapperDir(final EJBPackage pkg,
            final String wrapperDir, final String path, final String message) {
        if (isLoggable(Level.WARNING)) {
            m_logger.log(Level.WARNING, "J2EE EJB-00008", new Object[] {
                    getApplicationName(pkg), getModuleName(pkg), wrapperDir,
                    path, message });
        }
    }

    public static void warningWrapperDirPermission(final EJBPackage pkg,
            final String wrapperDir, final String path) {
        if (isLoggable(Level.WARNING)) {
            m_logger.log(Level.WARNING, "J2EE EJB-00009", new Object[] {
                    getApplicationName(pkg), getModuleName(pkg), wrapperDir, path });
        }
    }

    /**
     * The whole vector of generated files is passed as a single argument, so it appears through
     * its own string form.
     */
    public static void finerGeneratedStubs(final EJBPackage pkg, final Vector files) {
        if (isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, "J2EE EJB-00010", new Object[] {
                    getApplicationName(pkg), getModuleName(pkg), files });
        }
    }

    private static boolean isLoggable(final Level level) {
        return m_logger.isLoggable(level);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the cause attached, so a missing
     * bundle class stops class initialization.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}

/*
 * Serializes configuration, deployment and undeployment work across OC4J processes that share one
 * lockfile by holding an exclusive OS file lock around pairs of server and application hook
 * points. activate opens the lockfile channel into static state and registers hook pairs: each
 * PRE_ hook blocks in getDeploymentLock until the lock is won, and the matching POST_ hook calls
 * releaseDeploymentLock. installIfNeeded loads the extension dynamically only when the
 * process-count property is greater than one. The channel and lock are static, so each JVM holds
 * at most one lock at a time, and a release must come between any two acquires.
 */
package oracle.oc4j.extensions;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.logging.Logger;

import oracle.classloader.ClassLoaderQuery;
import oracle.hooks.Extension;
import oracle.hooks.Hook;
import oracle.hooks.InterruptProtocol;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.hooks.ApplicationProtocol;
import oracle.oc4j.hooks.ServerProtocol;

/**
 * A extension that causes a shared lockfile to be used to restrict
 * deployment on multi-processed OC4Js to once at a time across all
 * processes using the same lockfile.
 */
public class UseDeploymentLockFile implements Extension {
    /**
     * Opened once in activate and shared by every acquire and release in this JVM.
     */
    private static FileChannel s_lockFile = null;
    /**
     * Non-null only while this JVM holds the lock; isLocked and releaseDeploymentLock depend on
     * it.
     */
    private static FileLock s_lock = null;
    private static Logger s_logger =
        TraceLogger.getLogger(UseDeploymentLockFile.class);
    /**
     * Protected and checked for null in activate, so a value set before activation replaces the
     * default path.
     */
    protected static String s_lockFileName = null;
    private static final String NUMPROCS_PROPERTY_STRING =
        "oracle.ons.numprocs";


    /** Called when the extension is turned on */
    public void activate(String[] args) {
        if (s_lockFileName == null) {
            // For example, a home directory of /opt/oc4j gives /opt/oc4j/DEPLOYMENT_LOCK;
            // processes contend only if they resolve to the same file.
            s_lockFileName =
                ClassLoaderQuery.getHomeDirectory() +
                "/DEPLOYMENT_LOCK";
        }

        try {
            // Mode "rw" creates the file if it does not exist yet.
            s_lockFile = new RandomAccessFile(s_lockFileName, "rw").getChannel();
        } catch (Throwable e) {
            // Failing here stops activate before any hook is registered, so no half-installed lock
            // protocol is left behind.
            throw (RuntimeException)
                new RuntimeException("Unable to open deployment lockfile: " +
                                     s_lockFileName).initCause(e);
        }


        // Each PRE_ hook must be matched by its POST_ hook; a PRE_ without its POST_ would leave
        // the lock held and keep other processes polling forever.
        ServerProtocol.PRE_SET_CONFIG.addHook("GetLock",
                                              new GetLockReadSetConfig());
        ServerProtocol.POST_SET_CONFIG.addHook("ReleaseLock",
                                               new ReleaseLockReadConfig());
        ServerProtocol.PRE_CHECK_FOR_UPDATES.addHook("GetLock",
                                                     new GetLockReadCheckForUpdate());
        ServerProtocol.POST_CHECK_FOR_UPDATES.addHook("ReleaseLock",
                                                      new ReleaseLockReadCheckForUpdates());
        ApplicationProtocol.PRE_DEPLOY_APPLICATION.addHook("GetLock",
                                                           new GetLockDeployApplication());
        ApplicationProtocol.POST_DEPLOY_APPLICATION.addHook("ReleaseLock",
                                                            new ReleaseLockDeployApplication());
        ApplicationProtocol.PRE_UNDEPLOY_APPLICATION.addHook("GetLock",
                                                             new GetLockEditUndeployApplication());
        ApplicationProtocol.POST_UNDEPLOY_APPLICATION.addHook("ReleaseLock",
                                                              new ReleaseLockUndeployApplication());
        ApplicationProtocol.PRE_UPDATE_EJB_MODULE.addHook("GetLock",
                                                          new GetLockEditEJBModule());
        ApplicationProtocol.POST_UPDATE_EJB_MODULE.addHook("ReleaseLock",
                                                           new ReleaseLockUpdateEJBMOdule());
    }


    /** Utility method that returns a list of protocol classes that
        must be loaded before hooks in this extension are initialized */
    public Class[] getDependentProtocols() {
        // These protocols must load first so their static initializers fill in the hook fields
        // that activate adds hooks to.
        return new Class[]{ApplicationProtocol.class,
                           ServerProtocol.class};
    }

    // Utility methods that get and release the shared deployment lock
    protected static void getDeploymentLock() {
        long start = System.currentTimeMillis();
        try {
            boolean firstWait = true;
            // tryLock returns null while another process holds the lock, so the loop polls. If
            // this JVM already holds an overlapping lock, tryLock throws instead, and the catch
            // below wraps that.
            while (null == (s_lock = s_lockFile.tryLock(0L, 0L, false))) {
                if (firstWait) {
                    firstWait = false;
                    s_logger.finest("Waiting for the deployment lock");
                }
                // Polls every two seconds with no timeout; an interrupt during sleep ends the wait
                // through the catch below.
                Thread.currentThread().sleep(2000L);
            }
        } catch (Exception e) {
            throw (RuntimeException) (new RuntimeException("Error, unable to obtain deployment lock")).initCause(e);
        }
        // Whole seconds only: a 4500 ms wait is reported as 4 seconds.
        s_logger.finest("Got the deployment lock after waiting for " +
                        ((System.currentTimeMillis() - start) / 1000L) +
                        " seconds.");
    }

    protected static void releaseDeploymentLock() {
        // A release without a prior successful acquire fails fast instead of being ignored.
        if (null == s_lock) {
            throw new IllegalStateException("Attempted to release deployment lock while lock not currently held.");
        }
        try {
            s_lock.release();
            // Cleared only after release succeeds, so if release throws, the lock still counts as
            // held.
            s_lock = null;
            s_logger.finest("Released the deployment lock.");
        } catch (Exception e) {
            throw (RuntimeException) (new RuntimeException("Error while releasing deployment lock.")).initCause(e);
        }
    }

    protected static boolean isLocked() {
        return (null != s_lock);
    }

    /**
     * Utility method that, if necessary, installs this extension as a
     * dynamic extension.
     * Will only install the hook if there is more than one process in
     * the OC4J cluster.
     */
    public static void installIfNeeded() {
        try {
            boolean clustered = false;
            String num = System.getProperty(NUMPROCS_PROPERTY_STRING);
            if (num != null) {
                // "2" or more turns on locking; "1" or an absent property does not; a non-numeric
                // value throws and is caught below.
                clustered = (Integer.parseInt(num) > 1);
            }

            if (clustered) {
                s_logger.finer("Installing File lock hooks");
                InterruptProtocol.loadDynamicExtension(UseDeploymentLockFile.class.getName(), null);
            } else {
                s_logger.finer("File lock hooks not installed");
            }
        } catch (Throwable t) {
            s_logger.finer("File lock hooks not installed: " +
                           t.getLocalizedMessage());
            // Ignore, it wasn't installed
        }
    }


    // Edit point hook classes
    protected static class ReleaseLockUpdateEJBMOdule implements Hook.Edit2 {
        /**
         * Release hooks ignore their arguments and return null; only the interface arity differs,
         * to match each POST_ hook point's parameter count.
         */
        public Object execute(Object arg1, Object arg2) {
            releaseDeploymentLock();
            return null;
        }
    }

    protected static class ReleaseLockDeployApplication implements Hook.Edit2 {
        public Object execute(Object arg1, Object arg2) {
            releaseDeploymentLock();
            return null;
        }
    }

    protected static class ReleaseLockUndeployApplication implements Hook.Edit1 {
        public Object execute(Object arg1) {
            releaseDeploymentLock();
            return null;
        }
    }

    protected static class ReleaseLockReadCheckForUpdates implements Hook.Read2 {
        public void execute(Object arg1, Object arg2) {
            releaseDeploymentLock();
        }
    }

    protected static class ReleaseLockReadConfig implements Hook.Read2 {
        public void execute(Object arg1, Object arg2) {
            releaseDeploymentLock();
        }
    }

    /**
     * Three arguments match PRE_UPDATE_EJB_MODULE, while its release partner takes two, matching
     * POST_UPDATE_EJB_MODULE.
     */
    protected static class GetLockEditEJBModule implements Hook.Edit3 {
        public Object execute(Object arg1, Object arg2, Object arg3) {
            getDeploymentLock();
            return null;
        }
    }

    protected static class GetLockDeployApplication implements Hook.Edit2 {
        public Object execute(Object arg1, Object arg2) {
            getDeploymentLock();
            return null;
        }
    }

    protected static class GetLockEditUndeployApplication implements Hook.Edit1 {
        public Object execute(Object arg1) {
            getDeploymentLock();
            return null;
        }
    }

    /**
     * Takes one argument for PRE_CHECK_FOR_UPDATES; its release partner takes two for
     * POST_CHECK_FOR_UPDATES.
     */
    protected static class GetLockReadCheckForUpdate implements Hook.Read1 {
        public void execute(Object arg1) {
            getDeploymentLock();
        }
    }





    protected static class GetLockReadSetConfig implements Hook.Read2 {
        public void execute(Object arg1, Object arg2) {
            getDeploymentLock();
        }
    }


}

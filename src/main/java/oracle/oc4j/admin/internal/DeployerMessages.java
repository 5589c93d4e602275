/*
 * Holds each message id's MessageFormat pattern. Notifier fills {0}, {1} and so on from the params
 * it is given, and shows an id missing from this table as the id itself.
 */
package oracle.oc4j.admin.internal;

import java.util.ListResourceBundle;

/**
 * The texts of the deployment operations' progress messages, by message id.
 */
public class DeployerMessages extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return contents;
  }

  /**
   * An id beginning WARNING_ is logged at WARNING level. For example, START_OPERATION with params
   * deploy and shop reads "deploy: operation on shop started"; the _TIME forms take two more
   * params after "completed in".
   */
  static final Object[][] contents = {
    { "START_OPERATION", "{0}: operation on {1} started" },
    { "OPERATION_COMPLETES_TIME", "{0}: operation on {1} completed in {2} {3}" },
    { "OPERATION_COMPLETES_AND_RESTART_REQUIRED_TIME", "{0}: operation on {1} completed in {2} {3}; the server must be restarted" },
    { "OPERATION_COMPLETES", "{0}: operation on {1} completed" },
    { "OPERATION_COMPLETES_AND_RESTART_REQUIRED", "{0}: operation on {1} completed; the server must be restarted" },
    { "OPERATION_FAILED", "{0}: operation on {1} failed" },
    { "OPERATION_CANCELLED", "{0}: operation on {1} cancelled" },
    { "RUNTIME_EXCEPTION", "Runtime error: {0}" },
    { "NO_PREVIOUS_DEPLOYMENT_FOR_CONNECTOR", "No previous deployment of connector {0}" },
    { "UNDEPLOY_PREVIOUS_DEPLOYMENT", "Undeploying the previous deployment" },
    { "WARNING_UNABLE_TO_UNDEPLOY_PREVIOUS_CONNECTOR_DEPLOYMENT", "Unable to undeploy the previous deployment of connector {0}" },
    { "UNABLE_TO_REMOVE_CONNECTOR_DIR", "Unable to remove the connector folder" },
    { "UNABLE_TO_REMOVE_CONNECTOR_DIR_IN_APP_DEPLOY", "Unable to remove the connector folder in the application deployment folder" },
    { "WEB_MODULE_BOUND", "Web module {0} bound to web site {1} at {2}" },
    { "ERROR_STORING_WEBSERVICE_DEPLOYMENT_DESC", "Unable to store the web services deployment descriptor {0}" },
    { "WARNING_APPLICATION_DOESNOT_EXIT_FOR_UNDEPLOY", "Application {0} does not exist; nothing to undeploy" },
  };
}

package oracle.j2ee.deployment;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of the deployment messages, in the default locale.
 */
public class DeploymentMessages
{
  private DeploymentMessages()
  {
  }

  private static String format(String key, Object... args)
  {
    return MessageFormat.format(ResourceBundle.getBundle(DeploymentMessageBundle.class.getName()).getString(key), args);
  }

  /** A connector of that name is already deployed to the application. */
  public static String warningDuplicateConnectorName(String connector, String application)
  {
    return format("J2EE DEP-00003", connector, application);
  }
}

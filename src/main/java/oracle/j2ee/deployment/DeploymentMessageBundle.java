package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts of the deployment messages, the bundle the locale variants fall back to.
 */
public class DeploymentMessageBundle extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * DEP-00003 is also the message of the DeployerException for a duplicate connector name.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "<{0} name=\"{1}\" ... /> in orion-application-client.xml has no " + 
      "corresponding source entry in application-client.xml" } ,

    { "J2EE DEP-00002", 
      "There are multiple mappings for the servlet name {0}, but only the " + 
      "first ({1}) is considered for the web service endpoint" } ,

    { "J2EE DEP-00003", 
      "Unable to deploy the connector named ''{0}''.  A connector with the " + 
      "same name is already deployed to the application ''{1}''." } ,

    { "J2EE DEP-00004", 
      "Warning: {0} is not a valid attribute name of the ojsp-init element." + 
      " Found in {1}WEB-INF/orion-web.xml" } ,

    { "J2EE DEP-00005", 
      "The reference with ref-name \"{0}\" is already defined by an annotation " +
      "or a deployment descriptor entry. The values of the existing reference " +
      "are overridden by the values from the deployment descriptor." } ,
  };

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}

/*
 * Maps each deployment key, EJB-03001 through EJB-03047, to the pattern the deployment logger
 * resolves it to. The bracketed prefix carries context: usually one bean or module name as {0},
 * the application and module as {0}:{1} in EJB-03008, EJB-03009, EJB-03022 and EJB-03023, and no
 * prefix at all in keys such as EJB-03006, EJB-03010 or EJB-03043. Later placeholders take the
 * caller's remaining parameters in array order, so a caller and its row must agree on count and
 * order; EJB-03045, for example, takes bean name, descriptor and type as {0}, {1} and {2}.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English log texts for EJB deployment messages, one row per message ID. The locale variants
 * repeat these same IDs.
 */
public class EJBDeploymentMessageBundle extends LogMessageBundle implements EJBMessageIDs
{

   /**
    * Returns the shared static table itself, not a copy.
    */
   protected Object[][] getContents()
   {
      // CONTENTS is declared further down, but as a static field it is filled during class
      // initialization, before any instance exists to call this method, so the table returned is
      // never null. Adding a row for a new key makes that key resolvable without any other change
      // to this class.
      return CONTENTS;
   }

   /**
    * A pattern with placeholders writes an apostrophe as '' (MessageFormat); EJB-03005 prints 'name'.
    */
   private static final Object[][] CONTENTS = new Object[][]
   {
      {"J2EE EJB-03001", "[{0}] The EJB module contains no beans."},
      {"J2EE EJB-03002", "[{0}] Defining more than one persistence manager entry is not supported. The persistence manager has already been set to {1}."},
      {"J2EE EJB-03003", "[{0}] An exception occurred while notifying the persistence manager (operation {1}): {2}."},
      {"J2EE EJB-03004", "[{0}] An exception occurred while getting the default data source name: {1}."},
      {"J2EE EJB-03005", "[{0}] Using pm-name is not supported. Specify the persistence manager to use with <persistence-manager> ''name'' instead."},
      {"J2EE EJB-03006", "The value 'native_cmp' is deprecated and will be removed in a future release. Use 'orion' instead."},
      {"J2EE EJB-03007", "[{0}] The {1} tag is only valid for stateful session beans."},
      {"J2EE EJB-03008", "[{0}:{1}] Deploying module {2}: {3}."},
      {"J2EE EJB-03009", "[{0}:{1}] Error loading module {2}: {3}."},
      {"J2EE EJB-03010", "Unable to load the persistence manager class {0}."},
      {"J2EE EJB-03011", "Illegal access while instantiating the persistence manager class: {0}."},
      {"J2EE EJB-03012", "The persistence manager class does not implement the PersistenceManager interface: {0}."},
      {"J2EE EJB-03013", "[{0}] Creating the message-driven home."},
      {"J2EE EJB-03014", "[{0}] Binding the remote home to JNDI location {1}."},
      {"J2EE EJB-03015", "[{0}] Binding the remote bean factory to JNDI location {1}."},
      {"J2EE EJB-03016", "[{0}] Binding the local home to JNDI location: {1}."},
      {"J2EE EJB-03017", "[{0}] Binding the local bean factory to JNDI location {1}."},
      {"J2EE EJB-03018", "[{0}] Unbinding {1}."},
      {"J2EE EJB-03019", "[{0}] Notifying the persistence manager (operation {1})."},
      {"J2EE EJB-03020", "[{0}] Unable to load the class file: {1}."},
      {"J2EE EJB-03021", "[{0}] The <method-params> tag is currently ignored for the {1} tag because the signature is well-known."},
      {"J2EE EJB-03022", "[{0}:{1}] ejbTimeout only supports the NOTSUPPORTED and REQUIRESNEW transaction types. Defaulting to NOTSUPPORTED."},
      {"J2EE EJB-03023", "[{0}:{1}] Ignoring the transaction attribute of the session home create method."},
      {"J2EE EJB-03024", "[{0}] The old_pessimistic locking mode is not supported. The default locking mode will be used instead."},
      {"J2EE EJB-03025", "[{0}] The JAR contains no CMP entity beans. The specified <persistence-manager> node will be ignored."},
      {"J2EE EJB-03026", "[{0}:] The system property ejbdeploy.batch is no longer supported. A batch compilation mode can be specified for each application with the batch-compile attribute in orion-application.xml."},
      {"J2EE EJB-03027", "[{0}] An error occurred while deploying the EJB module: {1}"},
      {"J2EE EJB-03028", "[{0}] Persistence manager override {1} selected. Test mode is enabled. Do not use in production."},
      {"J2EE EJB-03029", "[{0}] Persistence manager override selected. Ignoring the {1} configuration."},
      {"J2EE EJB-03030", "Orion test mode: ignoring the unsupported or invalid EJB-QL string: {0}."},
      {"J2EE EJB-03031", "[{0}] Orion test mode: disabling finder {1}."},
      {"J2EE EJB-03032", "[{0}] Orion test mode: disabling select method {1}."},
      {"J2EE EJB-03033", "[{0}] The USE_JAAS flag is deprecated. Use the <jazn> tag in orion-application.xml to configure JAAS support."},
      {"J2EE EJB-03034", "[{0}] Initializing PersistenceUnitManager."},
      {"J2EE EJB-03035", "[{0}] Parsing META-INF/persistence.xml from persistence root {1}."},
      {"J2EE EJB-03036", "[{0}] Initializing the EntityManagerFactory named {1} with persistence provider {2}."},
      {"J2EE EJB-03037", "[{0}] Destroying PersistenceUnitManager."},
      {"J2EE EJB-03038", "[{0}] Closing the EntityManagerFactory named {1}."},
      {"J2EE EJB-03039", "The TopLink preview persistence provider is enabled, and persistence.xml is not supported."},
      {"J2EE EJB-03040", "[{0}] Binding the EntityManagerFactory named {1} into the JNDI namespace of the application at {2}."},
      {"J2EE EJB-03041", "[{0}] The @Interceptor annotation is deprecated. Use @Interceptors instead."},
      {"J2EE EJB-03042", "[{0}] - Subtag <{1}>: <{2}> is not supported in this release and is taken to be a component class."},
      {"J2EE EJB-03043", "Subtag <{0}>: <{1}> is not supported and is ignored."},
      {"J2EE EJB-03044", "[{0}] - The session bean type declaration (stateless or stateful) is missing for bean {1}."},
      {"J2EE EJB-03045", "[{0}] - The bean type was incorrectly redefined in {1} as {2}."},
      {"J2EE EJB-03046", "[{0}] - The session bean does not define at least one business interface for client access. The bean cannot be accessed or used at run time."},
      {"J2EE EJB-03047", "[{0}] - The transaction management type of the bean was incorrectly overridden in XML with {1}. The run-time behavior of this bean is therefore undefined."}
   };
}

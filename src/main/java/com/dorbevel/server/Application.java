package com.dorbevel.server;

import com.dorbevel.server.connector.deployment.ConnectorArchive;
import com.dorbevel.server.deployment.ConnectorModule;
import com.dorbevel.server.deployment.EnterpriseArchive;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.naming.NamingException;

import oracle.dms.instrument.Noun;
import oracle.dms.instrument.NounIntf;
import oracle.oc4j.admin.internal.Notifier;

/**
 * A deployed application: its configuration ({@link EnterpriseArchive}), its naming context and
 * its running modules. {@link #start()} and {@link #stop()} are the one place where the modules
 * of each kind are started and stopped: resource adapters, then EJB modules, then web modules.
 */
public class Application
{
  private final String name;
  private final EnterpriseArchive config;
  private final Application parent;
  private final ApplicationContext context = new ApplicationContext();
  private final Logger logger;

  public Application(EnterpriseArchive config, Application parent)
  {
    this.name = config.getName();
    this.config = config;
    this.parent = parent;
    this.logger = Logger.getLogger("oracle.j2ee.server.application." + name);
  }

  /** The monitoring noun of the application of that name. */
  public static NounIntf getApplicationNoun(String name)
  {
    return Noun.create(null, name, "J2EEApplication");
  }

  public String getName()
  {
    return name;
  }

  public ApplicationConfig getConfig()
  {
    return config;
  }

  public Application getParent()
  {
    return parent;
  }

  /** The application's naming context. */
  public ApplicationContext getContext()
  {
    return context;
  }

  public Logger getLogger()
  {
    return logger;
  }

  /**
   * Starts the modules of the application, each kind in its turn.
   */
  public void start()
    throws IOException, NamingException
  {
    for (ConnectorModule module : config.getConnectorModules())
      startConnector(module);
  }

  /**
   * Stops the modules, in the reverse order of {@link #start()}.
   */
  public void stop()
  {
    for (ConnectorModule module : config.getConnectorModules())
      if (module.getConnectorArchive() != null)
      {
        module.getConnectorArchive().destroy(logger);
        module.setConnectorArchive(null);
      }
  }

  /**
   * Starts a resource adapter that was just added to the configuration.
   */
  public void addConnector(ConnectorModule module, String param, Notifier notifier)
    throws IOException, NamingException
  {
    startConnector(module);
  }

  /** Unpacks the adapter from the connector folder into the deployment folder and starts it. */
  private void startConnector(ConnectorModule module)
    throws IOException, NamingException
  {
    File rar = new File(ApplicationServer.getInstance().getConfig().getConnectorDirectory(),
                        module.getName() + File.separator + module.getPath());
    File installDir = com.dorbevel.naming.ContextUtils.getFile(
      com.dorbevel.naming.ContextUtils.getContext(config.getDeploymentContext(), module.getName(), true), true);
    module.setConnectorArchive(new ConnectorArchive(module.getName(), rar, installDir));
  }
}

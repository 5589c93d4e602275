/*
 * Formats the JMS server's messages from texts keyed by id with MessageFormat, and logs its events
 * through one java.util.logging logger. Helpers for start failures log at SEVERE and then throw an
 * InstantiationException that carries the cause, so callers use them in place of a throw; the rest
 * only log.
 */
package com.dorbevel.server.jms;

import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ApplicationServer;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;

import oracle.j2ee.jms.oc4j.JMSServerConfig;

/**
 * The JMS server's messages: the texts by id, and the events it logs. A failure that stops the
 * server from starting is logged and thrown on as an InstantiationException.
 */
final class JMSServerMessages
{
  private static final Logger logger = Logger.getLogger("oracle.j2ee.jms");

  /**
   * Filled once by the static block below and only read after that.
   */
  private static final Map<String, String> TEXTS = new HashMap<String, String>();
  static
  {
    // {n} marks the nth argument, and a doubled quote in a pattern prints one apostrophe.
    String[][] texts = {
      { "J2EE JMS-02500", "{0} is not listening." },
      { "J2EE JMS-02501", "{0}: no user for the anonymous login (user \"{1}\", password {2})." },
      { "J2EE JMS-02502", "{0}: unknown user \"{1}\" (password {2})." },
      { "J2EE JMS-02503", "{0}: user \"{1}\" (password {2}) is not authenticated as {3}." },
      { "J2EE JMS-02504", "{0}: user {1} may not {2}." },
      { "J2EE JMS-02505", "JMS provider {0} is not the running server''s {1}." },
      { "J2EE JMS-02506", "{0}: destination {1} exists already." },
      { "J2EE JMS-02507", "{0}: persistence file {1} is used by {2} already." },
      { "J2EE JMS-02509", "{0}: {1} is bound to {2}; {3} is not bound." },
      { "J2EE JMS-02510", "{0}: no transaction id is left for {1}." },
      { "J2EE JMS-02511", "{0}: the persistent destinations changed while XA transactions are in doubt. Before: {1} Now: {2}" },
      { "J2EE JMS-02513", "The exception queue jms/Oc4jJmsExceptionQueue cannot be removed." },
      { "J2EE JMS-02515", "{0}: destination {1} is in use." },
      { "J2EE JMS-03202", "{0}: unknown domain \"{1}\"; give queue or topic." },
      { "J2EE JMS-03204", "{0}: no destination {1}." },
    };
    for (String[] t : texts)
      TEXTS.put(t[0], t[1]);
  }

  private JMSServerMessages()
  {
  }

  static String getMessage(String id, Object... args)
  {
    String text = TEXTS.get(id);
    // The id always leads the text. For example, getMessage("J2EE JMS-02515", "remove", "q") gives
    // "J2EE JMS-02515 remove: destination q is in use."; an unknown id gives the id and a space.
    return id + " " + (text == null ? "" : MessageFormat.format(text, args));
  }

  private static InstantiationException instantiation(String msg, Throwable cause)
  {
    logger.log(Level.SEVERE, msg, cause);
    // The cause's text is added only when there is a cause; InstantiationException has no cause
    // constructor, so initCause links it.
    InstantiationException ie = new InstantiationException(msg + (cause == null ? "" : ": " + cause));
    ie.initCause(cause);
    return ie;
  }

  static void severeServerInstantiation(ApplicationServer server, Throwable t) throws InstantiationException
  {
    // Never returns normally: the built exception is always thrown.
    throw instantiation("The JMS server of " + server + " cannot be created", t);
  }

  static void severeSetConfig(JMSServerConfig config, InstantiationException ex) throws InstantiationException
  {
    logger.log(Level.SEVERE, "The JMS server cannot start with " + config, ex);
    // The same exception is thrown again, not wrapped.
    throw ex;
  }

  static void infoServerNotListening(JMSServer server)
  {
    logger.info(server + " is disabled: its factories and destinations are bound, no port is listened to.");
  }

  static void severeUnableToBind(ApplicationContext ctx, Map bindings, NamingException ex) throws InstantiationException
  {
    // The message names the keys of the bindings that could not be bound.
    throw instantiation("Unable to bind " + bindings.keySet() + " into " + ctx, ex);
  }

  static void warningPersistenceDisabled(JMSServer server, int count)
  {
    logger.warning(server + ": persistence is off; " + count + " persistent destination(s) keep their messages in memory only.");
  }

  static void severeConfigUpdate(JMSServerConfig config, Throwable t)
  {
    logger.log(Level.SEVERE, "Unable to merge the changes of " + config, t);
  }

  static void severeStoreConfig(JMSServerConfig config, Throwable t)
  {
    logger.log(Level.SEVERE, "Unable to save " + config, t);
  }

  static void severePortInUse(int port) throws InstantiationException
  {
    // Has no cause, so the message has no ": cause" suffix.
    throw instantiation("The JMS port " + port + " is in use", null);
  }

  static void infoRecoveringTxns(JMSServer server, int committed, int rolledBack, int prepared)
  {
    logger.info(server + ": recovering transactions: " + committed + " committed, " + rolledBack + " rolled back, " + prepared + " XA prepared.");
  }

  static void infoRecoveringLocalTxns(JMSServer server, DorbevelDestination d)
  {
    logger.info(server + ": recovering the transactions of " + d);
  }

  static void warningPersistenceFileRemoval(JMSServer server, String file, String name)
  {
    logger.warning(server + ": unable to remove the persistence file " + file + " of " + name);
  }
}

package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English log messages for the EJB runtime, keyed by message ID. The locale variants repeat these
 * same IDs.
 */
public class EJBRuntimeMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  /**
   * {0}, {1} and {2} are the application, module and bean names where a message names a bean. In
   * EJB-02012, {3} is the attempt and {4} the total.
   */
  private static final Object[][] CONTENTS =
  {
    {"J2EE EJB-02001", "[{0}:{1}:{2}] Unable to get the home instance."},
    {"J2EE EJB-02002", "[{0}] Replicated stateful session bean object not found"},
    {"J2EE EJB-02003", "[{0}] Duplicate table creation exception."},
    {"J2EE EJB-02004", "[{0}] Timed out waiting for active calls to complete ({1} calls still in progress)."},
    {"J2EE EJB-02005", "[{0}:{1}:{2}] Maximum stateful session instance threshold reached ({3}/{4})."},
    {"J2EE EJB-02006", "[{0}:{1}:{2}] Maximum stateful session memory threshold reached ({3}/{4})."},
    {"J2EE EJB-02007", "[{0}:{1}:{2}] An exception occurred looking up the context value java:comp/env/{3}."},
    {"J2EE EJB-02008", "[{0}:{1}:{2}] Maximum delivery count exceeded for transacted message {3}."},
    {"J2EE EJB-02009", "[{0}:{1}:{2}] Unexpected exception from the JMS provider: {3}."},
    {"J2EE EJB-02010", "[{0}:{1}:{2}] Unexpected exception while executing onMessage: {3}."},
    {"J2EE EJB-02011", "[{0}:{1}:{2}] Received message {3}."},
    {"J2EE EJB-02012", "[{0}:{1}:{2}] Retrying JMS connection (attempt {3} of {4})."},
    {"J2EE EJB-02013", "[{0}:{1}:{2}] Exception while closing message consumer {3}."},
    {"J2EE EJB-02014", "[{0}:{1}:{2}] All message consumer threads have ended because of provider errors; shutting down the MDB."},
    {"J2EE EJB-02015", "[{0}:{1}:{2}] Sleeping {3} seconds before retrying the JMS connection."},
    {"J2EE EJB-02020", "[{0}:{1}:{2}] UserTransaction access from a CMT bean is deprecated. Use container managed transaction demarcation instead."},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}

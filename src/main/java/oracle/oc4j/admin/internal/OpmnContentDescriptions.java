/*
 * Root bundle that OpmnContentDescriptionHelper falls back to when no locale-specific bundle
 * supplies a key. A key missing here comes back unchanged as its own description.
 */
package oracle.oc4j.admin.internal;

import java.util.ListResourceBundle;

/**
 * English (root) descriptions of the opmn.xml content shown by the OPMN MBeans.
 */
public class OpmnContentDescriptions extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents_;
  }

  /**
   * Keys are dotted paths joined the way the helper joins them: OC4J, start-parameters and
   * java-options become "OC4J.start-parameters.java-options". The OC4J part matches a process's
   * module-id prefix.
   */
  private static final Object[][] contents_ = new Object[][] {
    { "xmlnodeattrs", "Attributes of an opmn.xml element" },
    { "moduleparams", "Module parameters by category" },
    { "envvariable", "Environment variable" },
    { "portinfo", "Ports by id" },
    { "env.id", "Variable name" },
    { "env.value", "Values, in order" },
    { "env.append", "Whether the value is appended to the inherited one" },
    { "env.process-conversion", "Whether the value is converted for the platform" },
    { "OC4J.start-parameters", "Parameters used to start the server process" },
    { "OC4J.stop-parameters", "Parameters used to stop the server process" },
    { "OC4J.start-parameters.java-options", "Java options of the server process" },
    { "OC4J.stop-parameters.java-options", "Java options of the stop command" },
  };
}

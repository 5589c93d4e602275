/*
 * Holds the root texts for the configuration error codes, each stored under the key "CFG-" plus
 * the code padded to five digits. ConfigMBeanExceptionHelper looks a text up by that key and fills
 * its {0}, {1}… placeholders with the caller's arguments in order. The numbering has gaps, so a
 * code that is not listed here has no text.
 */
package oracle.j2ee.admin.jmx.exception.config;

import java.util.ListResourceBundle;

/**
 * English (root) texts of the configuration MBean error codes.
 */
public class ConfigMBeanExceptionMessages extends ListResourceBundle
{
  /**
   * Hands back the shared static array itself, not a copy; ListResourceBundle reads it when the
   * bundle loads.
   */
  public Object[][] getContents()
  {
    return contents_;
  }

  /**
   * The number of placeholders differs by key: CFG-00019 takes four arguments (value, parameter,
   * category, owner), while CFG-00012 takes one, so callers must pass them in this order.
   */
  private static final Object[][] contents_ = new Object[][] {
    { "CFG-00012", "Invalid environment variable name \"{0}\"." },
    { "CFG-00013", "Invalid element \"{0}\"; expected one of: {1}." },
    { "CFG-00014", "Unsupported attribute type {0}; only java.lang types are accepted." },
    { "CFG-00015", "Invalid value \"{0}\"." },
    { "CFG-00017", "Invalid parameter category \"{0}\" for {1}." },
    { "CFG-00018", "Invalid parameter name \"{0}\" in category \"{1}\" for {2}." },
    { "CFG-00019", "Invalid value \"{0}\" for parameter \"{1}\" in category \"{2}\" for {3}." },
    { "CFG-00020", "Cannot read {0}: {1}" },
    { "CFG-00021", "Cannot write {0}: {1}" },
    { "CFG-00022", "Element \"{0}\" not found in {1}." },
    { "CFG-00023", "Invalid attribute \"{0}\" for element \"{1}\"." },
    { "CFG-00024", "Invalid value \"{0}\" for attribute \"{1}\" of element \"{2}\"." },
    { "CFG-00025", "Port \"{0}\" not found." },
    { "CFG-00026", "The process manager failed: {0}" },
    { "CFG-00055", "Server instance \"{0}\" already exists in group \"{1}\"." },
    { "CFG-00056", "Server instance \"{0}\" not found in group \"{1}\"." },
    { "CFG-00057", "Group \"{0}\" already exists." },
    { "CFG-00058", "Invalid name \"{0}\"." },
    { "CFG-00059", "Failed to create the server instance: {0}" },
    { "CFG-00060", "Group \"{0}\" not found." },
    { "CFG-00061", "Group \"{0}\" still holds processes." },
    { "CFG-00062", "The id of {0} cannot be changed." },
    { "CFG-00063", "Failed to remove the server instance: {0}" },
    { "CFG-00070", "Server instance \"{0}\" is running and cannot be removed." },
    { "CFG-00074", "Group \"{0}\" is running and cannot be disabled." },
  };
}

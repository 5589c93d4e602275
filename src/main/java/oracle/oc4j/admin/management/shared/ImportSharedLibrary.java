package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * A shared library that another shared library imports, named with its version range.
 */
public class ImportSharedLibrary implements Serializable
{
}

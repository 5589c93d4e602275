package oracle.oc4j.configuration;

import java.util.List;

/**
 * The naming environment that a J2EE component (bean, servlet, ...) declares: its env entries
 * and references, which the container binds under java:comp/env and injects.
 */
public interface J2EEContextDescriptor
{
  String getDisplayName();

  List getEnvironmentEntries();

  List getResourceReferences();

  List getResourceEnvironmentReferences();

  List getDestinationReferences();

  List getEJBReferences();

  List getServiceReferences();

  List getPersistenceUnitReferences();

  List getPersistenceContextReferences();
}

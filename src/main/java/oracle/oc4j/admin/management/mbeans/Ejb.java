/*
 * Marker interface for EJB MBeans, combining the proxy, managed-object and statistics-provider
 * contracts.
 */
package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.EjbProxy;

public abstract interface Ejb
  extends EjbProxy, J2EEManagedObject, StatisticsProvider
{
}

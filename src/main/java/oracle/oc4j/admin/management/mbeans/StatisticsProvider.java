package oracle.oc4j.admin.management.mbeans;

import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.management.mbeans.proxies.StatisticsProviderProxy;

/**
 * Handle for implemented J2EE JMX statistic types.
 */
public interface StatisticsProvider
extends
        StatisticsProviderProxy
{

    /**
     * Get the Stats object for this MBean. Depending on the
     * implementation, this may or may not be an instance of
     * one of the more specific statistic types defined
     * in JSR77.
     */
    public Stats getstats();
}

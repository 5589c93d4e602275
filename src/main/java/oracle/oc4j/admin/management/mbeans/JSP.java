/*
 * Model MBean for one JSP component that exposes a single read-only stats attribute. Each
 * constructor stores the callback and calls init to register that attribute's metadata. Each read
 * of stats builds a new statistics object from the execution phase event that the callback
 * supplies, wrapped as a service-time statistic and an active-request statistic. Whether
 * statistics are offered at all follows a static server-wide flag.
 */
package oracle.oc4j.admin.management.mbeans;

import com.dorbevel.server.ApplicationServer;

import java.util.Locale;

import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.dms.instrument.PhaseEvent;
import oracle.oc4j.admin.management.callbackinterfaces.JSPCallBackIf;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSMetric;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSRangeStatistic;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatistic;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSTimeStatistic;

public class JSP extends ModuleComponentBase implements JSPMBean 
{
    //-----------------------------------------------------
    //  Instance data
    //-----------------------------------------------------
    JSPCallBackIf callBackIf_ = null;

    //-----------------------------------------------------
    //  Constructors and initialization
    //-----------------------------------------------------
    public JSP(JSPCallBackIf callBackIf, String domain, String j2eeServerName, String j2eeAppName,
               String moduleName, String compName)
    {
        // All three component constructors pass the same 0 and 5 to the base class.
        super(domain, j2eeServerName, j2eeAppName,
              moduleName, 0, compName, 5);
        
        callBackIf_ = callBackIf;

        // init runs after the base constructor because it adds metadata through inherited methods.
        init();
    }

    public JSP(JSPCallBackIf callBackIf, String j2eeServerName, String j2eeAppName,
               String moduleName, String compName)
    {
        // With no domain argument, the base class gets "standalone" in that position.
        super("standalone", j2eeAppName,
              moduleName, 0, compName, 5);
        
        callBackIf_ = callBackIf;

        init();
    }

    public JSP(JSPCallBackIf callBackIf, String j2eeAppName,
               String moduleName, String compName)
    {
        super("standalone", j2eeAppName,
              moduleName, 0, compName, 5);
        
        callBackIf_ = callBackIf;

        init();
    }

    //-----------------------------------------------------
    //  Copy-in for Model MBean; used for report creation
    //-----------------------------------------------------
    public JSP(Locale loc)
    {
        super(loc);

        init();
    }

    //-----------------------------------------------------
    //  My init; copy into other ctors
    //-----------------------------------------------------
    protected void init()
    {
        // Registers stats as readable, not writable and without an is-style getter; its type is
        // the J2EE Stats interface, which getstats returns.
        addModelMBeanAttributeInfo
        (
            new ModelMBeanAttributeInfo( "stats",
                                         "javax.management.j2ee.statistics.Stats",
                                         getLocalizedMessage( "JSP_stats" ),
                                         true,   // readable
                                         false,  // writeable
                                         false ) // is "is"
        );
    }

    //=====================================================
    //  J2EEManagedObject Impl
    //=====================================================
    public String getDescription()
    {
        return getLocalizedMessage("JSP_description");
    }

    //=====================================================
    //  StatisticsProvider Impl
    //=====================================================
    public boolean getstatisticsProvider()
    {
        // Returns the static flag as it is, so every instance reports the same value.
        return ApplicationServer.DMS_GATE;
    }

    public Stats getstats()
    {
		// A new stats object on each call means no metric state is kept between reads.
		DMSStatsImpl stats = new DMSStatsImpl();
        JSPCallBackIf jci = callBackIf_;
        PhaseEvent jspExecPhaseEvent = (PhaseEvent) jci.getJspExecPhaseEvent();
        // Both metrics read the same phase event: ServiceTime in MILLISECOND becomes a time
        // statistic, and ActiveRequest counted in ops becomes a range statistic.
        DMSMetric dmsMetric_time = new DMSMetric(jspExecPhaseEvent, "ServiceTime", getLocalizedMessage( "JSP_exec_time" ), "MILLISECOND");
        DMSMetric dmsMetric_count = new DMSMetric(jspExecPhaseEvent, "ActiveRequest", getLocalizedMessage( "JSP_active_req" ), "ops");

        DMSStatistic[] dmsStats = {new DMSTimeStatistic(dmsMetric_time),
                                   new DMSRangeStatistic(dmsMetric_count)};
		// initStats is called after addDMSStats, so both statistics are already added when it
		// runs.
		stats.addDMSStats(dmsStats);
		stats.initStats();
		return stats;
    }


}

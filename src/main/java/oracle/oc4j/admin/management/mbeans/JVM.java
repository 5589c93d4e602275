package oracle.oc4j.admin.management.mbeans;

import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.classloader.query.ReportQuery;

/**
 * The MBean of the server's JVM ({@code :j2eeType=JVM,name=single,J2EEServer=<server>}). It runs
 * the diagnostic report queries in this VM.
 */
public class JVM
    extends J2EEServerDependentObjectBase
{
    public JVM(String domain, String j2eeServerName)
    {
        super(domain, j2eeServerName);
        setBaseObjectName(":j2eeType=JVM,name=single,J2EEServer=" + j2eeServerName);
        addModelMBeanOperationInfo(
            new ModelMBeanOperationInfo("executeQuery", getLocalizedMessage("jvm_executeQuery"),
                new MBeanParameterInfo[] {
                    new MBeanParameterInfo("queryClassName", "java.lang.String", "queryClassName"),
                    new MBeanParameterInfo("arguments", "[Ljava.lang.String;", "arguments") },
                "java.lang.String", ModelMBeanOperationInfo.INFO));
    }

    public String getDescription()
    {
        return getLocalizedMessage("jvm_description");
    }

    /**
     * The report of the query class named (a ReportQuery, such as oracle.oc4j.query.ThreadPools)
     * for the arguments.
     */
    public String executeQuery(String queryClassName, String[] arguments)
        throws Exception
    {
        return ReportQuery.run(queryClassName, arguments);
    }
}

package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcOc4jCallBackIf;

/**
 * The MBean of an server process-type of opmn.xml,
 * {@code oc4j:type=OpmnProcOc4j,OpmnConfig=<config>,OpmnCompOc4jGroup=<group>,name=<instance>}.
 */
public class OpmnProcOc4j
  extends OpmnProc
{
  public OpmnProcOc4j(OpmnProcOc4jCallBackIf callBackIf)
  {
    super(callBackIf);
  }

  /**
   * Called during meta data construction.
   */
  public OpmnProcOc4j(Locale loc)
  {
    super(loc);
  }

  public String getDescription()
  {
    return getLocalizedMessage("opmnprococ4j_desc");
  }
}

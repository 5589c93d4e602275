package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of a JSP's MBean.
 */
public interface JSPCallBackIf
{
  /** The monitoring phase event (an oracle.dms.instrument.PhaseEvent) timing the JSP's runs. */
  public Object getJspExecPhaseEvent();
}

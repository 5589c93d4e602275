/*
 * Reads and edits the module parameters of one server process element in the process manager's XML
 * configuration, plus its process-set child. Each get, set and remove passes four things to
 * OpmnXmlHelper: the inherited procNode_, the allowed tables ParamCats and ParamNames, and the
 * prefix "OC4J". The tables therefore bound which category and name pairs are handled, and setting
 * also passes the inherited OrderedSubTags. The JVM option methods are shortcuts for the
 * java-options name under start-parameters.
 */
package oracle.oc4j.admin.internal;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcOc4jCallBackIf;

import org.w3c.dom.Element;

/**
 * Callback of an server process-type (module-id="OC4J"). Its module parameters are limited to the
 * categories and names below.
 */
public class OpmnProcOc4jCallBack extends OpmnProcCallBack implements OpmnProcOc4jCallBackIf
{
  static final String[] ParamCats = { "start-parameters", "stop-parameters" };
  /**
   * Row i lists the names allowed under ParamCats[i], so both arrays must keep the same length and
   * order; for example java-bin appears only in the start-parameters row.
   */
  static final String[][] ParamNames =
  { { "java-bin", "java-options", "oc4j-options", "routing-id" },
    { "java-options", "oc4j-options" } };

  public OpmnProcOc4jCallBack(OpmnCompOc4jGroupCallBack parent, Element procNode)
  {
    super(parent, procNode);
  }

  public String getType()
  {
    return "OpmnProcOc4j";
  }

  String getParamPrefix()
  {
    return "OC4J";
  }

  /**
   * Overwrites only the inherited parent_; procNode_ stays the element given to the constructor.
   */
  void setParent(OpmnCompOc4jGroupCallBack parent)
  {
    parent_ = parent;
  }

  public String getParameter(String category, String paramName) throws ConfigMBeanException
  {
    return OpmnXmlHelper.getParameter(procNode_, category, paramName, ParamCats, ParamNames,
                                      "OC4J");
  }

  public void setParameter(String category, String paramName, String paramValue)
    throws ConfigMBeanException
  {
    OpmnXmlHelper.setParameter(procNode_, category, paramName, paramValue, ParamCats, ParamNames,
                               "OC4J", OrderedSubTags);
  }

  public void removeParameter(String category, String paramName) throws ConfigMBeanException
  {
    OpmnXmlHelper.removeParameter(procNode_, category, paramName, ParamCats, ParamNames, "OC4J");
  }

  public String getJVMOptions() throws ConfigMBeanException
  {
    return getParameter("start-parameters", "java-options");
  }

  public void setJVMOptions(String options) throws ConfigMBeanException
  {
    setParameter("start-parameters", "java-options", options);
  }

  /**
   * Sets the process-set of the process: its id and how many processes it runs.
   */
  public void setProcessSet(String id, int numProcs) throws ConfigMBeanException
  {
    Element set = OpmnXmlHelper.getChildElement(procNode_, "process-set", null, null, true,
                                                OpmnXmlHelper.getNodesAfter(OrderedSubTags,
                                                                            OrderedSubTags.length - 1,
                                                                            null));
    set.setAttribute("id", id);
    // Written as a decimal string, e.g. 3 becomes "3"; no range check is made here.
    set.setAttribute("numprocs", Integer.toString(numProcs));
  }
}

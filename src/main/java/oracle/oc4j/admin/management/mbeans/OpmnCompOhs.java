/*
 * Exposes the HTTP server component as a model MBean whose one added operation, setRoutingId,
 * forwards to the component's callback.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnCompOhsCallBackIf;

/**
 * The OPMN component MBean of the HTTP server.
 */
public class OpmnCompOhs
  extends OpmnComp
{
  public OpmnCompOhs(OpmnCompOhsCallBackIf callBackIf)
  {
    super(callBackIf);
    initOhs();
  }

  /**
   * Called during meta data construction.
   */
  public OpmnCompOhs(Locale loc)
  {
    super(loc);
    initOhs();
  }

  /**
   * Declares setRoutingId with persistPolicy OnUpdate, using the same message keys as the server
   * group's operation of that name.
   */
  private void initOhs()
  {
    Map persistenceOnUpdate = new HashMap();
    persistenceOnUpdate.put("persistPolicy", "OnUpdate");
    MBeanParameterInfo[] paramInfo = new MBeanParameterInfo[1];
    paramInfo[0] = new MBeanParameterInfo("routingId", "java.lang.String", getLocalizedMessage("opmncomp_param_routingId"));
    addModelMBeanOperationInfo(new ModelMBeanOperationInfo("setRoutingId", getLocalizedMessage("opmncomp_setRoutingId"),
                                                           paramInfo, "void",
                                                           ModelMBeanOperationInfo.ACTION), persistenceOnUpdate);
  }

  /**
   * Casts the inherited callback on each call; a callback of another type fails with
   * ClassCastException.
   */
  public void setRoutingId(String routingId) throws ConfigMBeanException
  {
    ((OpmnCompOhsCallBackIf)callBackIf_).setRoutingId(routingId);
  }
}

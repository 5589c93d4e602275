/*
 * Wraps an OPMN component element for OHS, naming its MBean class, type and component type "OHS"
 * for the management layer, and lets callers set its routing id.
 */
package oracle.oc4j.admin.internal;

import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionHelper;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnCompOhsCallBackIf;

import org.w3c.dom.Element;

public class OpmnCompOhsCallBack extends OpmnCompCallBack
                                 implements OpmnCompOhsCallBackIf {
    public OpmnCompOhsCallBack(OpmnConfigCallBack parent, Element compNode) {
        super(parent, compNode);
    }

    public String getMBeanClassName() {
        return "oracle.oc4j.admin.management.mbeans.OpmnCompOhs";
    }

    public String getType() {
        return "OpmnCompOhs";
    }

    public String getCompType() {
        return "OHS";
    }

    // routing-id
    public void setRoutingId(String routingId) throws ConfigMBeanException {
        // An invalid routing id raises error 15. A valid one is written as the "routing-id" entry
        // under "start-parameters" through the inherited setParameter.
        if (!OpmnXmlHelper.validateName(routingId)) {
            throw ConfigMBeanExceptionHelper.getException(15, 
                                                          routingId, 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
        setParameter("start-parameters", "routing-id", routingId);
    }
}

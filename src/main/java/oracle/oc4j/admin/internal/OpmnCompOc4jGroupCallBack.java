/*
 * Wraps one component element of an OPMN XML configuration that groups OC4J process-types, and
 * edits that DOM node (compNode_) in place. Its children are handed out as process callbacks, and
 * its parameters are read and written under the OC4J process categories. Creating an instance
 * validates the name, rejects duplicates, adds a process-type element and runs the on-disk
 * creation, dropping the element again if creation fails. Removal can also delete the on-disk
 * instance when it is not running. Disabling is refused while the group is alive at runtime.
 */
package oracle.oc4j.admin.internal;

import java.util.Map;
import java.util.logging.Logger;

import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionHelper;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.config.CreationException;
import oracle.oc4j.admin.config.Oc4jCreator;
import oracle.oc4j.admin.config.Oc4jRemover;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnCompOc4jGroupCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.OpmnProcOc4jCallBackIf;

import org.w3c.dom.Element;

public class OpmnCompOc4jGroupCallBack extends OpmnCompCallBack
                                       implements OpmnCompOc4jGroupCallBackIf {

    private static Logger  logger_          = TraceLogger.getLogger(OpmnCompOc4jGroupCallBack.class);

    public OpmnCompOc4jGroupCallBack(OpmnConfigCallBack parent, Element compNode) {
        super(parent, compNode);
    }

    public String getMBeanClassName() {
        return "oracle.oc4j.admin.management.mbeans.OpmnCompOc4jGroup";
    }

    public String getType() {
        return "OpmnCompOc4jGroup";
    }

    // ******************* Procs *************************************************

    public OpmnProcCallBackIf[] getProcs() {
        Element[] nodes = OpmnXmlHelper.getChildElements(compNode_, "process-type");
        OpmnProcCallBackIf[] procs = new OpmnProcCallBack[nodes.length];
        // Builds one callback per process-type element, in document order, so the result has the
        // same length as the child list.
        for (int i = 0; i < nodes.length; i++) {
            String moduleId = nodes[i].getAttribute("module-id");
            // A module-id of exactly "OC4J" selects the OC4J-specific callback; any other value,
            // including an absent attribute (read as an empty string), gets the generic process
            // callback.
            if ("OC4J".equals(moduleId)) {
                procs[i] = new OpmnProcOc4jCallBack(this, nodes[i]);
            } else {
                procs[i] = new OpmnProcCallBack(this, nodes[i]);
            }//end if
        }//end for
        return procs;
    }

    public boolean isPureOc4jGroup() {
        Element[] nodes = OpmnXmlHelper.getChildElements(compNode_, "process-type");
        // Starts true, so a group with no process-type children counts as pure; the first non-OC4J
        // module-id ends the scan.
        boolean isPure = true;
        for (int i = 0; i < nodes.length; i++) {
            String moduleId = nodes[i].getAttribute("module-id");
            if (!"OC4J".equals(moduleId)) {
                isPure = false;
                break;
            }//end if
        }//end for
        return isPure;
    }

    // *************************Parameters
    public String getParameter(String category, String paramName)
        throws ConfigMBeanException {
        // The group-level parameter is looked up with the OC4J process categories and names, so
        // the group accepts the same parameter set as a single OC4J process.
        return OpmnXmlHelper.getParameter(compNode_, category, paramName,
                                   OpmnProcOc4jCallBack.ParamCats,
                                   OpmnProcOc4jCallBack.ParamNames, "OC4J");
    }

    public void setParameter(String category, String paramName,
                             String paramValue) throws ConfigMBeanException {
        // OrderedSubTags is passed on to the helper along with the OC4J categories and names.
        OpmnXmlHelper.setParameter(compNode_, category, paramName, paramValue, OpmnProcOc4jCallBack.ParamCats,
                            OpmnProcOc4jCallBack.ParamNames, "OC4J", OrderedSubTags);
    }

    public void removeParameter(String category, String paramName) throws ConfigMBeanException {
        OpmnXmlHelper.removeParameter(compNode_, category, paramName,
                                      OpmnProcOc4jCallBack.ParamCats,
                                      OpmnProcOc4jCallBack.ParamNames, "OC4J");
    }

    //************************ Attributes ***********************************

    public void setAttr(String attrName, String attrValue) throws ConfigMBeanException {
        // The id attribute cannot be changed here; error 62 names the component as type:name, e.g.
        // "OpmnCompOc4jGroup:default_group".
        if ("id".equals(attrName)) {
            throw ConfigMBeanExceptionHelper.getException(62,
                                                          getType() + ":" + getname(),
                                                          JMXStateFactory.getJMXState().getLocale());
        }

        // Only a change to "disabled" checks the runtime; enabling and every other attribute skip
        // it.
        if ("status".equals(attrName) && "disabled".equals(attrValue)) {
            // cannot disable the group while it is alive
            if (OpmnRuntimeHelper.isOc4jGroupAlive(getOracleHome(), getname())) {
                throw ConfigMBeanExceptionHelper.getException(74,
                                                              getname(),
                                                              JMXStateFactory.getJMXState().getLocale());
            }
        }
        // The helper gets the inherited CompNodeAttrNames and CompNodeAttrValues along with the
        // new value.
        OpmnXmlHelper.setElementAttr(compNode_, attrName, attrValue, CompNodeAttrNames, CompNodeAttrValues);
    }

    public void setEnabled(boolean enable) throws ConfigMBeanException {
        String status = enable ? "enabled" : "disabled";
        // Going through setAttr means disabling from here also meets the alive-group check.
        setAttr("status", status);
    }

    //************** Mutator Methods ***********************************

    public OpmnProcCallBackIf createOc4j(
                                  String oc4jName, 
                                  String password, 
                                  boolean start,
                                  Map extraParams) throws ConfigMBeanException {
        // Names that fail validation are rejected with error 58 before the XML is touched.
        if (!OpmnXmlHelper.validateName(oc4jName)) {
            throw ConfigMBeanExceptionHelper.getException(58,
                                                          oc4jName, 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
        // must not duplicate
        Element oc4jElem = OpmnXmlHelper.getOc4jElement(compNode_, oc4jName);
        if (oc4jElem != null) {
            // The error reports the id of the found element's parent, the group that already holds
            // an instance with this name.
            String groupId = ((Element)(oc4jElem.getParentNode())).getAttribute("id");
            throw ConfigMBeanExceptionHelper.getException(55, 
                                                          oc4jName, 
                                                          groupId, 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
        OpmnProcOc4jCallBack oc4j = null;
        // extraParams must not be null; only the exact string "true" under "clone.home" selects
        // cloning, and anything else adds a plain element.
        if ("true".equals(extraParams.get("clone.home"))) {
            oc4j = OpmnXmlHelper.cloneOc4jHomeElement(this, oc4jName);
        } else {
            oc4j = OpmnXmlHelper.addVanillaOc4jElement(this, oc4jName);
        }
        try {
            // The element is already in the group when the on-disk creation runs, so a failure
            // removes it again before rethrowing, leaving the XML as it was.
            createOc4jInternal(oc4jName, password, extraParams, oc4j);
        } catch (ConfigMBeanException e) {
            // remove the child
            compNode_.removeChild(oc4j.getXmlElement());
            throw e;
        }
        // Without start, nothing is stored or reloaded here. With start, the store comes before
        // the OPMN reload so the new process-type exists when the instance is started.
        if (start){
            store();
            getParent().reloadOPMN();
            OpmnRuntimeHelper.startOc4j(getOracleHome(), getname(), oc4jName);
        }//end if
        return oc4j;
    }

    private void createOc4jInternal(
                            String oc4jName, 
                            String password,
                            Map extraParams,
                            OpmnProcOc4jCallBackIf oc4jCallBack) throws ConfigMBeanException {
        String oracleHome = getOracleHome();
        Oc4jCreator oc4jCreator = new Oc4jCreator();
        try {
            // A CreationException becomes error 59, carrying its message and the original
            // exception as cause.
            oc4jCreator.doCreation(oracleHome, oc4jName, password, extraParams, oc4jCallBack);
        } catch (CreationException ce) {
            throw ConfigMBeanExceptionHelper.getException(59, 
                                                          ce.getMessage(), 
                                                          ce, 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
    }

    public OpmnProcOc4jCallBackIf removeOc4j(String oc4jName, boolean real) throws ConfigMBeanException {
        if (!OpmnXmlHelper.validateName(oc4jName)) {
            throw ConfigMBeanExceptionHelper.getException(58, 
                                                          oc4jName, 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
        // Unlike createOc4j, the lookup here is by process-type id within this group only.
        Element oc4jElem = OpmnXmlHelper.getChildElement(compNode_, "process-type", "id", oc4jName);
        if (oc4jElem == null) {
            throw ConfigMBeanExceptionHelper.getException(56, 
                                                          oc4jName, 
                                                          getname(), 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
        // With real false, only the XML element is detached and the on-disk instance is kept. With
        // real true, a running process is refused with error 70 before its files are removed.
        if (real) {
            if (isOc4jProcAlive(oc4jName)) {
                throw ConfigMBeanExceptionHelper.getException(70, 
                                                              oc4jName, 
                                                              JMXStateFactory.getJMXState().getLocale());
            }
            removeOc4jInternal(oc4jName);
        }
        // The detached element is not stored here. The returned callback wraps it, so it can be
        // re-attached with addOc4j.
        compNode_.removeChild(oc4jElem);
        return new OpmnProcOc4jCallBack(this, oc4jElem);
    }

    private void removeOc4jInternal(String oc4jName) throws ConfigMBeanException {
        String oracleHome = getOracleHome();
        Oc4jRemover oc4jRemover = new Oc4jRemover();
        try {
            // Failures surface as error 63 with the CreationException as cause.
            oc4jRemover.doRemove(oracleHome, oc4jName);
        } catch (CreationException ce) {
            throw ConfigMBeanExceptionHelper.getException(63, 
                                                          ce.getMessage(), 
                                                          ce, 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
    }
    
    public void addOc4j(OpmnProcOc4jCallBackIf callback) {
        // The callback must be an OpmnProcOc4jCallBack for the cast that sets this group as its
        // parent.
        compNode_.appendChild(callback.getXmlElement());
        ((OpmnProcOc4jCallBack)callback).setParent(this);
    }

    // ************************Utilities *****************************************

    public boolean isOc4jProcAlive(String oc4jName) {
        // The runtime check is keyed by Oracle home, this group's name and the instance name.
        return OpmnRuntimeHelper.isOc4jAlive(getOracleHome(), getname(), oc4jName);
    }
    // routing-id
    public void setRoutingId(String routingId) throws ConfigMBeanException {
        // Routing ids follow the same validation as instance names, and failures raise error 15.
        // The value is stored as the start-parameters "routing-id" through setParameter, so the
        // OC4J categories apply.
        if (!OpmnXmlHelper.validateName(routingId)) {
            throw ConfigMBeanExceptionHelper.getException(15, 
                                                          routingId, 
                                                          JMXStateFactory.getJMXState().getLocale());
        }
        setParameter("start-parameters", "routing-id", routingId);
    }

}

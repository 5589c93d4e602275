/*
 * Represents a JMS topic as a model MBean built on JMSDestination, either a temporary one tied to
 * a connection or a configured one with a description and a location. Both public session
 * constructors funnel into one private constructor, which passes the type string topic to the
 * superclass and then registers the metadata. init adds six topic operations on top of the
 * destination metadata. Each operation method below forwards to the inherited callback, reordering
 * its arguments into the callback's parameter order.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.oc4j.admin.management.callbackinterfaces.JMSUtilsCallBackIf;

/**
 * Provide Support for JMS Topics, both temporary and configured.
 *
 */
public class JMSTopic extends JMSDestination implements JMSTopicMBean
{
  /**
  CONSTRUCTOR for temp topics
  @param id the ID related to this JMSTopic
  @param name the destination name
  @param connectionID the id of the connection that owns this topic
  */
  public JMSTopic (
    JMSUtilsCallBackIf   callback,
    String               id,
    String               name,
    String               connectionID)
  {
    // A temporary topic has no description or location, so both are passed as empty strings while
    // the connection id is kept.
    this(callback, true, id, name, "", "", connectionID);
  }

  /**
  CONSTRUCTOR for destinations
  @param id the ID related to this JMSTopic
  @param name the destination name
  @param desc the destination description
  @param loc the name of the location to which this topic binds
  */
  public JMSTopic (
    JMSUtilsCallBackIf   callback,
    String               id,
    String name,
    String desc,
    String loc)
  {
    // A configured topic belongs to no connection, so the connection id is an empty string.
    this(callback, false, id, name, desc, loc, "");
  }

  /**
  CONSTRUCTOR
  @param isTemp if <code>true</code>, this is a temp topic
  @param id the ID related to this JMSTopic
  @param name the destination name
  @param desc the destination description
  @param loc the name of the location to which this topic binds
  @param connectionID the id of the connection that owns this topic
  */
  private JMSTopic (
    JMSUtilsCallBackIf   callback,
    boolean              isTemp,
    String               id,
    String name,
    String desc,
    String loc,
    String connectionID
    )
  {
    // Passes the literal topic as the destination type argument; init runs only after the
    // superclass constructor has finished.
    super(callback, isTemp, id, "topic", name, desc, loc, connectionID);
    init();
  }

  /**
  CONSTRUCTOR - called during Meta Data construction
  @param loc user locale
  */
  public JMSTopic (Locale loc) { super(loc); init(); }

  /**
  Registers the topic operations in addition to the destination metadata
  */
  protected void init()
  {
    // The superclass metadata is registered first, so a topic exposes everything a destination
    // does plus the operations added here.
    super.init();

    // For a JMX invoke to reach the browse method below, the operation name and the parameter
    // types, in order, must line up with that method. browse is the only INFO operation here and
    // the only one that returns a value; the other five are ACTION operations returning void.
    addModelMBeanOperationInfo(
      new ModelMBeanOperationInfo(
        "browse",
        getLocalizedMessage("jmsdestination_browse"),
        new MBeanParameterInfo[]{
          new MBeanParameterInfo(
            "sub",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_name")),
          new MBeanParameterInfo(
            "xact",
            "java.lang.Boolean",
            getLocalizedMessage("jmsdestination_subscribe_xact")),
          new MBeanParameterInfo(
            "clientID",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_clientid")),
          new MBeanParameterInfo(
            "selector",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_selector")),
          new MBeanParameterInfo(
            "count",
            "java.lang.Integer",
            getLocalizedMessage("jmsdestination_drain_count"))},
        "String",
        ModelMBeanOperationInfo.INFO));
    // Same five parameters as browse, in the same order, including the shared count description.
    addModelMBeanOperationInfo(
      new ModelMBeanOperationInfo(
        "drain",
        getLocalizedMessage("jmsdestination_drain"),
        new MBeanParameterInfo[]{
          new MBeanParameterInfo(
            "sub",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_name")),
          new MBeanParameterInfo(
            "xact",
            "java.lang.Boolean",
            getLocalizedMessage("jmsdestination_subscribe_xact")),
          new MBeanParameterInfo(
            "clientID",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_clientid")),
          new MBeanParameterInfo(
            "selector",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_selector")),
          new MBeanParameterInfo(
            "count",
            "java.lang.Integer",
            getLocalizedMessage("jmsdestination_drain_count"))},
        "void",
        ModelMBeanOperationInfo.ACTION));
    // toDestination sits second in the metadata, matching the Java signature, even though the
    // callback receives it first.
    addModelMBeanOperationInfo(
      new ModelMBeanOperationInfo(
        "copy",
        getLocalizedMessage("jmsdestination_copy"),
        new MBeanParameterInfo[]{
          new MBeanParameterInfo(
            "sub",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_name")),
          new MBeanParameterInfo(
            "toDestination",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_move_todestination")),
          new MBeanParameterInfo(
            "xact",
            "java.lang.Boolean",
            getLocalizedMessage("jmsdestination_subscribe_xact")),
          new MBeanParameterInfo(
            "clientID",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_clientid")),
          new MBeanParameterInfo(
            "selector",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_selector")),
          new MBeanParameterInfo(
            "count",
            "java.lang.Integer",
            getLocalizedMessage("jmsdestination_drain_count"))},
        "void",
        ModelMBeanOperationInfo.ACTION));
    // Parameters mirror copy exactly; only the operation name and its description key differ.
    addModelMBeanOperationInfo(
      new ModelMBeanOperationInfo(
        "move",
        getLocalizedMessage("jmsdestination_move"),
        new MBeanParameterInfo[]{
          new MBeanParameterInfo(
            "sub",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_name")),
          new MBeanParameterInfo(
            "toDestination",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_move_todestination")),
          new MBeanParameterInfo(
            "xact",
            "java.lang.Boolean",
            getLocalizedMessage("jmsdestination_subscribe_xact")),
          new MBeanParameterInfo(
            "clientID",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_clientid")),
          new MBeanParameterInfo(
            "selector",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_selector")),
          new MBeanParameterInfo(
            "count",
            "java.lang.Integer",
            getLocalizedMessage("jmsdestination_drain_count"))},
        "void",
        ModelMBeanOperationInfo.ACTION));
    // subscribe takes a name and a noLocal flag in place of sub and count, and has no
    // toDestination.
    addModelMBeanOperationInfo(
      new ModelMBeanOperationInfo(
        "subscribe",
        getLocalizedMessage("jmsdestination_subscribe"),
        new MBeanParameterInfo[]{
          new MBeanParameterInfo(
            "name",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_name")),
          new MBeanParameterInfo(
            "noLocal",
            "java.lang.Boolean",
            getLocalizedMessage("jmsdestination_subscribe_nolocal")),
          new MBeanParameterInfo(
            "xact",
            "java.lang.Boolean",
            getLocalizedMessage("jmsdestination_subscribe_xact")),
          new MBeanParameterInfo(
            "clientID",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_clientid")),
          new MBeanParameterInfo(
            "selector",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_selector"))},
        "void",
        ModelMBeanOperationInfo.ACTION));
    // unsubscribe needs only the subscription name, the transacted flag and the client id.
    addModelMBeanOperationInfo(
      new ModelMBeanOperationInfo(
        "unsubscribe",
        getLocalizedMessage("jmsdestination_unsubscribe"),
        new MBeanParameterInfo[]{
          new MBeanParameterInfo(
            "name",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_subscribe_name")),
          new MBeanParameterInfo(
            "xact",
            "java.lang.Boolean",
            getLocalizedMessage("jmsdestination_subscribe_xact")),
          new MBeanParameterInfo(
            "clientID",
            "java.lang.String",
            getLocalizedMessage("jmsdestination_clientid"))},
        "void",
        ModelMBeanOperationInfo.ACTION));
  }
  
  /**
  @see JMSTopicMBeanProxy
  */
  public void subscribe(
    String name,
    Boolean noLocal,
    Boolean xact,
    String clientId,
    String selector) throws Exception
  {
    // Selector moves from last to second place here, ahead of noLocal, xact and clientId, to match
    // the callback's order.
    m_callback.subscribe(name, selector, noLocal, xact, clientId);
  }
  
  /**
  @see JMSTopicMBeanProxy
  */
  public void unsubscribe(
    String name,
    Boolean xact,
    String clientId) throws Exception
  {
    // Arguments pass through in the same order.
    m_callback.unsubscribe(name, xact, clientId);
  }
  
  /**
  @see JMSTopicMBeanProxy
  */
  public String browse(
    String sub,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception
  {
    // The callback takes selector and count straight after the subscription name. For example,
    // browse(s, true, c, sel, 10) becomes callback.browse(s, sel, 10, true, c), and its String
    // result is returned unchanged.
    return m_callback.browse(sub, selector, count, xact, clientId);
  }
  
  /**
  @see JMSTopicMBeanProxy
  */
  public void drain(
    String sub,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception
  {
    // Same reordering as browse, with no return value.
    m_callback.drain(sub, selector, count, xact, clientId);
  }
  
  /**
  @see JMSTopicMBeanProxy
  */
  public void copy(
    String sub,
    String toDestination,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception
  {
    // The target destination goes to the callback first, then the subscription name, then
    // selector, count, xact and clientId.
    m_callback.copy(toDestination, sub, selector, count, xact, clientId);
  }
  
  /**
  @see JMSTopicMBeanProxy
  */
  public void move(
    String sub,
    String toDestination,
    Boolean xact,
    String clientId,
    String selector,
    Integer count) throws Exception
  {
    // Same argument order as copy; only the callback method differs.
    m_callback.move(toDestination, sub, selector, count, xact, clientId);
  }
}

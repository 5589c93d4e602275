/*
 * Gives ResourceEnvironmentReference the element names of a message destination reference through
 * four overriding methods; both constructors hand all other work to that class.
 */
package com.dorbevel.server.deployment;

import org.w3c.dom.Node;

/**
 * A &lt;message-destination-ref&gt;: a JMS destination (with its usage and link), mapped through
 * &lt;message-destination-ref-mapping&gt;.
 */
public class DestinationReference extends ResourceEnvironmentReference
{
  public DestinationReference(String name, String type)
  {
    super(name, type);
  }

  public DestinationReference(Node node) throws InstantiationException
  {
    super(node);
  }

  protected String getTag()
  {
    return "message-destination-ref";
  }

  protected String getNameTag()
  {
    return "message-destination-ref-name";
  }

  protected String getTypeTag()
  {
    return "message-destination-type";
  }

  /**
   * A prefix shared by the other child elements, such as message-destination-usage and
   * message-destination-link.
   */
  protected String getOtherTagsPrefix()
  {
    return "message-destination-";
  }
}

package com.dorbevel.server.deployment;

import org.w3c.dom.Node;

/**
 * A &lt;resource-ref&gt;: a resource manager connection factory (a data source, a mail
 * session, ...), mapped through &lt;resource-ref-mapping&gt;.
 */
public class ResourceReference extends ResourceEnvironmentReference
{
  public ResourceReference(String name, String type)
  {
    super(name, type);
  }

  public ResourceReference(Node node) throws InstantiationException
  {
    super(node);
  }

  protected String getTag()
  {
    return "resource-ref";
  }

  protected String getNameTag()
  {
    return "res-ref-name";
  }

  protected String getTypeTag()
  {
    return "res-type";
  }

  protected String getOtherTagsPrefix()
  {
    return "res-";
  }
}

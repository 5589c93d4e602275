package oracle.j2ee.clustering;

import java.io.Serializable;

/**
 * A message that a part of the server sends to the other members of its cluster through the
 * clustering service, which hands it to the part's handler on each member.
 */
public class CustomMessage implements Serializable
{
  public CustomMessage()
  {
  }
}

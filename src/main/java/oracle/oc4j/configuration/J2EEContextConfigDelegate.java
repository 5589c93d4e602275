/*
 * Collects a component's naming-environment references from descriptor elements. The owner feeds
 * each child element to parseNode, which sorts it by element name into one of the lists, and
 * addReferences appends another delegate's lists. The J2EEContextDescriptor getters hand those
 * lists out, and the display name comes from the owner.
 */
package oracle.oc4j.configuration;

import com.dorbevel.server.deployment.DestinationReference;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.ResourceEnvironmentReference;
import com.dorbevel.server.deployment.ResourceReference;
import com.dorbevel.server.ejb.deployment.EJBReference;
import com.dorbevel.server.ejb.deployment.PersistenceContextReference;
import com.dorbevel.util.AbstractDescribable;

import java.util.ArrayList;
import java.util.List;

import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;

import org.w3c.dom.Node;

/**
 * Holds the naming-environment part of a component's descriptor for its owner: parses the
 * reference elements of ejb-jar.xml/web.xml and keeps them in lists.
 */
public class J2EEContextConfigDelegate implements J2EEContextDescriptor
{
  /**
   * Used only for the display name.
   */
  private final AbstractDescribable owner;
  private final List environmentEntries = new ArrayList();
  private final List resourceReferences = new ArrayList();
  private final List resourceEnvironmentReferences = new ArrayList();
  private final List destinationReferences = new ArrayList();
  /**
   * Holds both ejb-ref and ejb-local-ref elements, in the order they were parsed.
   */
  private final List ejbReferences = new ArrayList();
  private final List serviceReferences = new ArrayList();
  private final List persistenceUnitReferences = new ArrayList();
  private final List persistenceContextReferences = new ArrayList();

  /**
   * The lists start empty. The owner is not checked here, so a null owner fails only when
   * getDisplayName is called.
   */
  public J2EEContextConfigDelegate(AbstractDescribable owner)
  {
    this.owner = owner;
  }

  /**
   * Reads a reference element into its list; false when the node is not one.
   */
  public boolean parseNode(Node node) throws InstantiationException
  {
    // Names are matched exactly and case-sensitively, so a prefixed name such as j2ee:env-entry is
    // not recognized and returns false.
    String name = node.getNodeName();
    // Each constructor runs before add, so if it throws InstantiationException the list is left
    // unchanged.
    if (name.equals("env-entry"))
      environmentEntries.add(new EnvironmentEntry(node));
    else if (name.equals("resource-ref"))
      resourceReferences.add(new ResourceReference(node));
    else if (name.equals("resource-env-ref"))
      resourceEnvironmentReferences.add(new ResourceEnvironmentReference(node));
    else if (name.equals("message-destination-ref"))
      destinationReferences.add(new DestinationReference(node));
    else if (name.equals("ejb-ref") || name.equals("ejb-local-ref"))
      ejbReferences.add(new EJBReference(node));
    else if (name.equals("service-ref"))
      serviceReferences.add(new ServiceReferenceDescriptor(node));
    else if (name.equals("persistence-context-ref"))
      persistenceContextReferences.add(new PersistenceContextReference(node));
    else
      return false;
    return true;
  }

  /**
   * Adds another delegate's references after this one's.
   */
  public void addReferences(J2EEContextConfigDelegate other)
  {
    // The element objects are shared with the other delegate, not copied. Any already here keep
    // their places before them.
    environmentEntries.addAll(other.environmentEntries);
    resourceReferences.addAll(other.resourceReferences);
    resourceEnvironmentReferences.addAll(other.resourceEnvironmentReferences);
    destinationReferences.addAll(other.destinationReferences);
    ejbReferences.addAll(other.ejbReferences);
    serviceReferences.addAll(other.serviceReferences);
    persistenceUnitReferences.addAll(other.persistenceUnitReferences);
    persistenceContextReferences.addAll(other.persistenceContextReferences);
  }

  public String getDisplayName()
  {
    return owner.getDisplayName();
  }

  /**
   * Each getter returns the live list, so a caller that adds to it changes what this delegate
   * holds.
   */
  public List getEnvironmentEntries()
  {
    return environmentEntries;
  }

  public List getResourceReferences()
  {
    return resourceReferences;
  }

  public List getResourceEnvironmentReferences()
  {
    return resourceEnvironmentReferences;
  }

  public List getDestinationReferences()
  {
    return destinationReferences;
  }

  public List getEJBReferences()
  {
    return ejbReferences;
  }

  public List getServiceReferences()
  {
    return serviceReferences;
  }

  public List getPersistenceUnitReferences()
  {
    return persistenceUnitReferences;
  }

  public List getPersistenceContextReferences()
  {
    return persistenceContextReferences;
  }
}

package oracle.oc4j.admin.jmx.server.mbeans.model;

import javax.management.modelmbean.ModelMBean;

import oracle.oc4j.admin.jmx.model.ModelMBeanProvider;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * Wraps a managed resource in the model MBean that an MBeanServer registers for it.
 */
public final class ModelMBeanFactory
{
  private ModelMBeanFactory()
  {
  }

  /**
   * @param resource a {@link ModelMBeanProvider}
   * @return the model MBean over it, see {@link ProviderModelMBean}
   */
  public static ModelMBean getModelMBean(Object resource)
  {
    if (!(resource instanceof ModelMBeanProvider))
      throw new IllegalArgumentException(resource + " is not a " + ModelMBeanProvider.class.getName());
    try
    {
      return new ProviderModelMBean((ModelMBeanProvider)resource);
    }
    catch (Exception e)
    {
      throw new JMXRuntimeException(e);
    }
  }
}

/*
 * Wraps plain objects in model MBeans through ModelMBeanFactory and checks how attribute reads and
 * writes are dispatched to the wrapped object, and how getMBeanInfo invoked as an operation with a
 * Locale returns localized info.
 */
package oracle.oc4j.admin.jmx.server.mbeans.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Locale;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.modelmbean.ModelMBean;

import oracle.oc4j.admin.jmx.server.mbeans.Tester;
import oracle.oc4j.admin.management.mbeans.TaskManager;

import org.junit.Test;

/**
 * The dispatch rules of the model MBean.
 */
public class ModelMBeanFactoryTest
{
  @Test
  public void dispatchesByTheNameAsWrittenAndTheDeclaredType() throws Exception
  {
    // Attribute names are used exactly as written, "overloaded" and "state" in lower case and
    // "Working" capitalized; the ArrayList set must reach the setter of the matching declared type
    // and come back as the same instance.
    ModelMBean mbean = ModelMBeanFactory.getModelMBean(new Tester());
    ArrayList list = new ArrayList();
    mbean.setAttribute(new Attribute("overloaded", list));
    assertSame(list, mbean.getAttribute("overloaded"));
    assertEquals(Boolean.TRUE, mbean.getAttribute("Working"));
    assertEquals(1, mbean.getAttribute("state"));
    try
    {
      // A write-only attribute has no getter, so reading it must throw AttributeNotFoundException;
      // a normal return fails the test.
      mbean.getAttribute("persistentAttribute");
      throw new AssertionError("write-only attribute read");
    }
    catch (AttributeNotFoundException e)
    {
    }
  }

  @Test
  public void localizedInfoComesFromALocaleInstance() throws Exception
  {
    ModelMBean mbean = ModelMBeanFactory.getModelMBean(new TaskManager(null, "tm"));
    // getMBeanInfo is called like any operation, and the signature array names the Locale
    // parameter class.
    MBeanInfo info = (MBeanInfo)mbean.invoke("getMBeanInfo", new Object[] { Locale.ENGLISH },
                                             new String[] { "java.util.Locale" });
    for (MBeanAttributeInfo a : info.getAttributes())
      if (a.getName().equals("granularity"))
        assertEquals("Interval in milliseconds at which the task manager checks its tasks", a.getDescription());
    // The returned info names the wrapped class rather than the model MBean implementation.
    assertEquals(TaskManager.class.getName(), info.getClassName());
  }
}

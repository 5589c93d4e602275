package com.dorbevel.server.deployment;

import com.dorbevel.xml.XMLUtils;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A field or JavaBeans property of a component class that a reference's value is injected into.
 */
public class InjectionTarget
{
  private String targetClass;
  private String targetName;
  private String resourceType;
  private Member member;

  public InjectionTarget(String targetClass, String targetName)
  {
    this.targetClass = targetClass;
    this.targetName = targetName;
  }

  public InjectionTarget(Node node)
  {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      if (child.getNodeName().equals("injection-target-class"))
        targetClass = XMLUtils.getStringValue(child);
      else if (child.getNodeName().equals("injection-target-name"))
        targetName = XMLUtils.getStringValue(child);
    }
  }

  public String getTargetClass()
  {
    return targetClass;
  }

  public String getTargetName()
  {
    return targetName;
  }

  public String getResourceType()
  {
    return resourceType;
  }

  public void setResourceType(String resourceType)
  {
    this.resourceType = resourceType;
  }

  /**
   * Finds the field of the target name in the loaded target class, else its setter.
   */
  public void initialize(Class cls) throws InstantiationException
  {
    try
    {
      Field field = cls.getDeclaredField(targetName);
      field.setAccessible(true);
      member = field;
      return;
    }
    catch (NoSuchFieldException e)
    {
      // a property
    }
    String setter = "set" + Character.toUpperCase(targetName.charAt(0)) + targetName.substring(1);
    for (Method method : cls.getDeclaredMethods())
    {
      if (method.getName().equals(setter) && method.getParameterTypes().length == 1)
      {
        method.setAccessible(true);
        member = method;
        return;
      }
    }
    throw new InstantiationException("No field or property " + targetName + " in " + cls.getName() + " to inject into");
  }

  /**
   * Sets the value on the instance through the field or setter found by initialize.
   */
  public void inject(Object instance, Object value) throws InstantiationException
  {
    try
    {
      if (member instanceof Field)
        ((Field) member).set(instance, value);
      else
        ((Method) member).invoke(instance, value);
    }
    catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
    {
      throw (InstantiationException) new InstantiationException("Injection into " + targetClass + "." + targetName + " failed: " + e).initCause(e);
    }
  }

  public void writeXML(PrintWriter out, String indention)
  {
    out.println(indention + "<injection-target>");
    out.println(indention + "\t<injection-target-class>" + XMLUtils.encode(targetClass) + "</injection-target-class>");
    out.println(indention + "\t<injection-target-name>" + XMLUtils.encode(targetName) + "</injection-target-name>");
    out.println(indention + "</injection-target>");
  }
}

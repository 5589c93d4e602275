/*
 * Exposes EJB compilation flags as a singleton model MBean per server. Three flags are static
 * fields of the EJB Compilation class and two are held by EJBProperties. Every getter and setter
 * therefore acts on class-wide state shared by all instances, not on per-MBean fields.
 */
package oracle.oc4j.admin.management.mbeans;

import com.dorbevel.util.EJBProperties;

import java.util.Locale;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

public class EjbCompiler
  extends J2EEServerDependentObjectBase
  implements EjbCompilerMBean
{
  public EjbCompiler(String domain, String j2eeServerName)
  {
    super(domain, j2eeServerName);

    // The name key is always "singleton", so the server name alone distinguishes instances.
    setBaseObjectName(":j2eeType=EJBCompiler,name=singleton,J2EEServer=" + j2eeServerName);

    init();
  }

  public EjbCompiler()
  {
    setBaseObjectName(":j2eeType=EJBCompiler,name=singleton,J2EEServer=" + getJ2eeServerName());

    init();
  }

  public EjbCompiler(Locale loc)
  {
    super(loc);

    init();
  }

  /**
   * Unlike Compiler, no persist policy is attached, so changes here are not stored in
   * configuration.
   */
  private void init()
  {
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("generateIIOP", "boolean", 
      getLocalizedMessage("ejbcompiler_generateIIOP"), true, true, false));

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("iiopDebug", "boolean", 
      getLocalizedMessage("ejbcompiler_iiopDebug"), true, true, false));

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("keepIIOP", "boolean", 
      getLocalizedMessage("ejbcompiler_keepiiop"), true, true, false));

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("iiopVerbose", "boolean", 
      getLocalizedMessage("ejbcompiler_iiopverbose"), true, true, false));

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("debugIIOPWrapperCode", "boolean", 
      getLocalizedMessage("ejbcompiler_debugiiopwrappercode"), true, true, false));
  }

  public String getDescription()
  {
    return getLocalizedMessage("ejbcompiler_description");
  }

  /**
   * This reads a public static field directly, so a set through this MBean applies to every later
   * reader of Compilation.iiopGen.
   */
  public boolean getgenerateIIOP()
  {
    return com.dorbevel.server.ejb.compilation.Compilation.iiopGen;
  }

  public void setgenerateIIOP(boolean v)
  {
    com.dorbevel.server.ejb.compilation.Compilation.iiopGen = v;
  }

  /**
   * These two flags go through EJBProperties accessors instead of fields, but they are still
   * static state.
   */
  public boolean getiiopDebug()
  {
    return EJBProperties.getIIOPDebug();
  }

  public void setiiopDebug(boolean v)
  {
    EJBProperties.setIIOPDebug(v);
  }

  public boolean getkeepIIOP()
  {
    return com.dorbevel.server.ejb.compilation.Compilation.keepIiop;
  }

  public void setkeepIIOP(boolean v)
  {
    com.dorbevel.server.ejb.compilation.Compilation.keepIiop = v;
  }

  public boolean getiiopVerbose()
  {
    return com.dorbevel.server.ejb.compilation.Compilation.iiopVerbose;
  }

  public void setiiopVerbose(boolean v)
  {
    com.dorbevel.server.ejb.compilation.Compilation.iiopVerbose = v;
  }

  public boolean getdebugIIOPWrapperCode()
  {
    return EJBProperties.getDebugIIOPWrapperCode();
  }

  public void setdebugIIOPWrapperCode(boolean v)
  {
    EJBProperties.setDebugIIOPWrapperCode(v);
  }
}

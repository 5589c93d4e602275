/*
 * Publishes compiler settings as a model MBean whose attributes all forward to a
 * CompilerCallBackIf. No value is held here except the name used in the object name. init
 * registers seven attribute descriptors with an OnUpdate persist policy. store() writes the
 * server's whole configuration through persistConfigChange. The object name uses the key
 * properties j2eeType=Compiler, name, and J2EEServer.
 */
package oracle.oc4j.admin.management.mbeans;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.xml.XMLConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.management.callbackinterfaces.CompilerCallBackIf;

public class Compiler
  extends J2EEServerDependentObjectBase
  implements CompilerMBean
{
  /**
   * The logger is keyed to the compiler factory class, so its trace output appears under that
   * logger's name rather than this class's.
   */
  private static Logger m_logger = TraceLogger.getLogger(
    com.dorbevel.compiler.CompilerFactory.class);

  private String name = null;
  private CompilerCallBackIf callback = null;

  public Compiler()
  {
    // With no callback supplied, the name key is fixed to "singleton". The attribute accessors all
    // go through callback.
    setBaseObjectName(":j2eeType=Compiler,name=singleton,J2EEServer=" + getJ2eeServerName());

    init();
  }

  public Compiler(CompilerCallBackIf callback, String domain, String compilerName, String j2eeServerName)
  {
    super(domain, j2eeServerName);

    this.callback = callback;
    // The name field only feeds the object name; getname and setname read and write through the
    // callback instead.
    this.name = compilerName;

    setBaseObjectName(":j2eeType=Compiler,name=" + this.name + ",J2EEServer=" + j2eeServerName);

    init();
  }

  public Compiler(CompilerCallBackIf callback, String compilerName)
  {
    this.callback = callback;
    this.name = compilerName;

    setBaseObjectName(":j2eeType=Compiler,name=" + this.name + ",J2EEServer=" + getJ2eeServerName());

    init();
  }

  public Compiler(Locale loc)
  {
    super(loc);

    init();
  }

  public String getname()
  {
    return this.callback.getName();
  }

  public void setname(String compilerName)
  {
    this.callback.setName(compilerName);
  }

  public String getcompilerDirectory()
  {
    return this.callback.getCompilerDirectory();
  }

  public void setcompilerDirectory(String compilerDirectory)
  {
    this.callback.setCompilerDirectory(compilerDirectory);
  }

  public String getextensionDirectory()
  {
    return this.callback.getExtensionDirectory();
  }

  public void setextensionDirectory(String extensionDirectory)
  {
    this.callback.setExtensionDirectory(extensionDirectory);
  }

  public String getbuildCompilerEncoding()
  {
    return this.callback.getBuildCompilerEncoding();
  }

  public void setbuildCompilerEncoding(String compilerEncoding)
  {
    this.callback.setBuildCompilerEncoding(compilerEncoding);
  }

  public boolean isinProcess()
  {
    return this.callback.isInProcess();
  }

  public void setinProcess(boolean inProcess)
  {
    this.callback.setInProcess(inProcess);
  }

  public String getbuildCompilerOptions()
  {
    return this.callback.getBuildCompilerOptions();
  }

  public void setbuildCompilerOptions(String compilerOptions)
  {
    this.callback.setBuildCompilerOptions(compilerOptions);
  }

  public String gettemporaryDirectory()
  {
    return this.callback.getTemporaryDirectory();
  }

  /**
   * Stores the application server's configuration object as a whole, not only the compiler
   * attributes. If that configuration is not an XMLConfig, the ClassCastException is swallowed and
   * nothing is written. Any other failure is wrapped in JMXRuntimeException.
   */
  private void persistConfigChange()
  {
    try
    {
      ApplicationServer server = ApplicationServer.getInstance();
      m_logger.finest("persisting configuration changes.");
      ((XMLConfig)server.getConfig()).store();
    }
    catch (ClassCastException e)
    {
    }
    catch (Exception e)
    {
      throw new JMXRuntimeException(e);
    }
  }

  /**
   * Every attribute shares one descriptor map with persistPolicy set to OnUpdate. The three
   * booleans passed to ModelMBeanAttributeInfo are readable, writable and is-getter.
   */
  private void init()
  {
    Map descriptorProperties = new HashMap();
    descriptorProperties.put("persistPolicy", "OnUpdate");

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("name", "java.lang.String", 
      getLocalizedMessage("compiler_compilerName"), 
      true, true, false), 
      descriptorProperties);

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("compilerDirectory", "java.lang.String", 
      getLocalizedMessage("compiler_compilerDirectory"), 
      true, true, false), 
      descriptorProperties);

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("extensionDirectory", "java.lang.String", 
      getLocalizedMessage("compiler_extensionDirectory"), 
      true, true, false), 
      descriptorProperties);

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("buildCompilerEncoding", "java.lang.String", 
      getLocalizedMessage("compiler_buildCompilerEncoding"), 
      true, true, false), 
      descriptorProperties);

    // isIs is true here because the getter is isinProcess rather than getinProcess.
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("inProcess", "boolean", 
      getLocalizedMessage("compiler_inProcess"), 
      true, true, true), 
      descriptorProperties);

    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("buildCompilerOptions", "java.lang.String", 
      getLocalizedMessage("compiler_buildCompilerOptions"), 
      true, true, false), 
      descriptorProperties);

    // temporaryDirectory is readable but not writable, which matches the absence of a setter.
    addModelMBeanAttributeInfo(
      new ModelMBeanAttributeInfo("temporaryDirectory", "java.lang.String", 
      getLocalizedMessage("compiler_temporaryDirectory"), 
      true, false, false), 
      descriptorProperties);
  }

  /**
   * This is the persistence entry point; it delegates entirely to persistConfigChange.
   */
  public final void store()
    throws MBeanException, RuntimeOperationsException, InstanceNotFoundException
  {
    persistConfigChange();
  }
}

/*
 * Declares what the compiler MBean calls on its runtime object: getter and setter pairs for name,
 * directories, build encoding, in-process flag and build options, and a getter with no setter for
 * the temporary directory.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of the Compiler MBean: the server's compiler settings.
 */
public interface CompilerCallBackIf 
{
  public String getName();
  public void setName(String name);
  public String getCompilerDirectory();
  public void setCompilerDirectory(String dir);
  public String getExtensionDirectory();
  public void setExtensionDirectory(String dir);
  public String getBuildCompilerEncoding();
  public void setBuildCompilerEncoding(String encoding);
  public boolean isInProcess();
  public void setInProcess(boolean inProcess);
  public String getBuildCompilerOptions();
  public void setBuildCompilerOptions(String options);
  public String getTemporaryDirectory();
}

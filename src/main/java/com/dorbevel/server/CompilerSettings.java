package com.dorbevel.server;

import java.util.Map;

import oracle.oc4j.admin.management.callbackinterfaces.CompilerCallBackIf;

/**
 * The compiler settings of the server configuration ({@code <compiler>} in server.xml: name,
 * directory, extdirs, encoding, in-process, options, temp-directory), seen by the Compiler MBean.
 * Changes go to the configuration's live settings and are written by its store().
 */
public class CompilerSettings implements CompilerCallBackIf
{
  private final Map settings;

  public CompilerSettings(Map settings)
  {
    this.settings = settings;
  }

  private String get(String key, String defaultValue)
  {
    Object value = settings.get(key);
    return (value == null) ? defaultValue : value.toString();
  }

  public String getName() { return get("name", "javac"); }
  public void setName(String name) { settings.put("name", name); }
  public String getCompilerDirectory() { return get("directory", System.getProperty("java.home")); }
  public void setCompilerDirectory(String dir) { settings.put("directory", dir); }
  public String getExtensionDirectory() { return get("extdirs", ""); }
  public void setExtensionDirectory(String dir) { settings.put("extdirs", dir); }
  public String getBuildCompilerEncoding() { return get("encoding", "UTF-8"); }
  public void setBuildCompilerEncoding(String encoding) { settings.put("encoding", encoding); }
  public boolean isInProcess() { return Boolean.parseBoolean(get("in-process", "true")); }
  public void setInProcess(boolean inProcess) { settings.put("in-process", String.valueOf(inProcess)); }
  public String getBuildCompilerOptions() { return get("options", ""); }
  public void setBuildCompilerOptions(String options) { settings.put("options", options); }
  public String getTemporaryDirectory() { return get("temp-directory", System.getProperty("java.io.tmpdir")); }
}

/*
 * Declares the web container's global JSP settings as getter and setter pairs: timeout, null
 * printing, tag-library caching and location, debug and code-generation switches, tag reuse, run
 * mode, precompile checks, XML validation, duplicate-attribute tolerance and extra imports. Every
 * accessor may throw IOException or InstantiationException, so a read can fail as well as a write.
 * persistUpdates is a separate call with the wider Exception, so a caller that wants its changes
 * kept calls it after the setters.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import java.io.IOException;

/**
 * Runtime side of the JSPConfig MBean: the global JSP settings of the web container.
 */
public interface JSPConfigCallBackIf
{
  public int getJspTimeout() throws IOException, InstantiationException;
  public void setJspTimeout(int timeout) throws IOException, InstantiationException;
  /**
   * The boolean settings here use get rather than is, so a getter reads the same way for booleans
   * and strings.
   */
  public boolean getJspPrintNull() throws IOException, InstantiationException;
  public void setJspPrintNull(boolean printNull) throws IOException, InstantiationException;
  public String getJspCacheTlds() throws IOException, InstantiationException;
  public void setJspCacheTlds(String cacheTlds) throws IOException, InstantiationException;
  public String getJspTaglibLocation() throws IOException, InstantiationException;
  public void setJspTaglibLocation(String location) throws IOException, InstantiationException;
  /**
   * From here on, the property names follow get and set in lower case, such as getdebug, unlike
   * the Jsp-prefixed pairs above.
   */
  public boolean getdebug() throws IOException, InstantiationException;
  public void setdebug(boolean debug) throws IOException, InstantiationException;
  public boolean getexternalResource() throws IOException, InstantiationException;
  public void setexternalResource(boolean val) throws IOException, InstantiationException;
  public boolean getstaticTextInChars() throws IOException, InstantiationException;
  public void setstaticTextInChars(boolean val) throws IOException, InstantiationException;
  /**
   * tagReuseDefault, runMode, jspCacheTlds and extraImportList are strings, not booleans, so which
   * values they accept is left to the implementation.
   */
  public String gettagReuseDefault() throws IOException, InstantiationException;
  public void settagReuseDefault(String val) throws IOException, InstantiationException;
  public boolean getreduceTagCode() throws IOException, InstantiationException;
  public void setreduceTagCode(boolean val) throws IOException, InstantiationException;
  public boolean getemitDebugInfo() throws IOException, InstantiationException;
  public void setemitDebugInfo(boolean val) throws IOException, InstantiationException;
  public String getrunMode() throws IOException, InstantiationException;
  public void setrunMode(String mode) throws IOException, InstantiationException;
  public boolean getcheckPrecompile() throws IOException, InstantiationException;
  public void setcheckPrecompile(boolean val) throws IOException, InstantiationException;
  public boolean getxmlValidate() throws IOException, InstantiationException;
  public void setxmlValidate(boolean val) throws IOException, InstantiationException;
  public boolean getforgiveDupDirAttr() throws IOException, InstantiationException;
  public void setforgiveDupDirAttr(boolean val) throws IOException, InstantiationException;
  public String getextraImportList() throws IOException, InstantiationException;
  public void setextraImportList(String list) throws IOException, InstantiationException;
  /** Writes the settings to the global web-application configuration. */
  public void persistUpdates() throws Exception;
}

/*
 * Reads and writes the JSP defaults as attributes of the root element of the inherited DOM
 * document, which is built from the given file. Each getter returns the attribute's text, or a
 * fixed default when the attribute is absent. Each setter overwrites the attribute with the
 * value's string form. Changes stay in memory until persistUpdates() calls the inherited store().
 */
package com.dorbevel.server;

import com.dorbevel.xml.XMLConfig;

import java.io.File;
import java.io.IOException;

import oracle.oc4j.admin.management.callbackinterfaces.JSPConfigCallBackIf;

import org.w3c.dom.Element;

/**
 * The global web-application configuration (global-web-application.xml): the JSP settings that
 * every web application inherits, kept as attributes of its {@code <orion-web-app>} element
 * (jsp-timeout, jsp-print-null, jsp-cache-tlds, ...). Seen by the JSPConfig MBean; store()
 * writes the file.
 */
public class GlobalWebAppConfig extends XMLConfig implements JSPConfigCallBackIf
{
  /**
   * Cached root element; every accessor reads and writes its attributes directly.
   */
  private final Element root;

  public GlobalWebAppConfig(File file)
    throws IOException
  {
    super(file);
    root = document.getDocumentElement();
  }

  /**
   * Synchronized with set on this object, so concurrent reads and writes of the DOM don't
   * interleave. hasAttribute separates an absent attribute, which gives the default, from an empty
   * one, which gives "".
   */
  private synchronized String get(String name, String defaultValue)
  {
    return root.hasAttribute(name) ? root.getAttribute(name) : defaultValue;
  }

  private synchronized void set(String name, Object value)
  {
    // String.valueOf stores booleans as true or false and ints in decimal, the forms that flag and
    // Integer.parseInt read back.
    root.setAttribute(name, String.valueOf(value));
  }

  private boolean flag(String name, boolean defaultValue)
  {
    // parseBoolean is true only for "true" in any case, so other text such as "yes" reads as
    // false, even for a flag whose default is true.
    return Boolean.parseBoolean(get(name, String.valueOf(defaultValue)));
  }

  /**
   * An absent attribute gives 0; a non-numeric one makes Integer.parseInt throw
   * NumberFormatException.
   */
  public int getJspTimeout() { return Integer.parseInt(get("jsp-timeout", "0")); }
  public void setJspTimeout(int timeout) { set("jsp-timeout", Integer.valueOf(timeout)); }
  /**
   * jsp-print-null is the only flag here that defaults to true.
   */
  public boolean getJspPrintNull() { return flag("jsp-print-null", true); }
  public void setJspPrintNull(boolean printNull) { set("jsp-print-null", Boolean.valueOf(printNull)); }
  public String getJspCacheTlds() { return get("jsp-cache-tlds", "standard"); }
  public void setJspCacheTlds(String cacheTlds) { set("jsp-cache-tlds", cacheTlds); }
  public String getJspTaglibLocation() { return get("jsp-taglib-locations", ""); }
  public void setJspTaglibLocation(String location) { set("jsp-taglib-locations", location); }
  public boolean getdebug() { return flag("jsp-debug", false); }
  public void setdebug(boolean debug) { set("jsp-debug", Boolean.valueOf(debug)); }
  public boolean getexternalResource() { return flag("jsp-external-resource", false); }
  public void setexternalResource(boolean val) { set("jsp-external-resource", Boolean.valueOf(val)); }
  public boolean getstaticTextInChars() { return flag("jsp-static-text-in-chars", false); }
  public void setstaticTextInChars(boolean val) { set("jsp-static-text-in-chars", Boolean.valueOf(val)); }
  public String gettagReuseDefault() { return get("jsp-tags-reuse-default", "runtime"); }
  public void settagReuseDefault(String val) { set("jsp-tags-reuse-default", val); }
  public boolean getreduceTagCode() { return flag("jsp-reduce-tag-code", false); }
  public void setreduceTagCode(boolean val) { set("jsp-reduce-tag-code", Boolean.valueOf(val)); }
  public boolean getemitDebugInfo() { return flag("jsp-emit-debuginfo", false); }
  public void setemitDebugInfo(boolean val) { set("jsp-emit-debuginfo", Boolean.valueOf(val)); }
  public String getrunMode() { return get("jsp-main-mode", "recompile"); }
  public void setrunMode(String mode) { set("jsp-main-mode", mode); }
  public boolean getcheckPrecompile() { return flag("jsp-precompile-check", false); }
  public void setcheckPrecompile(boolean val) { set("jsp-precompile-check", Boolean.valueOf(val)); }
  public boolean getxmlValidate() { return flag("jsp-xml-validate", false); }
  public void setxmlValidate(boolean val) { set("jsp-xml-validate", Boolean.valueOf(val)); }
  public boolean getforgiveDupDirAttr() { return flag("jsp-forgive-dup-dir-attr", false); }
  public void setforgiveDupDirAttr(boolean val) { set("jsp-forgive-dup-dir-attr", Boolean.valueOf(val)); }
  public String getextraImportList() { return get("jsp-extra-imports", ""); }
  public void setextraImportList(String list) { set("jsp-extra-imports", list); }

  /**
   * Writes the in-memory changes to the file through the inherited store(); an IOException passes
   * to the caller.
   */
  public void persistUpdates()
    throws IOException
  {
    store();
  }
}

package com.dorbevel.util;

/**
 * Process-wide EJB debug settings, initially from the system properties of the same names.
 */
public final class EJBProperties
{
  private static boolean iiopDebug = Boolean.getBoolean("iiop.debug");
  private static boolean debugIIOPWrapperCode = Boolean.getBoolean("iiop.debugWrapperCode");

  private EJBProperties()
  {
  }

  public static boolean getIIOPDebug() { return iiopDebug; }
  public static void setIIOPDebug(boolean v) { iiopDebug = v; }
  public static boolean getDebugIIOPWrapperCode() { return debugIIOPWrapperCode; }
  public static void setDebugIIOPWrapperCode(boolean v) { debugIIOPWrapperCode = v; }
}

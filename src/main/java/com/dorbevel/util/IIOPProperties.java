package com.dorbevel.util;

/**
 * Process-wide IIOP over SSL settings, from the system properties of the same names: where the
 * EJB security properties file lies and the key and trust stores to use when it names none.
 */
public final class IIOPProperties
{
  private IIOPProperties()
  {
  }

  public static String getEjbSecPropertiesLocation() { return System.getProperty("ejb_sec.properties"); }
  public static String getOc4jIIOPKeyStoreLoc() { return System.getProperty("oc4j.iiop.keyStoreLoc"); }
  public static String getOc4jIIOPKeyStorePass() { return System.getProperty("oc4j.iiop.keyStorePass"); }
  public static String getOc4jIIOPTrustStoreLoc() { return System.getProperty("oc4j.iiop.trustStoreLoc"); }
  public static String getOc4jIIOPTrustStorePass() { return System.getProperty("oc4j.iiop.trustStorePass"); }
}

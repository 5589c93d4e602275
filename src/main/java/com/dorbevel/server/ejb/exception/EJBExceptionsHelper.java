/*
 * Builds localized exception messages from a ResourceBundle catalog with MessageFormat, optionally
 * followed by a spec-section reference, plus a bracketed prefix that names a bean's application,
 * package and bean. Building a message never throws: any lookup or formatting failure yields a
 * fallback text naming the message key and its arguments. The spec reference is itself a catalog
 * message under the SPEC_SECTION key, formatted with the section and the VERSION constant.
 */
package com.dorbevel.server.ejb.exception;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public abstract class EJBExceptionsHelper {

  private static final String VERSION       = "2.1";
  /**
   * Catalog key whose pattern receives the section as {0} and VERSION as {1}.
   */
  public  static final String SPEC_SECTION  = "SPEC_SECTION";

  public static String buildMessage(ResourceBundle catalog, Object[] args, String msgIdentifier) {
    return internalBuildMessage(catalog, args, msgIdentifier);
  }

  /**
   * The spec reference is appended directly after the main message with no separator, so any
   * spacing must come from the catalog pattern.
   */
  public static String buildMessage(ResourceBundle catalog, Object[] args, String msgIdentifier, String specSection) {
    return 
      new StringBuffer()
            .append ( buildMessage(catalog, args, msgIdentifier) )
            .append ( buildSpecReferenceString(catalog, specSection) )
            .toString();
  }

  private static String internalBuildMessage(ResourceBundle catalog, Object[] args, String msgIdentifier) {
    try {

      String rawMessage = catalog.getString(msgIdentifier);

      return MessageFormat.format(rawMessage, args);
    } catch (Exception e) {
      return
        new StringBuffer()
            .append ( "Unable to format translated message for exception: ")
            .append ( msgIdentifier)
            .append ( " args: ")
            .append (argsToString(args))
            .append ( " exception: ")
            .append (e)
            .toString();
    }
  }

  private static String buildSpecReferenceString(ResourceBundle catalog, String specSection) {
    return internalBuildMessage(catalog, new Object[] { specSection, VERSION },  SPEC_SECTION);
  }

  private static String argsToString(Object[] args) {
    StringBuffer argsAsString = new StringBuffer("[");

    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        if (i != 0) {
          argsAsString.append(",");
        }
        // A null argument makes toString throw, and that exception's text takes its place, so
        // {"a", null} yields "[a,java.lang.NullPointerException]".
        try {
          argsAsString.append(args[i].toString());
        } catch (Exception ex) {
          argsAsString.append(ex);
        }
      }
    }

    return argsAsString.append("]").toString();
  }

  public static String buildMessagePrefix(BeanDescriptor desc) {
    StringBuffer prefix = new StringBuffer("[");

    prefix.append(desc.getEJBPackage().getApplication().getName())
          .append(":")
          .append(desc.getEJBPackage().getName())
          .append(":");

    // The bean is identified by the first non-null of its name, its bean type string and its class
    // name, giving for example "[app:pkg:MyBean]".
    if (desc.getName() != null) {

      prefix.append(desc.getName());
    } else if (desc.getBeanTypeString() != null) {

      prefix.append(desc.getBeanTypeString());
    } else {
      prefix.append(desc.getEJBClassName());
    }

    return prefix.append("]").toString();

  }

}

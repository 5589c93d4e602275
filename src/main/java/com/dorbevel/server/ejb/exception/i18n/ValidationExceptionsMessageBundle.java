/*
 * Supplies the default English message templates for EJB validation errors as a ListResourceBundle
 * keyed by four-digit code strings, plus a SPEC_SECTION template. A caller looks up a template by
 * one of the public code constants and fills its placeholders. The later placeholders hold the
 * bean's own details, such as class names, method signatures or instance limits.
 */
package com.dorbevel.server.ejb.exception.i18n;

import java.util.ListResourceBundle;

/**
 * English texts of the EJB validation exceptions, the bundle every locale variant falls back to.
 * EJBExceptionsHelper formats each text with MessageFormat; {0} is the bean prefix.
 */
public class ValidationExceptionsMessageBundle  extends ListResourceBundle
{
    /**
     * Messages are looked up by these code strings, which must match the codes in the locale
     * bundles.
     */
    public static final String MISSING_EJB_NAME      = "0001";
    public static final String MISSING_EJB_CLASS     = "0002";
    /**
     * In this message {1} is the ejb-class name that failed to load.
     */
    public static final String UNABLE_TO_LOAD_BEAN_CLASS = "0003";
    public static final String UNABLE_TO_RESOLVE_EJB_ANNOT = "0004";
    public static final String EJB_ANNOT_RESOLVES_TO_MULT = "0005";
    /**
     * Placeholders {1} and {2} are the min and max values, quoted in the text. With P, 10 and 5
     * the result reads: P - min-instances "10" cannot exceed max-instances "5".
     */
    public static final String MIN_EXCEEDS_MAX = "0006";
    public static final String UNKNOWN_JAR_IN_MESS_DEST_LINK = "0007";
    public static final String DEST_LINK_TARGET_MISMATCH = "0008";
    public static final String UNKNOWN_DEST_LINK = "0009";
    public static final String UNKNOWN_SEC_IDENTITY = "0010";
    public static final String UNEXPECTED_HOME_METHOD = "0018";
    public static final String STATELESS_CREATE_METHOD_ARGS = "0019";
    public static final String MUST_THROW_REMOTEEXCEPTION = "0020";
    public static final String MUST_THROW_CREATEEXCEPTION = "0021";
    public static final String MUST_RETURN_TYPE = "0022";
    public static final String MUST_HAVE_INIT_METHOD = "0023";
    public static final String MULTIPLE_INIT_METHOD = "0024";

    /**
     * Each row pairs a key with its MessageFormat pattern, so a literal apostrophe added to a
     * pattern would have to be doubled. SPEC_SECTION has no bean prefix: its {0} is a section
     * number and {1} a specification version. Its text starts with a comma so that it can follow
     * another message.
     */
    private static final Object[][] CONTENTS = {
        { "SPEC_SECTION",              ", see section {0} of the EJB {1} specification"},
        { MISSING_EJB_NAME,            "{0} - Bean with no ejb-name"},
        { MISSING_EJB_CLASS,           "{0} - Bean with no ejb-class"},
        { UNABLE_TO_LOAD_BEAN_CLASS,   "{0} - Unable to load ejb-class {1}"},
        { UNABLE_TO_RESOLVE_EJB_ANNOT, "{0} - Unable to resolve @EJB annotation {1}"},
        { EJB_ANNOT_RESOLVES_TO_MULT,  "{0} - @EJB annotation {1} resolves to more than one possible bean"},
        { MIN_EXCEEDS_MAX,             "{0} - min-instances \"{1}\" cannot exceed max-instances \"{2}\""},
        { UNKNOWN_JAR_IN_MESS_DEST_LINK, "{0} - Unknown ejb-jar \"{1}\" referenced in the message-destination-link of reference \"{2}\""},
        { DEST_LINK_TARGET_MISMATCH,   "{0} - Destination-link target mismatch for <message-destination-ref> \"{1}\": the target object must be type-compatible with the type declared in the assembly descriptor. The reference type is {2}, but the target type is {3}"},
        { UNKNOWN_DEST_LINK,           "{0} - The message-destination-link {1} of reference or MDB {2} must match the name of a destination defined by a <message-destination> element in the assembly descriptor"},
        { UNKNOWN_SEC_IDENTITY,        "{0} - No role named \"{1}\" as specified in <security-identity>"},
        { UNEXPECTED_HOME_METHOD,      "{0} - Unexpected method {1} in the home interface"},
        { STATELESS_CREATE_METHOD_ARGS,"{0} - Stateless create methods cannot declare arguments: {1}"},
        { MUST_THROW_REMOTEEXCEPTION,  "{0} - Method {1} must throw java.rmi.RemoteException"},
        { MUST_THROW_CREATEEXCEPTION,  "{0} - Method {1} must throw javax.ejb.CreateException"},
        { MUST_RETURN_TYPE,            "{0} - Method {1} must return type {2}"},
        { MUST_HAVE_INIT_METHOD,       "{0} - Method {1} must have an init method or an ejbCreate method in the bean class"},
        { MULTIPLE_INIT_METHOD,        "{0} - Stateful session beans cannot have more than one init method: {1}"}
    };

    /**
     * ListResourceBundle calls this when the bundle's contents are first needed and keeps the
     * key-value pairs, so the shared array is returned as is.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}

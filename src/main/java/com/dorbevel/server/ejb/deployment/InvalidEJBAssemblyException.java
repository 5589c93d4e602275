package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.ejb.exception.EJBExceptionsHelper;
import com.dorbevel.server.ejb.exception.i18n.ValidationExceptionsMessageBundle;

import java.util.ResourceBundle;

/**
 * An ejb-jar that breaks the assembly rules of the EJB specification; the message ends with the
 * section of the specification that the jar breaks.
 */
public class InvalidEJBAssemblyException extends InstantiationException {
    private static final ResourceBundle CATALOG =
        ResourceBundle.getBundle(ValidationExceptionsMessageBundle.class.getName());

    private final String specSection;

    public InvalidEJBAssemblyException(String message, String specSection) {
        super(message + EJBExceptionsHelper.buildMessage(CATALOG, new Object[] { specSection, "2.1" },
                                                         EJBExceptionsHelper.SPEC_SECTION));
        this.specSection = specSection;
    }

    /**
     * A validation error of the bundle: its text for the bean and arguments, then the section.
     */
    public InvalidEJBAssemblyException(BeanDescriptor bean, String msgIdentifier, Object[] args, String specSection) {
        this(EJBExceptionsHelper.buildMessage(CATALOG, prefixed(bean, args), msgIdentifier), specSection);
    }

    private static Object[] prefixed(BeanDescriptor bean, Object[] args) {
        Object[] all = new Object[args.length + 1];
        all[0] = EJBExceptionsHelper.buildMessagePrefix(bean);
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    public String getSpecSection() {
        return specSection;
    }
}

package com.dorbevel.server.ejb;

import javax.ejb.MessageDrivenContext;

/**
 * The context of a message-driven bean instance.
 */
public class MessageDrivenContextImpl extends AbstractEJBContext implements MessageDrivenContext {
    public MessageDrivenContextImpl(AbstractEJBHome home) {
        super(home);
    }
}

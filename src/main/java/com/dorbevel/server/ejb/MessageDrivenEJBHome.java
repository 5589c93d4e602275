/*
 * Wires a JMS consumer to the bean pool. startInstances readies the pool, then opens one
 * connection and one transacted session, attaches this object as the consumer's listener and
 * starts delivery last. Each message borrows an instance for onMessage and returns it before the
 * session commits or rolls back. Timer callbacks use the same pool, and stopInstances closes the
 * connection before shutting the pool down.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.deployment.EJBJarXMLTags;
import com.dorbevel.server.ejb.deployment.MessageDrivenBeanDescriptor;
import com.dorbevel.server.ejb.interceptor.MethodState;
import com.dorbevel.server.ejb.logging.EJBRuntimeMessages;

import java.lang.reflect.Method;
import java.util.Map;

import javax.ejb.MessageDrivenBean;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * The container of a message-driven bean: a transacted JMS session consumes the bean's
 * destination (destination-location and connection-factory-location of orion-ejb-jar.xml) and
 * hands each message to a pooled instance's onMessage through its call chain. The session
 * commits when onMessage returns and rolls back when it fails, so the provider redelivers the
 * message.
 */
public class MessageDrivenEJBHome extends AbstractEJBHome implements MessageListener {
    /**
     * Shared by onMessage and timeout: each call allocates one instance and releases it in a
     * finally block.
     */
    private final BeanPool pool = new BeanPool(this);
    private Connection connection;
    /**
     * Set by startInstances; onMessage commits or rolls back on it after every delivered message.
     */
    private Session session;

    public MessageDrivenEJBHome(MessageDrivenBeanDescriptor descriptor, EJBPackageDeployment module) {
        super(descriptor, module);
    }

    public BeanPool getPool() {
        return pool;
    }

    protected AbstractEJBContext newContext() {
        return new MessageDrivenContextImpl(this);
    }

    /**
     * Callbacks are looked up only when the bean class implements MessageDrivenBean: SET_CONTEXT
     * maps to setMessageDrivenContext(MessageDrivenContext), EJB_REMOVE to ejbRemove(), and any
     * other type to null.
     */
    protected Method getLifecycleMethod(byte type) {
        if (!MessageDrivenBean.class.isAssignableFrom(getInstanceClass()))
            return null;
        if (type == MethodState.SET_CONTEXT)
            return getBeanMethod("setMessageDrivenContext", new Class[] { javax.ejb.MessageDrivenContext.class });
        return type == MethodState.EJB_REMOVE ? getBeanMethod("ejbRemove", new Class[0]) : null;
    }

    /**
     * Runs the bean's no-argument ejbCreate through the interceptor manager's EJB_CREATE
     * lifecycle.
     */
    protected void initializeInstance(AbstractEJBContext ctx) throws Exception {
        descriptor.getInterceptorManager().runLifecycle(MethodState.EJB_CREATE, getBeanMethod("ejbCreate", new Class[0]),
                                                        ctx.getBean(), ctx, null);
    }

    /**
     * Starts the pool and the consumer of the bean's destination.
     */
    protected void startInstances() throws Exception {
        // The pool is ready before connection.start() below lets delivery begin.
        pool.initialize();
        MessageDrivenBeanDescriptor mdb = (MessageDrivenBeanDescriptor) descriptor;
        Map properties = mdb.getProperties();
        // Without a destination there is nothing to consume, so startup fails here.
        if (mdb.getDestinationLocation() == null)
            throw new InstantiationException(descriptor + " has no destination-location (orion-ejb-jar.xml)");
        Destination destination = (Destination) module.lookup(mdb.getDestinationLocation());
        // An explicit connection-factory-location wins; otherwise a Topic destination uses
        // jms/TopicConnectionFactory and any other destination jms/QueueConnectionFactory.
        String factory = mdb.getConnectionFactoryLocation() != null ? mdb.getConnectionFactoryLocation()
                       : destination instanceof Topic ? "jms/TopicConnectionFactory" : "jms/QueueConnectionFactory";
        connection = ((ConnectionFactory) module.lookup(factory)).createConnection();
        // In a transacted session the acknowledge-mode argument is ignored, and messages count as
        // consumed only on commit.
        session = connection.createSession(true, Session.SESSION_TRANSACTED);
        // The message-selector tag takes precedence over the activation-config selector; a null
        // selector means every message is delivered.
        String selector = (String) properties.get(EJBJarXMLTags.MESSAGE_SELECTOR_TAG);
        if (selector == null)
            selector = (String) properties.get(EJBJarXMLTags.ACTIVATION_CONFIG_MESSAGE_SELECTOR);
        String subscription = (String) properties.get(EJBJarXMLTags.ACTIVATION_CONFIG_SUBSCRIPTION_NAME);
        // A durable subscription needs both a Topic and a subscription name (noLocal false);
        // anything else gets an ordinary consumer.
        MessageConsumer consumer = destination instanceof Topic && subscription != null
                                   ? session.createDurableSubscriber((Topic) destination, subscription, selector, false)
                                   : session.createConsumer(destination, selector);
        consumer.setMessageListener(this);
        // Started only after the listener is set, so no message arrives unhandled.
        connection.start();
    }

    protected void stopInstances() {
        try {
            // Closing the connection also closes its session and consumer, which stops delivery
            // before the pool is shut down.
            if (connection != null)
                connection.close();
        } catch (JMSException e) {
            EJBRuntimeMessages.fineJMSProviderExceptionDuringShutdown(descriptor, e);
        }
        connection = null;
        pool.shutdown();
    }

    /**
     * A message of the destination: onMessage on a pooled instance through its chain.
     */
    public void onMessage(Message message) {
        // Any failure, including one before an instance is allocated, later selects rollback
        // instead of commit.
        Exception failure = null;
        try {
            EJBRuntimeMessages.finestJMSReceivedMessage(descriptor, message.getJMSMessageID());
            Method listener = MessageListener.class.getMethod("onMessage", Message.class);
            MethodState state = getMethodState(MethodState.ON_MESSAGE, listener, getBeanMethod("onMessage", new Class[] { Message.class }), true, false);
            AbstractEJBContext ctx = pool.allocate();
            boolean discard = false;
            try {
                invoke(state, ctx.getBean(), ctx, new Object[] { message }, null, null, null);
            } catch (Exception e) {
                // A failed instance is released with discard set instead of being handed back as
                // usable.
                discard = true;
                throw e;
            } finally {
                pool.release(ctx, discard);
            }
        } catch (Exception e) {
            failure = e;
            // The exception is logged and not rethrown; the provider learns of the failure only
            // through the rollback below.
            EJBRuntimeMessages.warningOnMessageException(descriptor, e);
        }
        try {
            // Runs after the instance is released, so commit and rollback never hold a pooled
            // instance; a JMS failure here is only logged.
            if (failure == null)
                session.commit();
            else
                session.rollback();
        } catch (JMSException e) {
            EJBRuntimeMessages.warningJMSProviderException(descriptor, e);
        }
    }

    protected Object invokeHome(Method method, Object[] args, boolean local) {
        // Message-driven beans have no home interface to call.
        throw new IllegalStateException("A message-driven bean has no home");
    }

    protected void timeout(EJBTimerImpl timer) throws Exception {
        AbstractEJBContext ctx = pool.allocate();
        try {
            // Errors propagate to the caller, but the instance is still released without discard.
            invoke(getTimeoutState(), ctx.getBean(), ctx, new Object[] { timer }, null, null, null);
        } finally {
            pool.release(ctx, false);
        }
    }
}

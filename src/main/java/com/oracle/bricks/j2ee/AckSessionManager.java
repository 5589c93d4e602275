/*
 * Creates HTTP and EJB sessions that wait for replica acknowledgements, giving each the
 * acknowledgement timeout fixed when the manager is built. Both factory methods register the new
 * session with add before returning its facade.
 */
package com.oracle.bricks.j2ee;

import java.io.Serializable;

import org.jgroups.ChannelException;
import org.jgroups.ChannelFactory;

public class AckSessionManager extends SessionManager {

    private long m_ackTimeout = 0;

    public AckSessionManager(String channelName, int broadcastSendPeriod,
			     ChannelFactory channelFactory,
			     Object channelConfig, long ackTimeout)
	throws ChannelException {
	super( channelName, broadcastSendPeriod, channelFactory, channelConfig);
	m_ackTimeout = ackTimeout;
    }

    public Session create(Serializable cookie, SessionEventListener listener,
			  int maxActiveTime, long lastAccessed, int maxInactiveTime)
	throws Exception {

	AckLiveSession session = new AckLiveSession(cookie, listener,
						    maxActiveTime,
						    lastAccessed,
						    m_ackTimeout);

	// The inactivity limit is set before add registers the session.
	session.setMaxInactiveTime(maxInactiveTime); 

	add(session);

	return (Session) session.getFacade();
    }

    public EJBSession createEJB(long id, long creationTimeStamp) throws Exception {
        AckEJBLiveSession ejbSession = new AckEJBLiveSession(id, creationTimeStamp, m_ackTimeout);
        add(ejbSession);
        return (EJBSession) ejbSession.getFacade();
    }

}

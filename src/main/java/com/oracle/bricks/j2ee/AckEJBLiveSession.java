/*
 * Makes each outgoing replication message of a stateful EJB session wait for a peer
 * acknowledgement. createBroadcastState and createApplyDeltaMessage stamp every message with the
 * next number from the session's AckObject counter and with the owner's address. send registers a
 * Promise under that number, hands the message to the superclass, then blocks for up to the ack
 * timeout. acknowledgeUpdate takes the number a replica echoes back, removes the Promise and wakes
 * the waiting sender with the acknowledging address.
 */
package com.oracle.bricks.j2ee;

import com.oracle.bricks.Replica;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.clustering.ClusteringTraceLogger;

import org.jgroups.Address;
import org.jgroups.util.Promise;

public class AckEJBLiveSession extends EJBLiveSession {

    protected AckLiveSession.AckObject m_ackObject;

    private static Logger m_logger =
        ClusteringTraceLogger.getEJBTraceLogger(AckEJBLiveSession.class);

    public AckEJBLiveSession(long id, long timeStamp, long ackTimeout) {
	this(new Long(id), timeStamp, ackTimeout);
    }

    public AckEJBLiveSession(Serializable id, long timeStamp, long ackTimeout) {
	super(id, timeStamp);
        m_ackObject = new AckLiveSession.AckObject(ackTimeout);
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "creating AckEJBLiveSession with args");
        }
    }

    /**
     * Rebuilds a live session from a replica on failover: the timeout comes from the replica's
     * stored value, and the acknowledgement counter starts again at zero.
     */
    protected AckEJBLiveSession(AckEJBSessionReplica replicated, ObjectMarshaller marshaller,
				long timeout) {
	super(replicated, marshaller);
        m_ackObject = new AckLiveSession.AckObject(timeout);
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "Reifying AckEJBLiveSessio");
        }
    }

    protected Replica getReplica(Address toAddress) throws Exception {
        return new AckEJBSessionReplica(this, adapter.getMarshaller());
    }

    protected long getAcknowledgementTimeout() {
        return m_ackObject.getTimeout();
    }

    protected EJBSessionReplica.BroadcastState createBroadcastState() {
	// Broadcasts and deltas draw from one counter, so each gets a distinct number: if a broadcast
	// takes 4, the next delta gets 5.
	return new AckEJBSessionReplica.BroadcastStateWithAck(this, m_ackObject.getNextAckSeqNo(), getOwner());
    }

    protected Replica.Message createApplyDeltaMessage(Serializable id, String paramName, Serializable value) {
        return new AckEJBSessionReplica.ApplyDeltaWithAck(id, paramName, value, m_ackObject.getNextAckSeqNo(),
                                                          getOwner());
    }
    
    protected final void send(Replica.Message msg) throws InterruptedException {
	// Every message reaching here must implement AckSeqNo, as both BroadcastStateWithAck and
	// ApplyDeltaWithAck do; any other type fails this cast before a Promise is registered.
	AckEJBSessionReplica.AckSeqNo ackSeqNo = (AckEJBSessionReplica.AckSeqNo) msg;
        int temp = ackSeqNo.getAckSeqNo();
	Integer currentAckSeqNo = new Integer(temp);
	
       	sendRequestWithAck(currentAckSeqNo, msg);
    }
    
    private void sendRequestWithAck(Integer currentAckSeqNo, Replica.Message msg) throws InterruptedException {
	if (m_logger.isLoggable(Level.FINEST)) {
	    m_logger.log(Level.FINEST, new StringBuffer().append("Sending Ack Request Message: ")
			 .append(msg).toString());
	}

        Promise promise = new Promise();
        // The Promise is registered before sending, so an acknowledgement that arrives before
        // getResult is called still finds it.
        m_ackObject.put(currentAckSeqNo, promise);

	try {
	    super.send(msg);
	} catch (Throwable e) {
	    // If sending fails, the entry is dropped so no stale Promise stays in the map, and the
	    // failure is rethrown unchanged.
	    m_ackObject.remove(currentAckSeqNo);
	    throw e;
	}

        // Wait for the peer's acknowledgement, at most the ack timeout
        Address sender = (Address) promise.getResult(m_ackObject.getTimeout());
        // A null result means no acknowledgement came in time, but send still returns normally: a
        // missing acknowledgement only delays the caller and is not reported as an error.
        if (sender == null) { // promise timed out
            m_ackObject.remove(currentAckSeqNo);
	    if (m_logger.isLoggable(Level.FINEST)) {
		m_logger.log(Level.FINEST, new StringBuffer().append("No acknowledgement within timout: ")
			     .append(m_ackObject.getTimeout()).append(" for ackSeqNo: ").append(currentAckSeqNo).toString());
	    }
        } else {
	    if (m_logger.isLoggable(Level.FINEST)) {
		m_logger.log(Level.FINEST, new StringBuffer().append("Received acknowledgement from peer: ")
			     .append(sender).toString());
	    }
	}
    }

    protected void acknowledgeUpdate(int ackSeqNo, Address sender) {
        Integer temp = new Integer(ackSeqNo);
        // Removing rather than reading means a second acknowledgement for the same number, or one
        // arriving after a timeout removed the entry, finds nothing and is ignored.
        Promise promise = m_ackObject.remove(temp);
        if (promise != null) {
            promise.setResult(sender);
        }
    }
}

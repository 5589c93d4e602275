/*
 * Adds acknowledged replication to an HTTP session: each delta the session sends waits, up to a
 * timeout, for its replica to confirm it. createApplyDeltaMessage stamps the delta with the next
 * number from the session's AckObject and with the owner's address. send registers a Promise under
 * that number, sends, and blocks on it; acknowledgeUpdate completes the Promise when the number
 * comes back. AckObject holds the number-to-Promise map, the counter and the timeout, and the EJB
 * session uses it too. dropped releases every waiting sender at once, while remove only empties
 * the map.
 */
package com.oracle.bricks.j2ee;

import com.oracle.bricks.Replica;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.clustering.ClusteringTraceLogger;

import org.jgroups.Address;
import org.jgroups.util.Promise;

public class AckLiveSession extends LiveSession {

    protected AckObject m_ackObject;

    private static final Logger m_logger =
        ClusteringTraceLogger.getHttpTraceLogger(AckLiveSession.class);

    protected AckLiveSession(AckSessionReplica replicated, ObjectMarshaller marshaller, long timeout) {
        super(replicated, marshaller);
        m_ackObject = new AckObject(timeout);
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "creating AckLiveSession with AckSessionReplica");
        }
    }

    public AckLiveSession(Serializable cookie, SessionEventListener listener, int addr, long creationTime, long ackTimeout) {
        super(cookie, listener, addr, creationTime);
        m_ackObject = new AckObject(ackTimeout);
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "creating AckLiveSession with args");
        }
    }

    /**
     * Only ApplyDeltaWithAck messages are accepted; any other type fails this cast before anything
     * is registered or sent.
     */
    protected final void send(Replica.Message msg) throws InterruptedException {
	
	AckSessionReplica.ApplyDeltaWithAck test = (AckSessionReplica.ApplyDeltaWithAck) msg;
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, new StringBuffer()
			 .append("AckLiveSession::send:: sending msg: ")
			 .append(test).toString());
        }

        Promise promise = new Promise();
        Integer currentAckSeqNo = new Integer(test.getAckSeqNo());
        // Registered before sending, so an acknowledgement arriving during super.send is not lost.
        m_ackObject.put(currentAckSeqNo, promise);

	try {
	    super.send(msg);
	} catch (Throwable e) {
	    // Undo the registration on a failed send, then let the failure propagate.
	    m_ackObject.remove(currentAckSeqNo);
	    throw e;
	}

        Address sender = (Address) promise.getResult(m_ackObject.getTimeout());
        // Null comes either from a timeout or from releaseOutstanding after the session is
        // dropped. Both cases end the same way, and the remove does nothing if the entry is
        // already gone.
        if (sender == null) { // promise timed out
            m_ackObject.remove(currentAckSeqNo);
	    if (m_logger.isLoggable(Level.FINEST)) {
		m_logger.log(Level.FINEST, new StringBuffer()
			     .append("AckLiveSession::no promis response within timout: ")
			     .append(m_ackObject.getTimeout())
			     .append(" for ackSeqNo: ")
			     .append(currentAckSeqNo).toString());
	    }
        } else {
	    if (m_logger.isLoggable(Level.FINEST)) {
		m_logger.log(Level.FINEST, new StringBuffer()
			     .append("AckLiveSession::received promise response from sender: ")
			     .append(sender).toString());
	    }
	}
    }

    /**
     * Empty arrays become null, so a delta whose puts has length 0 sends null for puts; neither
     * array may be null, because its length is read. Each call takes a fresh number, whether or
     * not the message is later sent.
     */
    protected Replica.Message createApplyDeltaMessage(Serializable[] puts, Serializable[] removes) {
        return
            new AckSessionReplica.ApplyDeltaWithAck(getId(), getLastAccessed(), getUser(),
                                              (puts.length == 0) ? null : puts,
                                              (removes.length == 0) ? null : removes,
                                              m_ackObject.getNextAckSeqNo(), getOwner());
    }

    protected void acknowledgeUpdate(int ackSeqNo, Address sender) {
        Integer temp = new Integer(ackSeqNo);
        // A late or repeated acknowledgement finds no entry and is ignored.
        Promise promise = m_ackObject.remove(temp);
        if (promise != null) {
            promise.setResult(sender);
        }
    }
    
    /**
     * The new owner will acknowledge nothing sent to it as a replica: the senders still waiting go on.
     */
    public void dropped() {
        super.dropped();
        // Completes each pending Promise with null, so waiting senders stop now instead of at
        // their timeouts, then empties the map.
        m_ackObject.releaseOutstanding();
    }

    protected void remove() throws InterruptedException {
        super.remove();
        // Only clears the map: a sender already blocked keeps waiting until its own timeout,
        // because its Promise is never completed.
        m_ackObject.clearOutstandingAckMap();
    }
    
    protected Replica getReplica(Address owner) throws Exception {
        // HashMap.clone is shallow, so the replica constructor receives a separate map object
        // holding the same entries.
        return new AckSessionReplica(this ,(HashMap) map.clone(), adapter.getMarshaller());
    }
    
    protected long getAcknowledgementTimeout() {
        return m_ackObject.getTimeout();
    }

    public static class AckObject {
        /**
         * Maps each outstanding sequence number (Integer) to the Promise its sender waits on; put,
         * remove, releaseOutstanding and clearOutstandingAckMap all lock on this map.
         */
        protected final Map m_promisedAcks;
        /**
         * Next sequence number to hand out, starting at 0.
         */
        protected int m_ackNo;
        protected long m_timeout;

        /**
         * The no-argument form sets the timeout to 0; setTimeout can change it later.
         */
        public AckObject() {
            this.m_promisedAcks = new HashMap();
            this.m_ackNo = 0;
            this.m_timeout = 0;
        }
        
        public AckObject(long timeout) {
            this.m_promisedAcks = new HashMap();
            this.m_ackNo = 0;
            this.m_timeout = timeout;
        }

        public void put(Integer ackSeqNo, Promise promise) {
            synchronized (m_promisedAcks) {
                m_promisedAcks.put(ackSeqNo, promise);
            }
        }
        
        Promise remove(Integer ackSeqno) {
            Promise promise = null;
            synchronized (m_promisedAcks) {
                promise = (Promise) m_promisedAcks.remove(ackSeqno);
            }
            return promise;
        }

        public long getTimeout() {
            return m_timeout;
        }
        
        public void setTimeout(long timeout) {
            m_timeout = timeout;
        }

        int getNextAckSeqNo() {
            // Post-increment returns the current value and then advances it, giving 0, 1, 2 and so
            // on; past Integer.MAX_VALUE it wraps to negative numbers.
            return m_ackNo++;
        }
        
        void releaseOutstanding() {
            synchronized (m_promisedAcks) {
                for (Iterator i = m_promisedAcks.values().iterator(); i.hasNext(); ) {
                    ((Promise) i.next()).setResult(null);
                }
                m_promisedAcks.clear();
            }
        }

        void clearOutstandingAckMap() {
            synchronized (m_promisedAcks) {
                m_promisedAcks.clear();
            }
        }
    }
}

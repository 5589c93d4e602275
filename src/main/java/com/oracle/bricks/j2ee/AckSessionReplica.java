/*
 * Replica of an HTTP session whose owner waits for acknowledgements. ApplyDeltaWithAck adds a
 * sequence number and the owner's address to the usual delta. When it is dispatched on a node, it
 * finds the replica by session id, and applyDeltaWithAck applies the delta and then asks the
 * Manager to send the number back to the owner. The replica also keeps the owner's acknowledgement
 * timeout, serializes it after its superclass state, and hands it to the live session that reify
 * builds on failover.
 */
package com.oracle.bricks.j2ee;

import com.oracle.bricks.LocalObject;
import com.oracle.bricks.Manager;
import com.oracle.bricks.Replica;
import com.oracle.jgroups.AbstractGroup;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.clustering.ClusteringMessages;
import oracle.j2ee.util.TraceLogger;

import org.jgroups.Address;

public class AckSessionReplica extends SessionReplica {

    /**
     * Copied from the owning live session; it is 0 in an instance made by the no-argument
     * constructor until readExternal sets it.
     */
    protected long m_timeout;
    
    private static Logger m_logger = TraceLogger.getLogger(AckSessionReplica.class);
    
    public AckSessionReplica() {
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "creating AckSessionReplica no args");
        }
    }

    protected AckSessionReplica(AckLiveSession live, HashMap lock, ObjectMarshaller marshaller)
	throws Exception {

	super(live , lock, marshaller);
	m_timeout = live.getAcknowledgementTimeout();
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "creating AckSessionReplica with args");
        }
    }

    protected void applyDeltaWithAck(long lastAccessed, String user, Serializable[] blobsToAdd, Serializable[] blobsToRemove,
			      int ackSeqNo, Address owner, Manager manager) {

	applyDelta(lastAccessed, user, blobsToAdd, blobsToRemove);

        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, new StringBuffer()
			 .append("AckSessionReplica::applyDeltaWithAck: id: ")
			 .append(getId()).append(", ackSeqNo: ")
			 .append(ackSeqNo).append(", owner: ").append(owner)
			 .toString());
        }
        // Sent only after applyDelta returns, so an acknowledgement means the delta is in place
        // here; if applyDelta throws, the owner waits out its timeout.
        manager.sendAckApplyDeltaMessage(getId(), ackSeqNo, owner);
    }

    protected LocalObject reify(ObjectMarshaller marshaller) {
        ClusteringMessages.fineHttpSessionFailover(getId());
        return new AckLiveSession(this, marshaller, m_timeout);
    }
    
    /**
     * Reads in write order: superclass fields, then the timeout as a long.
     */
    public void readExternal(ObjectInput out, ObjectMarshaller marshaller)
	throws IOException, ClassNotFoundException {
	super.readExternal(out, marshaller);
	m_timeout = out.readLong();
    }
    
    public void writeExternal(ObjectOutput out, ObjectMarshaller marshaller)
	throws IOException {
	super.writeExternal(out, marshaller);
	out.writeLong(m_timeout);	
    }

    public static class ApplyDeltaWithAck extends ApplyDelta {

	/**
	 * Stays -1 until set by the constructor or by readExternal.
	 */
	private int ackSeqNo = -1;
	private Address owner;

	public ApplyDeltaWithAck() {
	    //Used for externalization
	}

	protected ApplyDeltaWithAck(Serializable id,
							 long lastAccessed,
							 String user,
							 Serializable[] toAdd,
							 Serializable[] toRemove, int ack, Address owner) {
	    super( id, lastAccessed, user, toAdd, toRemove);
	    ackSeqNo = ack;
	    this.owner = owner;
	}

	public String toString() {
           // Shows only the session id, not the sequence number or the owner.
           return new StringBuffer().append("ApplyDeltaWithAck- - ").append(this.id).toString();
        }
	
	public final void dispatch(AbstractGroup group) {
            Replica replica = ((Manager)group).getReplica(id);
            applyTo(replica, (Manager)group);
        }
	
	protected void applyTo(Replica replica, Manager group) {
            // With no replica for this id, the delta is neither applied nor acknowledged, and the
            // owner's send returns after its timeout.
            if (replica == null) {
                return;
            }
            ((AckSessionReplica) replica).applyDeltaWithAck(lastAccessed, user, puts,
                                                            removes, ackSeqNo, owner, group);
        }
	
	/**
	 * Appends the int sequence number and the marshalled owner address after the superclass
	 * fields; readExternal must keep this order.
	 */
	public void writeExternal(ObjectOutput out, ObjectMarshaller marshaller)
	    throws IOException {
	    super.writeExternal(out, marshaller);
	    
	    out.writeInt(ackSeqNo);
	    marshaller.writeExternal(out, owner);
	}
	
	public void readExternal(ObjectInput in, ObjectMarshaller marshaller)
	    throws IOException, ClassNotFoundException {
	    super.readExternal(in, marshaller);
	    
	    ackSeqNo = in.readInt();
	    owner = (Address)marshaller.readExternal(in);
	}
	
	public int getAckSeqNo() {
	    return ackSeqNo;
	}
	
    }

}

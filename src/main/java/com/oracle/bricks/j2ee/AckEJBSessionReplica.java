/*
 * Replica side of a stateful EJB session whose owner waits for acknowledgements.
 * BroadcastStateWithAck and ApplyDeltaWithAck carry a sequence number and the owner's address on
 * top of their superclass fields. On a receiving node, dispatch finds the replica by session id;
 * the replica applies the state or delta, then asks the Manager to send the number back to the
 * owner. The replica also stores the owner's acknowledgement timeout and serializes it, so reify
 * can give a failed-over live session the same timeout.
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
import java.util.logging.Level;

import oracle.j2ee.clustering.ClusteringMessages;

import org.jgroups.Address;

/**
 * Stateful session replica class.
 * <p>
 * Every applied state broadcast or delta is acknowledged back to the
 * session's owner.
 */
public class AckEJBSessionReplica extends EJBSessionReplica {

    /**
     * Acknowledgement timeout copied from the live session; it is written after the superclass
     * state and passed to the live session that reify rebuilds.
     */
    protected long m_timeout;


    /**
     * Leaves m_timeout at 0 until readExternal fills it in.
     */
    public AckEJBSessionReplica() {
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "creating AckEJBSessionReplica no args");
        }
    }

    protected AckEJBSessionReplica(AckEJBLiveSession live, ObjectMarshaller marshaller) throws Exception {
	super(live, marshaller);
        m_timeout = live.getAcknowledgementTimeout(); 
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "creating AckEJBSessionReplica with args");
        }
    }

    protected LocalObject reify(ObjectMarshaller marshaller) {
        ClusteringMessages.fineEjbSessionFailover(getId());
        return new AckEJBLiveSession(this, marshaller, m_timeout);
    }

    /**
     * Must read in the order writeExternal writes: superclass state first, then the timeout as a
     * long.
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
    
    protected void applyBroadcastStateWithAck(BroadcastState state, int ackSeqNo, Address owner,
					   Manager manager) {
	applyBroadcast(state);

        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, new StringBuffer()
			 .append("AckEJBSessionReplica::applyBroadcastStateWithAck: id: ")
			 .append(getId()).append(", ackSeqNo: ")
			 .append(ackSeqNo).append(", owner: ").append(owner)
			 .toString());
        }
	// The acknowledgement goes out only after applyBroadcast returns, so by the time the owner's
	// Promise is released the state is already applied here. If applyBroadcast throws, nothing is
	// sent and the owner waits out its timeout.
	manager.sendAckApplyDeltaMessage(getId(), ackSeqNo, owner);
    }

    protected void applyDeltaWithAck(ApplyDelta message, int ackSeqNo, Address owner,
				     Manager manager) {
	applyDelta(message);
	
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, new StringBuffer()
			 .append("AckEJBSessionReplica::applyDeltaWithAck: id: ")
			 .append(getId()).append(", ackSeqNo: ")
			 .append(ackSeqNo).append(", owner: ").append(owner)
			 .toString());
        }
	
	// Deltas are acknowledged through the same Manager call as broadcasts, using the number
	// carried in the message.
	manager.sendAckApplyDeltaMessage(getId(), ackSeqNo, owner);
    }
        
    /**
     * Lets the owner's send read the sequence number without knowing which message class it holds.
     */
    public interface AckSeqNo { int getAckSeqNo(); }
    
    public static class ApplyDeltaWithAck extends ApplyDelta implements AckSeqNo {
        /**
         * Stays -1 in an instance made by the no-argument constructor until readExternal replaces
         * it.
         */
        private int ackSeqNo = -1;
	private Address owner;
        
	public ApplyDeltaWithAck() {
	    //Used for externalization
	}

        public ApplyDeltaWithAck(Serializable id, String param,
                                 Serializable value, int ackSeqNo, Address owner) {
            super(id, param, value);
            this.ackSeqNo = ackSeqNo;
	    this.owner = owner;
        }

	/**
	 * Wire layout: superclass fields, then the sequence number as an int, then the owner address
	 * through the marshaller; readExternal reads them back in exactly this order.
	 */
	public void writeExternal(ObjectOutput out, ObjectMarshaller marshaller)
	    throws IOException {
	    super.writeExternal(out, marshaller);
	    out.writeInt(ackSeqNo);
	    marshaller.writeExternal(out, owner);
	}

	public void readExternal(ObjectInput in, ObjectMarshaller marshaller)
	    throws ClassNotFoundException, IOException {
	    super.readExternal(in, marshaller);
	    ackSeqNo = in.readInt();
	    owner = (Address)marshaller.readExternal(in);
	}

        public final void dispatch(AbstractGroup group) {
            // The replica is looked up on the receiving Manager by the session id carried in the
            // message.
            Replica entity = ((Manager) group).getReplica(id);
            applyTo(entity, (Manager) group);
        }

        protected void applyTo(Replica entity, Manager group) {
            // With no replica for this id, the delta is dropped and nothing is acknowledged, so
            // the owner's send waits its full timeout and then returns.
            if (entity == null) {
                return;
            }
            ((AckEJBSessionReplica) entity).applyDeltaWithAck(this, ackSeqNo, owner, group);
        }

	public int getAckSeqNo() {
	    return ackSeqNo;
	}
        
    }
    
    public static class BroadcastStateWithAck extends BroadcastState implements AckSeqNo {
        private int ackSeqNo = -1;
	private Address owner;

        public BroadcastStateWithAck() {
            // Used for Externalization
        }

        //Constructs and sets ackSeqNo
        public BroadcastStateWithAck(AckEJBLiveSession state, int ackSeqNo, Address owner) {
            super(state);
            this.ackSeqNo = ackSeqNo;
	    this.owner = owner;
        }
	
	/**
	 * Shows the session id only when liveSession is set; an instance built for externalization
	 * prints just the number and the owner.
	 */
	public String toString() {
	    String ret = "BroadcastStateWithAck session: ";
	    if(this.liveSession == null) {
		ret += "ackSeqNo: " + ackSeqNo + ", owner: " + owner;
	    } else {
		ret += "id: " + liveSession.getId() + ", ackSeqNo:" + ackSeqNo + ", owner: " + owner;
	    }

	    return ret;
	}
        
        public final void dispatch(AbstractGroup group) {
            Replica entity = ((Manager) group).getReplica(new Long(id));
            applyTo(entity, (Manager) group);
        }

        protected void applyTo(Replica entity, Manager group) {
            // A missing replica skips both applying and acknowledging, which leaves the owner to
            // time out.
            if (entity == null) {
                return;
            }
            ((AckEJBSessionReplica) entity).applyBroadcastStateWithAck(this, ackSeqNo, owner, group);
        }

	/**
	 * Same layout as the delta message: superclass fields, the int sequence number, then the owner
	 * address.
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

package com.oracle.bricks;

import com.oracle.jgroups.AbstractGroup;
import com.oracle.jgroups.ControlMessage;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jgroups.Address;

/**
 * The copy of a local object held by a member of its write set. It knows the owner and the
 * write set, so that it can be turned back into a live object (reify) when this member takes the
 * object over. Subclasses have a public no-arg constructor and call the read and write methods
 * through super.
 */
public abstract class Replica {
    private Serializable id;
    private Address owner;
    private final List writeSet = new ArrayList();

    protected Replica() {
        // NOP
    }

    protected Replica(final LocalObject live) {
        this.id = live.getId();
        this.owner = live.getOwner();
        this.writeSet.addAll(live.getReplicas());
    }

    public Serializable getId() {
        return id;
    }

    public Address getOwner() {
        return owner;
    }

    public void setOwner(final Address owner) {
        this.owner = owner;
    }

    List getWriteSet() {
        return writeSet;
    }

    /**
     * Builds the live object from this copy.
     */
    protected abstract LocalObject reify(ObjectMarshaller marshaller);

    public void removeFailedMembers(final Set failedMembers) {
        writeSet.removeAll(failedMembers);
    }

    /**
     * Whether this copy has been idle since before the given time.
     */
    public boolean shouldReap(final long idleThreshold) {
        return false;
    }

    /**
     * This copy has been reaped.
     */
    public void reap() {
    }

    public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller) throws IOException {
        out.writeObject(id);
        marshaller.writeExternal(out, owner);
        out.writeInt(writeSet.size());
        for (Iterator i = writeSet.iterator(); i.hasNext(); ) {
            marshaller.writeExternal(out, i.next());
        }
    }

    public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller)
        throws IOException, ClassNotFoundException
    {
        id = (Serializable) in.readObject();
        owner = (Address) marshaller.readExternal(in);
        writeSet.clear();
        for (int n = in.readInt(); n > 0; n--) {
            writeSet.add(marshaller.readExternal(in));
        }
    }

    /**
     * A change sent by the owner to the replica holders.
     */
    public abstract static class Message implements ControlMessage {
    }

    /**
     * Tells a replica holder the owner and the write set of the object.
     */
    public static class UpdateWriteSet implements ControlMessage {
        private Serializable id;
        private Address owner;
        private List writeSet = new ArrayList();

        public UpdateWriteSet() {
            // Needed for reflection
        }

        public UpdateWriteSet(final Serializable id, final Address owner, final List writeSet) {
            this.id = id;
            this.owner = owner;
            this.writeSet.addAll(writeSet);
        }

        public String toString() {
            return "UpdateWriteSet: " + id + ", owner " + owner + ", write set " + writeSet;
        }

        public void dispatch(final AbstractGroup group) {
            final Replica replica = ((Manager) group).getReplica(id);
            if (replica != null) {
                replica.setOwner(owner);
                synchronized (replica) {
                    replica.writeSet.clear();
                    replica.writeSet.addAll(writeSet);
                }
            }
        }

        public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller) throws IOException {
            out.writeObject(id);
            marshaller.writeExternal(out, owner);
            out.writeObject(new ArrayList(writeSet));
        }

        public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller)
            throws IOException, ClassNotFoundException
        {
            id = (Serializable) in.readObject();
            owner = (Address) marshaller.readExternal(in);
            writeSet = (List) in.readObject();
        }
    }
}

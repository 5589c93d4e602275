package com.oracle.bricks;

import com.oracle.jgroups.ChannelAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.clustering.ClusteringTraceLogger;

import org.jgroups.Address;
import org.jgroups.ChannelException;

/**
 * An object owned by this member of the group, with copies (replicas) held by the members of
 * its write set. The manager initializes it when it is added, makes it owned by this member when
 * it is rebuilt from a replica, and rebalances its write set when members come and go; it tells
 * the replica holders through AddReplica, RemoveReplica, UpdateWriteSet and DropLocal.
 */
public abstract class LocalObject implements Local {
    private static final Logger m_logger = ClusteringTraceLogger.getTraceLogger(LocalObject.class);

    private final Serializable id;
    private Address owner;

    // the members holding a replica of this object (the write set)
    private final List replicas = new ArrayList();

    protected ChannelAdapter adapter;

    protected final StateChangeSync stateChangeSync = new StateChangeSync();

    protected LocalObject(final Serializable id) {
        this.id = id;
    }

    /**
     * Rebuilds the object from a replica; it is owned by the replica's owner until ownedBy.
     */
    protected LocalObject(final Replica replica) {
        this.id = replica.getId();
        this.owner = replica.getOwner();
        this.replicas.addAll(replica.getWriteSet());
    }

    public Serializable getId() {
        return id;
    }

    public Address getOwner() {
        return owner;
    }

    /**
     * The live write set; the manager changes it in place when it rebalances.
     */
    public List getReplicas() {
        return replicas;
    }

    public Local getFacade() {
        return this;
    }

    /**
     * Copy of this object for the replica holder at the given address.
     */
    protected abstract Replica getReplica(Address address) throws Exception;

    /**
     * Makes this member the owner and sends a copy to each member of the write set.
     */
    public void initialize(final Address owner, final List writeSet, final ChannelAdapter adapter)
        throws Exception
    {
        this.owner = owner;
        this.adapter = adapter;
        replicas.clear();
        replicas.addAll(writeSet);
        addReplicas(writeSet);
    }

    private void addReplicas(final List members) throws ChannelException {
        for (Iterator i = members.iterator(); i.hasNext(); ) {
            final Address member = (Address) i.next();
            final Replica replica;
            try {
                replica = getReplica(member);
            } catch (ChannelException e) {
                throw e;
            } catch (Exception e) {
                throw new ChannelException("Cannot copy " + id, e);
            }
            adapter.send(member, new Manager.AddReplica(replica));
        }
    }

    /**
     * This member has taken the object over from its previous owner: the previous owner is asked
     * to drop its live copy, and the write set keeps only the other members of the current view.
     */
    protected void ownedBy(final Address newOwner, final ChannelAdapter adapter) throws ChannelException {
        final Address previous = this.owner;
        this.owner = newOwner;
        this.adapter = adapter;
        replicas.remove(newOwner);
        replicas.retainAll(adapter.getMembers());
        if (previous != null && !previous.equals(newOwner) && adapter.getMembers().contains(previous)) {
            replicas.remove(previous);
            adapter.send(previous, new Manager.DropLocal(id, newOwner));
        }
        sendWriteSet(replicas);
    }

    private void sendWriteSet(final List members) throws ChannelException {
        for (Iterator i = members.iterator(); i.hasNext(); ) {
            adapter.send((Address) i.next(), new Replica.UpdateWriteSet(id, owner, replicas));
        }
    }

    /**
     * Another member has taken this object over; it is no longer live here, and has no write set
     * to send its changes to.
     */
    public void dropped() {
        replicas.clear();
    }

    /**
     * The previous owner has dropped its live copy.
     */
    public void handleDropResponse(final Address oldOwner) {
        if (m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "{0} dropped by previous owner {1}", new Object[] { id, oldOwner });
        }
    }

    /**
     * Sends copies to the members newly enlisted in the write set and the new write set to the
     * members that were in it before.
     */
    public void rebalance(final List newReplicants, final List previousMembers) {
        try {
            for (Iterator i = new ArrayList(newReplicants).iterator(); i.hasNext(); ) {
                final Address member = (Address) i.next();
                try {
                    addReplicas(Collections.singletonList(member));
                } catch (ChannelException e) {
                    replicas.remove(member);
                    m_logger.log(Level.WARNING, "Cannot copy " + id + " to " + member, e);
                }
            }
            sendWriteSet(previousMembers);
        } catch (ChannelException e) {
            m_logger.log(Level.WARNING, "Cannot rebalance " + id, e);
        }
    }

    /**
     * The object is removed from the group: its replicas are removed too.
     */
    protected void remove() throws InterruptedException {
        disconnect();
    }

    /**
     * Tells the replica holders to remove their copies and empties the write set.
     */
    protected void disconnect() {
        if (adapter != null) {
            for (Iterator i = replicas.iterator(); i.hasNext(); ) {
                final Address member = (Address) i.next();
                try {
                    adapter.send(member, new Manager.RemoveReplica(id));
                } catch (ChannelException e) {
                    m_logger.log(Level.FINEST, "Cannot remove replica of " + id + " at " + member, e);
                }
            }
        }
        replicas.clear();
    }

    /**
     * Sends a change to the replica holders.
     */
    protected void send(final Replica.Message message) throws InterruptedException {
        adapter.broadcast(replicas, message, false);
    }

    /**
     * A replica holder has applied the change with the given number.
     */
    protected void acknowledgeUpdate(final int seq, final Address sender) {
    }

    /**
     * Whether the object has been idle too long at the given time.
     */
    protected boolean shouldReap(final long now) {
        return false;
    }

    /**
     * The object has been reaped for idleness.
     */
    protected void reaped() {
        disconnect();
    }
}

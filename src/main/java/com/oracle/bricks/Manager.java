package com.oracle.bricks;

import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.ServerProperties;
import com.oracle.jgroups.AbstractGroup;
import com.oracle.jgroups.ControlMessage;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.clustering.ClusteringMessages;
import oracle.j2ee.clustering.ClusteringTraceLogger;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.ChannelException;
import org.jgroups.ChannelFactory;
import org.jgroups.stack.IpAddress;
import org.jgroups.util.Promise;

public class Manager extends AbstractGroup {
    // number of milliseconds to consider a session replica idle before reaping it 
    private long slack = 20*1000; // default is 20 seconds
    
    // map of id to local instances
    protected final Map locals = new HashMap();

    // map of id to replica instances
    protected final Map replicas = new HashMap();

    // the replication factor
    protected int writeQuota;
    
    // default is to allow colocation of replica containers
    protected boolean colocated = true;
    
    // pending state retrievals, keyed by id
    protected final Map promisedMigrations = new HashMap();
    
    protected final static SecureRandom random = new SecureRandom();
    
    /** The logger */
    private static final Logger m_logger =
        ClusteringTraceLogger.getTraceLogger(Manager.class);
    
    // Table containing 1 to 2 entries under string keys NON_SECURE_LOCATION and
    // SECURE_LOCATION representing the non-secure and secure rmi locations of the
    // this Manager's RegistryServer  
    private Hashtable localRmiInfo = null;
    
    // Collection of Hashtables similar to localRmiInfo.  The map is keyed by Address objects,
    // with one Hashtable per Address instance (comprising both non-secure and secure RMI info)
    protected Hashtable rmiPeers = new Hashtable();
    
    // String keys into the RMI Hashtable objects stored in rmiPeers
    public static final String NON_SECURE_LOCATION = "NON_SECURE_LOCATION";
    public static final String SECURE_LOCATION = "SECURE_LOCATION";
    
    // expected average number of updates/sec
    // used to estimate delay to wait for queued messages to be flushed from a replica containers's outgoing
    // message queue before this replica container attempts to retrieve state of a replica when a session 
    // is being failed over.  Default is 500.
    protected static int AVG_UPDATES_PER_SEC = 500;
    
    // synchronize gets for local objects
    private Object getLock = new Object();    
    
    public Manager(final String clusterName, final ChannelFactory factory,
        final Object name, final int writeQuota) throws ChannelException
    {
        super(clusterName, factory, name);
        
        this.writeQuota = writeQuota;
    }
    
    /**
     * Map the ControlMessage types to simplify dispatch.
     */
    protected ObjectMarshaller getMarshaller() {
        ObjectMarshaller marshaller = super.getMarshaller();
        
        marshaller.map(Manager.AddReplica.class);
        marshaller.map(Manager.DropLocal.class);
        marshaller.map(Manager.RemoveReplica.class);
        marshaller.map(Manager.RetrieveReplica.class);
        marshaller.map(Manager.MigrateState.class);
        marshaller.map(Replica.Message.class);
        marshaller.map(Replica.UpdateWriteSet.class);
        return marshaller;
    }
    public boolean allowColocation() {
        return colocated;
    }
    
    /**
     * @param b set to false to disallow colocation (default is true)
     */
    public void setColocated(boolean b) {
        colocated = b;
    }
    
    /**
     * Set the maximum units of work buffered before checking in
     * @param maxBuffers maximum units of work buffered before checking in
     */
    public void setMaxBuffers(int maxBuffers) {
        adapter.setMaxBuffers(maxBuffers);
    }
    
    public int getMaxBuffers() {
        return adapter.getMaxBuffers();
    }
    
    public Local get(final Serializable oid, int timeout)
        throws InterruptedException, ChannelException, Exception
    {
        // retrieve local object if it exists
        LocalObject obj;
        synchronized (getLock) {
            obj = getLocalObject(oid);
            if (obj != null) {
                return obj;
            }

            // otherwise retrieve the locally held replica
            Replica replica;
            synchronized (replicas)
            {
                replica = (Replica)replicas.remove(oid);
            }

            // give queued updates a chance to be applied first
            failoverDelay();

            // attempt to lazy retrieve state from peers
            if (replica == null)
            {
                viewChangeSync.acquire();
                try {
                    // submit retrieval request
                    Promise promise = new Promise();
                    synchronized (promisedMigrations) {
                        promisedMigrations.put(oid, promise);
                    }

                    // prefer to multicast the request as we don't know who the owner is
                    adapter.send(null, new RetrieveReplica(oid, address));

                    // blocks until the state arrives or the timeout has expired
                    replica = (Replica)promise.getResult(timeout);
                    if (replica == null)
                    {
                        // the promise is no longer needed
                        synchronized (promisedMigrations) {
                            promisedMigrations.remove(oid);
                        }
                        if (m_logger.isLoggable(Level.FINEST)) {
                            m_logger.log(Level.FINEST,
                                new StringBuffer()
                                    .append("FAILED: Cannot find session: ")
                                    .append(oid)
                                    .toString());
                        }
                        return null;
                    }
                } finally {
                    viewChangeSync.release();
                }
            }

            // reify
            obj = replica.reify(adapter.getMarshaller());
            synchronized (locals)
            {
                locals.put(replica.getId(), obj);
            }
        }

        // now apply new node to owner list
        obj.ownedBy(address, adapter);

        // and finally balance replica set
        rebalance(obj, new HashSet());
        return obj;
    }
    protected long failoverDelay() {
        long delay = 0;
        
        // The configured failover delay takes precedence over any values calculated from the intrinsic properties
        if(ServerProperties.getClusterFailoverDelay() > 0) {
            delay = ServerProperties.getClusterFailoverDelay();
        } else {
            // The delay should be a function of the number of presently queued messages to be flushed to the container
            // receiving this replication request as these messages most likely contain updates to the session being
            // retrieved and must be applied before state retrieval is performed
            int numQueuedMsgs = adapter.getNumMessages();
            
            if(m_logger.isLoggable(Level.FINEST)) {
                m_logger.log(Level.FINEST,
                    new StringBuffer()
                        .append("Number of queued msgs before retrieving replica: ")
                        .append(numQueuedMsgs)
                        .toString());
            }
            delay = calculateDelayToRetrieveReplica(numQueuedMsgs);
        }

        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("failover delay: ")
                    .append(delay)
                    .append(" msecs")
                    .toString());                                                                 
        }
        
        if(delay > 0) {
            try {
                // wait for queued updates to be flushed
                Thread.currentThread().sleep(delay);
            } catch(InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        
        return delay;
    }

    /**
     * Estimated wait time to allow all updates currently in queue to be processed (default
     * estimate is that 500 updates will be performed/second).  
     * @param numQueuedMsgs - number of queued updates at present time
     * @return wait time in msecs
     */
    protected long calculateDelayToRetrieveReplica(int numQueuedMsgs) {
        long sleepTime = 0;
        
        if(numQueuedMsgs > AVG_UPDATES_PER_SEC) {
            // estimated number of updates i.e.. session snapshots
            sleepTime = Math.round((double)numQueuedMsgs/AVG_UPDATES_PER_SEC) * 1000;
        }
        
        return sleepTime;
    }
    
    protected void migrateState(final Replica replica) {
        Promise promise;
        synchronized (promisedMigrations) {
            promise = (Promise)promisedMigrations.remove(replica.getId());
        }
        if (promise != null) {
            promise.setResult(replica);
        } else {
            if(m_logger.isLoggable(Level.FINEST)) {
                m_logger.log(Level.FINEST,
                    new StringBuffer()
                        .append("discarding migrated state as promise no longer exists for <")
                        .append(replica.getId())
                        .toString());
            }            
        }
    }
    
    public void add(final LocalObject object) 
        throws Exception
    {
        // lock out view changes
        viewChangeSync.acquire();
        try {
            synchronized (locals) {
                // verify that we don't already have it
                if (locals.get(object.getId()) != null) {
                    if(m_logger.isLoggable(Level.FINEST)) {
                        m_logger.log(Level.FINEST,
                            new StringBuffer()
                                .append("Manager already contains object of id: ")
                                .append(object.getId())
                                .toString());
                    }                    
                    throw new IllegalStateException(
                        new StringBuffer()
                            .append("Already contains object of id: ")
                            .append(object.getId())
                            .toString());
                }
                
                if(m_logger.isLoggable(Level.FINEST)) {
                    m_logger.log(Level.FINEST,
                        new StringBuffer()
                            .append("Adding object with id: ")
                            .append(object.getId())
                            .toString());
                }                
                object.initialize(address, chooseWriteSet(), adapter);
                
                locals.put(object.getId(), object);
            }
        } finally {
            viewChangeSync.release();
        }
    }
    
    public void remove(final Serializable oid)
        throws InterruptedException
    {
        // lock out view changes
        viewChangeSync.acquire();
        try {
            synchronized (locals) {
                // retrieve object
                LocalObject lobj = (LocalObject)locals.remove(oid);
                if (lobj == null) {
                    m_logger.log(Level.FINEST,
                        new StringBuffer()
                            .append("Manager does not contain object of id: ")
                            .append(oid)
                            .toString());                
                    return;                               
                }
                else {
                    if(m_logger.isLoggable(Level.FINEST)) {
                        m_logger.log(Level.FINEST,
                            new StringBuffer()
                                .append("Removing object with id: ")
                                .append(oid)
                                .toString());                      
                    }
                }
                
                // dispatch remove
                lobj.remove();
            }
        } finally {
            viewChangeSync.release();
        }
    }
    
    protected List chooseWriteSet()
    {
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("Choosing initial write set <")
                    .append(writeQuota)
                    .append(">")
                    .toString());
        }
        // add random replicas
        if (adapter.getMembers().size() == 1) {
            m_logger.log(Level.FINEST, "No members");
            return new ArrayList(0);
        }
        
        // Choose the desired number of replica candidates
        List replicas = new ArrayList();
        List candidates = new ArrayList(adapter.getMembers());
        candidates.remove(address); // don't select self

        if(!allowColocation()) {
            try {
                removeColocatedCandidates(candidates, ((IpAddress)address).getIpAddress());
            } catch(ClassCastException e) {
                // ignore. colocated restriction does not apply if member address is not IpAddress
                if(m_logger.isLoggable(Level.FINEST)) {
                    m_logger.log(Level.FINEST,"Manager.chooseWriteSet: allow-colocation attribute only supported with Network-dependent address (Internet)", e);
                }
            }
        }
        
        while (replicas.size() < writeQuota && candidates.size() != 0) {
            int randomIndex = Math.round(random.nextFloat() * (candidates.size() - 1));
            replicas.add(candidates.remove(randomIndex));
        }
        
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("initial replica set: ")
                    .append(replicas)
                    .toString());
        }
        return replicas;
    }
    
    private void drop(Serializable id, Address newOwner)
    {       
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("Dropping local object ")
                    .append(id)
                    .append(", new owner ")
                    .append(newOwner)
                    .toString());
        }
                
        synchronized (locals)
        {
            LocalObject obj = (LocalObject)locals.remove(id);
            if (obj != null) {
                obj.dropped();
            }
        }       
        
        try
        {          
            adapter.send(newOwner, new DropLocalResponse(id, address));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("Failed to send DropLocalResponse Message for ")
                    .append(id)
                    .append(" to ")
                    .append(newOwner)
                    .toString());                
        }
    }
    
    protected void handleDropResponse(Serializable id, Address oldOwner)
    {
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("DropLocalResponse for: ")
                    .append(id)
                    .append(", from previous owner ")
                    .append(oldOwner)
                    .toString());
        }        
        LocalObject obj = getLocalObject(id);
        if (obj != null)
        {
            obj.handleDropResponse(oldOwner);
        }else{
            if(m_logger.isLoggable(Level.FINEST)) {
                m_logger.log(Level.FINEST,
                    new StringBuffer()
                        .append("Unable to find LocalObject: ")
                        .append(id)
                        .append(" to handle DropLocalResponse")
                        .toString());          
            }
        }
    }
    
    protected void newView(final Set newMembers, final Set failedMembers) {        
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("rebalancing - new members: ")
                    .append(newMembers)
                    .append(", failedMembers: ")
                    .append(failedMembers)
                    .toString());                 
        }
        
        synchronized (locals) {
            for (Iterator i = locals.values().iterator(); i.hasNext(); )
                rebalance((LocalObject)i.next(), failedMembers);
        }        

        synchronized (replicas)
        {
            for (Iterator i = replicas.values().iterator(); i.hasNext(); ) {
                Replica replica = (Replica)i.next();
                replica.removeFailedMembers(failedMembers);
            }   
        }
        
        // Remove RegistryServer RMI info for any failed members
        if (failedMembers != null && failedMembers.size() > 0) {
            Iterator it = failedMembers.iterator();
            while (it.hasNext()) {
                rmiPeers.remove(it.next());
            }
        }

        // advertise the local RMI info to the new members
        if (newMembers != null && newMembers.size() > 0) {
            List targets = new ArrayList(newMembers);
            broadcastRMIInfo(targets, localRmiInfo);
        }
    }

    /*
     * Sends the given RMI info to the targets, or to all members if no targets are given.
     */
    protected void broadcastRMIInfo(List targets, Hashtable rmiInfo)
    {
        // only advertise when there is RMI info to share
        if ((rmiInfo != null) && (rmiInfo.size() != 0)) { 
            if (targets == null) {
                // use all members
                targets = adapter.getMembers();
            }
            try {
                adapter.broadcast(targets, new RMIInfoMessage(address, rmiInfo), false);                    
            } catch(InterruptedException e) {e.printStackTrace();}
        }
    }
    
    protected void rebalance(LocalObject object, Set droppedMembers)
    {
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("rebalancing ")
                    .append(object.getId())
                    .toString());                                
        }
        
        
        List replicas = object.getReplicas();

        // remove failed members
        replicas.removeAll(droppedMembers);

        // don't take action on this object unless the effective long-term replication factor
        // has been violated
        if (replicas.size() == writeQuota) {
            if(m_logger.isLoggable(Level.FINEST)) {
                m_logger.log(Level.FINEST,"new replicas for {0} are {1}", new Object[]{object.getId(), replicas});
            }
            return;
        }
        
        // add new replicas as necessary
        List newReplicants = new ArrayList();

        // copy of the replica set before new members are enlisted
        List previousMembers = new ArrayList(replicas);
        
        List candidates = new ArrayList(adapter.getMembers());
        candidates.remove(address);       
        candidates.removeAll(replicas);
        
        if (candidates.size() == 0) {
            if(m_logger.isLoggable(Level.FINEST)) {
                m_logger.log(Level.FINEST, new StringBuffer().append("No candidates were found for replication, replica set: ")
                    .append(replicas)
                    .toString());                                                       
            }
            
            return;
        } 
        if(!allowColocation()) {
            try {
                removeColocatedCandidates(candidates, ((IpAddress)address).getIpAddress());
            } catch(ClassCastException e) {
                // ignore. colocated restriction does not apply if member address is not IpAddress
                if(m_logger.isLoggable(Level.FINEST)) {
                    m_logger.log(Level.FINEST,"Manager.rebalance: allow-colocation attribute only supported with Network-dependent address (Internet)", e);
                }
            }
            
        }
                    
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("rebalancing amongst: ")
                    .append(candidates)
                    .toString());                
        }
        
        while (replicas.size() < writeQuota && candidates.size() != 0) {
            int randomIndex = Math.round(random.nextFloat() * (candidates.size() - 1));
            final Object enlisted = candidates.remove(randomIndex);
            replicas.add(enlisted);
            newReplicants.add(enlisted);
        }

        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST, "new replica set for {0} is {1}", new Object[]{object.getId(), replicas});
        }
        
        object.rebalance(newReplicants, previousMembers);
    }
    
    protected void addReplica(final Replica replica)
    {
        synchronized (replicas)
        {
            // verify that we don't already have it
            if (replicas.get(replica.getId()) != null)
            {
                m_logger.log(Level.FINEST, "Replica < {0} > already exists!", replica.getId());
                return;
            }
            else {
                if(m_logger.isLoggable(Level.FINEST)) {
                    m_logger.log(Level.FINEST,
                        new StringBuffer()
                            .append("Adding replica of ")
                            .append(replica.getId())
                            .toString());                                
                }                
            }
        
            replicas.put(replica.getId(), replica);
        }
    }
    
    public Replica getReplica(Serializable id) {
        synchronized(replicas) {
            return (Replica)replicas.get(id);
        }        
    }
    
    /**
     * Handle a failover scenario: send state to new owner then record the new owner on the replica
     * @param newOwner the new (or existing owner) of the replica
     * @param id the id of the replica being migrated
     */
    protected void retrieveReplica(Address newOwner, Serializable id)
    {
        Replica replica = getReplica(id);
        if (replica != null)
        {
            try {
                adapter.send(newOwner, new MigrateState(replica));

                // now ownership has changed
                replica.setOwner(newOwner);
            } catch (ChannelException e) {
                m_logger.log(Level.FINEST, "Error sending migrated state <{0}> to {1}", new Object[]{id, newOwner});
            }
                
        }
    }
    
    protected void removeReplica(Serializable id) {
        if(m_logger.isLoggable(Level.FINEST)) {
            m_logger.log(Level.FINEST,
                new StringBuffer()
                    .append("Removing replica of ")
                    .append(id)
                    .toString());                                
        }

        synchronized(replicas) {
            replicas.remove(id);
        }
    }
    
    public void reapReplicas()
        throws InterruptedException
    {
        // acquire the view change lock so views don't get borked
        viewChangeSync.acquire();
        try {
            synchronized (replicas) {
                List reapedReplicas = new ArrayList(replicas.size() / 2);
                for (Iterator i=replicas.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry entry = (Map.Entry)i.next();
                    // replicas idle for longer than the slack period are reaped
                    if (((Replica)entry.getValue()).shouldReap(System.currentTimeMillis() - slack)) {
                        reapedReplicas.add(entry.getKey());
                    }                   
                }
                
                // remove each of the reapedReplicas and perform deallocation
                for (Iterator i=reapedReplicas.iterator(); i.hasNext(); ) {
                    Object sid = i.next();
                    Object o = replicas.remove(sid);
                    ((Replica) o).reap();
                }
                
                if(m_logger.isLoggable(Level.FINEST)) {
                    m_logger.log(Level.FINEST, "reaped {0} replicated sessions", new Integer(reapedReplicas.size()));                                
                }
            }
        } finally {
            viewChangeSync.release();
        }
    }
    
    protected void setOptions(final Channel channel) {
        super.setOptions(channel);
        channel.setOpt(Channel.LOCAL, new Boolean(false));
    }
    
    public long getSlack() {
        return slack;
    }

    public void setSlack(long slack) {
        this.slack = slack;
    }

    public static class AckApplyDelta implements ControlMessage{
        private Serializable id;
        private int ackSeqNo;
        private Address sender;
        
        public AckApplyDelta(){
            // Needed for reflection
        }
        public AckApplyDelta(Serializable id, int ackSeqNo, Address sender){
            this.id = id;
            this.ackSeqNo = ackSeqNo;
            this.sender = sender;
        }
        public String toString(){
            return new StringBuffer().append("AckApplyDelta: id: ").append(id).append(", ackSeqNo: ").append(ackSeqNo).toString();
        }
               
        public void dispatch(AbstractGroup group) {
            try{
             LocalObject localObj = ((Manager)group).getLocalObject(id);
             localObj.acknowledgeUpdate(ackSeqNo, sender);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        public void writeExternal(ObjectOutput out, ObjectMarshaller marshaller) throws IOException {
            out.writeObject(id);
            out.writeInt(ackSeqNo);
            marshaller.writeExternal(out, sender);
            
        }
        public void readExternal(ObjectInput in, ObjectMarshaller marshaller) throws ClassNotFoundException,
                IOException {
            id = (Serializable)in.readObject();
            ackSeqNo = in.readInt();
            sender = (Address)marshaller.readExternal(in);
    }
        public int getAckSeqNo(){return this.ackSeqNo;}
        public Address getSender(){return this.sender;}
    }
    /**
     * <code>ControlMessage</code> used to propagate RMI info to all members of a
     * family
     */
    public static class RMIInfoMessage implements ControlMessage {
        private Hashtable rmiInfo;
        private Address owner;
        
        public RMIInfoMessage() {
            // Needed for reflection
        }
        
        public RMIInfoMessage(Address owner, Hashtable rmiInfo) {
          this.owner = owner;
          this.rmiInfo = rmiInfo;
        }
        
        public String toString() {
            StringBuffer buffer = new StringBuffer("RMIInfoMessage owner: ");
            String tmp = owner == null ? "null, " : new StringBuffer().append(owner).append(", ").toString();
            buffer.append(tmp);
            tmp = rmiInfo == null ? "null" : rmiInfo.toString();
            buffer.append(tmp);
            return buffer.toString();
        }
        
        public void dispatch(AbstractGroup group) {
            ((Manager)group).handleRMIInfoMessage(owner, rmiInfo);
        }
        
        public void writeExternal(ObjectOutput out, ObjectMarshaller marshaller) throws IOException {
            out.writeObject(rmiInfo);
            marshaller.writeExternal(out, owner);
        }

        public void readExternal(ObjectInput in, ObjectMarshaller marshaller) throws ClassNotFoundException, IOException {
            rmiInfo = (Hashtable) in.readObject();
            owner = (Address) marshaller.readExternal(in);
        }
    }
    
    /**
     * Records the RMI peer information received from another member
     * @param owner the Address of the member that sent the information
     * @param rmiInfo a Hashtable containing up to two {@link ServerIdentification} objects with
     * the {@link #NON_SECURE_LOCATION} and {@link #SECURE_LOCATION} keys for referencing the non-secure and 
     * secure remote registration interfaces of that member's colocated RegistryServer
     */
    protected void handleRMIInfoMessage(Address owner, Hashtable rmiInfo) {
        rmiPeers.put(owner, rmiInfo);
    }
    
    /**
     * Get all the known ORMI peers in the cluster
     * @return an array of ServerIdentification instances description non-secure ORMI locations
     */
    public ServerIdentification[] getNonSecurePeers() {
        ArrayList arrayList = new ArrayList();
        
        // iterate over values of the Table, each of which is a Hashtable containing info on each RegistryServer
        synchronized (rmiPeers) {
            Iterator itr = rmiPeers.values().iterator();
            while (itr.hasNext()) {
                Hashtable tbl = (Hashtable)itr.next();
                ServerIdentification nonSecureLocation = (ServerIdentification)tbl.get(NON_SECURE_LOCATION);
                if (nonSecureLocation != null) {
                    arrayList.add(nonSecureLocation);
                }
            }
        }
        
        ServerIdentification[] ret = new ServerIdentification[arrayList.size()];
        ret =  (ServerIdentification[])arrayList.toArray(ret);
        if (m_logger.isLoggable(Level.FINEST)) {
            if (ret.length > 0) {
                String pretty = prettyPrintORMIInfo(ret);
                m_logger.log(Level.FINEST,
                    new StringBuffer()
                        .append("List of Peer ORMI members: ")
                        .append(pretty)
                        .toString());    
            } else {
                m_logger.log(Level.FINEST, " No known peers");
            }
        }
        if (ClusteringMessages.isLoggable(Level.FINE)) {
            if (ret.length > 0) {
                String pretty = prettyPrintORMIInfo(ret);
                ClusteringMessages.fineORMIPeerInfo(pretty);
            } else {
                ClusteringMessages.fineORMIPeerInfo("NONE");
            }
        }
        
        return ret;
    }
    
    private static String prettyPrintORMIInfo(ServerIdentification[] ret) {
        StringBuffer buf = new StringBuffer();
        for (int i=0; i<ret.length; i++) {
            if (i>0) {
                buf.append(", ");
            }
            buf.append(ret[i].toString());
        }
        return buf.toString();
    }
    
    /**
     * Get all the known secure ORMI peers in the cluster
     * @return an array of ServerIdentification instances description secure ORMI locations
     */
    public ServerIdentification[] getSecurePeers() {
        ArrayList arrayList = new ArrayList();
        
        // iterate over values of the Table, each of which is a Hashtable containing info on each RegistryServer
        synchronized (rmiPeers) {
            Iterator itr = rmiPeers.values().iterator();
            while (itr.hasNext()) {
                Hashtable tbl = (Hashtable)itr.next();
                ServerIdentification secureLocation = (ServerIdentification)tbl.get(SECURE_LOCATION);
                if (secureLocation != null) {
                    arrayList.add(secureLocation);
                }
            }
        }
        
        ServerIdentification[] ret = new ServerIdentification[arrayList.size()];
        ret =  (ServerIdentification[])arrayList.toArray(ret);
        if (m_logger.isLoggable(Level.FINEST)) {
            if (ret.length > 0) {
                String pretty = prettyPrintORMIInfo(ret);
                m_logger.log(Level.FINEST,
                    new StringBuffer()
                        .append("List of secure ORMI peers: ")
                        .append(pretty)
                        .toString());                         
            } else {
                m_logger.log(Level.FINEST, " No known secure peers");
            }
        }
        
        if (ClusteringMessages.isLoggable(Level.FINE)) {
            if (ret.length > 0) {
                String pretty = prettyPrintORMIInfo(ret);
                ClusteringMessages.fineSecureORMIPeerInfo(pretty);
            } else {
                ClusteringMessages.fineSecureORMIPeerInfo("NONE");
            }
        }
        
        return ret;
    }
    
    /**
     * Retrieves the colocated RegistryServer's locations to include in the RMIInfoMessage advertised
     * to other family members
     * @param info a table containing up to two ServerIdentification objects with {@link #NON_SECURE_LOCATION} and 
     * {@link #SECURE_LOCATION} keys for remote location information
     */
    public void setLocalRMIInfo(Hashtable info) {
        localRmiInfo = info;
    }
    
    public void sendAckApplyDeltaMessage(Serializable id, int ackSeqNo, Address owner){
        try{
            adapter.send(owner, new AckApplyDelta(id, ackSeqNo, address));
        }catch(ChannelException e){
            // acknowledgement is best effort
        }
    }
    
    /**
     * Attempts to find a local object by id
     * @param oid the object id
     */
    protected LocalObject getLocalObject(Serializable oid){
        synchronized (locals){
            LocalObject obj = (LocalObject)locals.get(oid);
            if (obj != null){
                return obj;
            }else{
                return null;
            }
        }               
    }

    /**
     * Removes the candidates residing on the same host as the given local address
     */
    protected void removeColocatedCandidates(List candidates, InetAddress localAddress) {
        try {
            ListIterator itr = candidates.listIterator();
            while (itr.hasNext()) {
                InetAddress peerAddr = ((IpAddress)itr.next()).getIpAddress();
                if (peerAddr.equals(localAddress)) {
                    itr.remove();
                }
            }
        } catch(ClassCastException e) {
            if(m_logger.isLoggable(Level.FINEST)) {
                m_logger.log(Level.FINEST,"Manager.removeColocatedCandidates: replication to colocated members on the same host machine is only supported with Network-dependent address (Internet)", e);
            }
        }
    }

    public static class AddReplica
        implements ControlMessage
    {
        private Replica replica;
        
        public AddReplica()
        {
            // NOP
        }
        
        public AddReplica(final Replica replica)
        {
            this.replica = replica;
        }
        
        public String toString() {
            return new StringBuffer()
                .append("AddReplica replica: ")
                .append(replica.getId())
                .toString();
        }
        
        public void dispatch(final AbstractGroup manager)
        {
            ((Manager)manager).addReplica(replica);
        }
        
        public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller)
            throws IOException, ClassNotFoundException
        {
            replica = (Replica)marshaller.readMarshalled(in);
        }
        
        public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller)
            throws IOException
        {
            marshaller.writeMarshalled(out, replica);
        }
    }
    
    public static class RemoveReplica
        implements ControlMessage
    {
        private Serializable id;
        
        public RemoveReplica()
        {
            // NOP
        }
        
        public RemoveReplica(final Serializable id)
        {
            this.id = id;
        }
        
        public String toString() {
            return new StringBuffer()
                .append("RemoveReplica replica: ")
                .append(id)
                .toString();
        }        
        
        public void dispatch(final AbstractGroup manager)
        {
            ((Manager)manager).removeReplica(id);
        }
        
        public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller)
            throws IOException, ClassNotFoundException
        {
            id = (Serializable)in.readObject();
        }
        
        public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller)
            throws IOException
        {
            out.writeObject(id);
        }
    }    

    /**
     * <code>ControlMessage</code> used to request the replicated state of an object.  A member
     * holding the replica answers by submitting a <code>MigrateState</code> message
     * to the new owner of the replicated object
     */
    public static class RetrieveReplica
        implements ControlMessage
    {
        private Serializable id;
        private Address newOwner;
    
        public RetrieveReplica()
        {
            // NOP
        }
        
        public RetrieveReplica(final Serializable id, final Address newOwner)
        {
            this.id = id;
            this.newOwner = newOwner;
        }
        
        public String toString() {
            return new StringBuffer()
                .append("RetrieveReplica replica: ")
                .append(id)
                .toString();
        }        
                
        public void dispatch(final AbstractGroup manager)
        {
            ((Manager)manager).retrieveReplica(newOwner, id);
        }
        
        public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller)
            throws IOException, ClassNotFoundException
        {
            id = (Serializable)in.readObject();
            newOwner = (Address)marshaller.readExternal(in);
        }
        
        public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller)
            throws IOException
        {
            out.writeObject(id);
            marshaller.writeExternal(out, newOwner);
        }
    }
    
    public static class MigrateState
        implements ControlMessage
    {
        private Replica replica;
        
        public MigrateState()
        {
            // NOP
        }
        
        public MigrateState(final Replica replica)
        {
            this.replica = replica;
        }
        
        public String toString() {
            if (replica == null) {
                return "MigrateState replica: null";
            }
            else {
                return new StringBuffer()
                    .append("MigrateState replica: ")
                    .append(replica.getId())
                    .toString();
            }
        }        
        
        public void dispatch(final AbstractGroup manager)
        {
            ((Manager)manager).migrateState(replica);
        }

        public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller) 
            throws IOException
        {
            marshaller.writeMarshalled(out, replica);
        }
        
        public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller) 
            throws ClassNotFoundException, IOException
        {
            replica = (Replica)marshaller.readMarshalled(in);
        }
    }

    public static class DropLocal
        implements ControlMessage
    {
        private Serializable id;
        private Address newOwner;
            
        public DropLocal()
        {
            // NOP
        }

        public DropLocal(final Serializable id, final Address newOwner)
        {
            this.id = id;
            this.newOwner = newOwner;
        }
        
        public String toString() {
            return new StringBuffer()
                .append("DropLocal: ")
                .append(id)
                .toString();
        }        
        
        public void dispatch(final AbstractGroup manager)
        {
            ((Manager)manager).drop(id, newOwner);
        }
        
        public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller)
            throws IOException, ClassNotFoundException
        {
            id = (Serializable)in.readObject();
            newOwner = (Address)marshaller.readExternal(in);
        }
        
        public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller)
            throws IOException
        {
            out.writeObject(id);
            marshaller.writeExternal(out, newOwner);
        }
    }
    
    public static class DropLocalResponse
        implements ControlMessage
    {
        private Serializable id;
        private Address oldOwner;

        public DropLocalResponse()
        {
            // NOP
        }

        public DropLocalResponse(final Serializable id,
            final Address oldOwner)
        {
            this.id = id;
            this.oldOwner = oldOwner;
        }
        
        public String toString() {
            return new StringBuffer()
                .append("DropLocalResponse: ")
                .append(id)
                .append(" from old owner: ")
                .append(oldOwner)
                .toString();
        }        
        
        public void dispatch(final AbstractGroup manager)
        {
            ((Manager)manager).handleDropResponse(id, oldOwner);
        }
        
        public void readExternal(final ObjectInput in, final ObjectMarshaller marshaller)
            throws IOException, ClassNotFoundException
        {
            id = (Serializable)in.readObject();
            oldOwner = (Address)marshaller.readExternal(in);
        }
        
        public void writeExternal(final ObjectOutput out, final ObjectMarshaller marshaller)
            throws IOException
        {
            out.writeObject(id);
            marshaller.writeExternal(out, oldOwner);
        }
    }
}

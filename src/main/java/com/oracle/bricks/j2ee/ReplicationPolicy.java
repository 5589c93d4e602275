/*
 * Holds when a session is replicated (the trigger) and how much of it is sent (the scope), as read
 * from and written back to an XML configuration element. read takes the trigger from a
 * "replication-policy" or "trigger" attribute and the scope from "scope".
 * convertReplicationTrigger and convertReplicationScope map text to integer codes, and the two
 * name methods map the codes back to text for write. Several spellings share one code, so text
 * that is read in can be written back under a different name.
 */
package com.oracle.bricks.j2ee;

import java.io.PrintWriter;

import org.w3c.dom.Node;

public class ReplicationPolicy
{
    protected static final String ON_CALL_STRING                    = "onCall";
    protected static final String ON_CHANGE_STRING                  = "onChange";
    protected static final String ON_SHUTDOWN_STRING                = "onShutdown";
    protected static final String REPLICATION_NONE_STRING           = "none";
    protected static final String REPLICATION_FILE_STRING           = "file";
    protected static final String REPLICATION_CLUSTER_STRING        = "VMTermination";
    protected static final String REPLICATION_CLUSTEREndOfMethodCall_STRING = "EndOfCall";

    protected static final String ON_SET_ATTRIBUTE_STRING           = "onSetAttribute";
    protected static final String ON_REQUEST_END_STRING             = "onRequestEnd";

    protected static final String MODIFIED_ATTRIBUTES_STRING        = "modifiedAttributes";
    protected static final String ALL_ATTRIBUTES_STRING             = "allAttributes";

    /**
     * Trigger codes. ON_CALL and ON_REQUEST_END share 4, and ON_CHANGE and ON_SET_ATTRIBUTE share
     * 5, so isOnCall and isOnRequestEnd always agree, and so do isOnChange and isOnSetAttribute.
     */
    public static final int REPLICATION_NONE                   = 0;
    public static final int REPLICATION_FILE                   = 1;
    public static final int REPLICATION_CLUSTER                = 2;
    public static final int REPLICATION_CLUSTEREndOfMethodCall = 3;

    public static final int ON_CALL                            = 4;
    public static final int ON_REQUEST_END                     = 4;

    public static final int ON_CHANGE                          = 5;
    public static final int ON_SET_ATTRIBUTE                   = 5;

    public static final int ON_SHUTDOWN                        = 6;
    public static final int MODIFIED_ATTRIBUTES                = 7;
    public static final int ALL_ATTRIBUTES                     = 8;


    // DATA  MODEL
    private int trigger     = REPLICATION_NONE;
    private int scope       = MODIFIED_ATTRIBUTES;

    public static ReplicationPolicy read(Node node)
    {
        ReplicationPolicy replicationPolicy = new ReplicationPolicy();

        String replicationPolicyStr = JGroupConfig.getAttribute(
                                            "replication-policy", node, null);

        // Older documents carry the trigger in a "replication-policy" attribute
        if (replicationPolicyStr != null)
        {
            replicationPolicy.setReplicationTrigger( convertReplicationTrigger(replicationPolicyStr) );
        }
        else
        {
        // otherwise it is read from the "trigger" attribute
                replicationPolicy.setReplicationTrigger(
                        convertReplicationTrigger(
                              JGroupConfig.getAttribute("trigger", node, ON_REQUEST_END_STRING) ) );
        }

        replicationPolicy.setReplicationScope(
                convertReplicationScope(
                    JGroupConfig.getAttribute("scope", node, MODIFIED_ATTRIBUTES_STRING) ) );

        return replicationPolicy;
    }

    public boolean isOnCall() { return trigger == ON_CALL; }
    public boolean isOnChange() { return trigger == ON_CHANGE; }
    public boolean isOnShutdown() { return trigger == ON_SHUTDOWN; }
    public boolean isNone() { return trigger == REPLICATION_NONE; }

    public boolean isOnRequestEnd() { return trigger == ON_REQUEST_END; }
    public boolean isOnSetAttribute() { return trigger == ON_SET_ATTRIBUTE; }


    /**
     * Matching ignores letter case. "onCall", "onRequestEnd" and "EndOfCall" give ON_REQUEST_END.
     * "onChange" and "onSetAttribute" give ON_SET_ATTRIBUTE. "onShutdown" and "VMTermination" give
     * ON_SHUTDOWN. Null or any other text gives REPLICATION_NONE.
     */
    static public int convertReplicationTrigger(String policyString)
    {
        int trigger = REPLICATION_NONE;

        if (policyString != null )
        {
            if (policyString.equalsIgnoreCase( ON_CALL_STRING ) || 
                policyString.equalsIgnoreCase( ON_REQUEST_END_STRING))  
            trigger = ON_REQUEST_END;
            else
            if (policyString.equalsIgnoreCase( ON_CHANGE_STRING )  ||
                policyString.equalsIgnoreCase( ON_SET_ATTRIBUTE_STRING))
            trigger = ON_SET_ATTRIBUTE;
            else
            if (  policyString.equalsIgnoreCase( ON_SHUTDOWN_STRING )  ||
                  policyString.equalsIgnoreCase( REPLICATION_CLUSTER_STRING) )
            trigger = ON_SHUTDOWN;
            else
            if ( policyString.equalsIgnoreCase( REPLICATION_CLUSTEREndOfMethodCall_STRING) )
            trigger = ON_REQUEST_END;
        }

        return trigger;
    }


    public String getReplicationTriggerName()
    {

        return getReplicationTriggerName(this.trigger);
    }

    /**
     * Codes without a case, such as 0 or the scope codes 7 and 8, fall through to "none". For
     * example, REPLICATION_CLUSTEREndOfMethodCall (3) is written as "onRequestEnd".
     */
    public static String getReplicationTriggerName(int trigger)
    {
        String name = REPLICATION_NONE_STRING;

        switch (trigger)
        {
            case REPLICATION_CLUSTER:
            case ON_SHUTDOWN:
                name = ON_SHUTDOWN_STRING;
            break;

            case REPLICATION_CLUSTEREndOfMethodCall:
            case ON_REQUEST_END:
                name = ON_REQUEST_END_STRING;
            break;

            case ON_SET_ATTRIBUTE:
                name = ON_SET_ATTRIBUTE_STRING;
            break;

            case REPLICATION_FILE:
                name = REPLICATION_FILE_STRING;
            break;
        }

        return name;
    }

    public void setReplicationTrigger(int trigger)
    {
        this.trigger = trigger;
    }

    /**
     * Writes one line, such as <replication-policy trigger="onRequestEnd"
     * scope="modifiedAttributes"/>.
     */
    public void write(PrintWriter outfile, String indent)
    {
        outfile.print( indent );
        outfile.print("<replication-policy trigger=");
        outfile.print("\"" + getReplicationTriggerName() + "\"");
        outfile.print(" scope=\"");
        outfile.print( getReplicationScopeName() + "\"");
        outfile.println("/>");
    }





    public void setReplicationScope(int scope)
    {
        this.scope = scope;
    }

    public int getReplicationScope()
    {
        return this.scope;
    }


    /**
     * Only "allAttributes", in any letter case, selects ALL_ATTRIBUTES. Null and any other text
     * give MODIFIED_ATTRIBUTES.
     */
    static public int convertReplicationScope(String scopes)
    {
        return ((scopes != null) &&
                scopes.equalsIgnoreCase(ALL_ATTRIBUTES_STRING)) ?
                ALL_ATTRIBUTES : MODIFIED_ATTRIBUTES;
    }

    /**
     * Any scope other than MODIFIED_ATTRIBUTES is written as "allAttributes", including codes that
     * setReplicationScope accepted without checking.
     */
    public String getReplicationScopeName()
    {
        return  this.scope == MODIFIED_ATTRIBUTES ? MODIFIED_ATTRIBUTES_STRING : ALL_ATTRIBUTES_STRING;
    }

}

/*
 * Base for managed objects tied to a J2EE server, holding that server's name for subclasses to
 * build object names from.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

/**
 * The abstract base class for the J2EE Server Dependent Object Managed Objects,
 * extending J2EEManagedObjectBase.
 */
public abstract class J2EEServerDependentObjectBase 
    extends J2EEManagedObjectBase
    implements J2EEServerDependentObject           
{
    private String j2eeServerName_ = null; 
    protected J2EEServerDependentObjectBase(String domain, 
                                            String j2eeSeverName)
    {
        super(domain);
        j2eeServerName_ = j2eeSeverName;    
    }    
    /**
     * Constructors without a server name default it to "standalone". The Locale constructor sets
     * none, leaving it null.
     */
    protected J2EEServerDependentObjectBase()
    {
        j2eeServerName_ = "standalone";    
    }    

    protected J2EEServerDependentObjectBase(String domain)
    {
        super(domain);
        j2eeServerName_ = "standalone";
    }

    protected J2EEServerDependentObjectBase(Locale loc)
    {  
        super(loc);
    }
    
    public final String getJ2eeServerName()
    {
        return j2eeServerName_;
    }
    
}

package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.ObjectName;

/**
 * The base class for the J2EE Resource Managed Objects.
 * Resources represent any entity to which J2EE components 
 * may write either directly or indirectly
 * (i.e. resources include JDBC drivers, connection pool and resource 
 *  factories, etc., but not java/j2ee or application packages)
 */
public class J2EEResourceBase
    extends J2EEServerDependentObjectBase
    implements J2EEResource
{    
    private String name_ = null;
    /**
     * Quoted form of name_, kept in step by setName; null whenever name_ is null.
     */
    private String quotedName_ = null;

    public J2EEResourceBase(String domain,
                            String j2eeSeverName,
                            String name)
    {
        super(domain, j2eeSeverName);
        setName(name);        
    }

    /**
     * The implicit no-argument superclass constructor sets the server name to "standalone".
     */
    public J2EEResourceBase(String name)
    {    
        setName(name);
    }
                  
    public void setName(String name)
    {             
        name_ = name;
        // ObjectName.quote wraps the value in double quotes and escapes special characters, so a,b
        // becomes "a,b".
        quotedName_ = (name==null)? null:ObjectName.quote(name);
    }
    
    protected J2EEResourceBase(Locale loc)
    {
        super(loc);
    }
    
    public final String getName()
    {
        return name_;
    }

    public final String getQuotedName()
    {
        return quotedName_;
    }
}

/*
 * Declares five boolean flags for the EJB compiler's IIOP code generation as lower-case get and
 * set pairs, added to the server-dependent object interface.
 */
package oracle.oc4j.admin.management.mbeans;

/**
 * Management interface of the EJB compiler's IIOP code-generation flags.
 */
public interface EjbCompilerMBean extends J2EEServerDependentObject
{
    public boolean getgenerateIIOP();

    public void setgenerateIIOP(boolean v);

    public boolean getiiopDebug();

    public void setiiopDebug(boolean v);

    public boolean getkeepIIOP();

    public void setkeepIIOP(boolean v);

    public boolean getiiopVerbose();

    public void setiiopVerbose(boolean v);

    public boolean getdebugIIOPWrapperCode();

    public void setdebugIIOPWrapperCode(boolean v);
}

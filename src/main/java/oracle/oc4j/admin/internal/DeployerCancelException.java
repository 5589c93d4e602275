/*
 * Marks a cancelled operation; DeployerBase.execute catches it before DeployerException and
 * returns normally.
 */
package oracle.oc4j.admin.internal;

public class DeployerCancelException extends DeployerException
{

	public DeployerCancelException( String msg )
	{
		super( msg );
	}

	public DeployerCancelException( Throwable t )
	{
		super( t );
	}

	public DeployerCancelException( String msg, Throwable t )
	{
		super( msg, t );
	}

}

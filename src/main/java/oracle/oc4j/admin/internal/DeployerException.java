/*
 * Checked exception for failed deploy and undeploy operations, carrying a message, a cause, or
 * both.
 */
package oracle.oc4j.admin.internal;

public class DeployerException extends Exception
{

	public DeployerException( String msg )
	{
		super( msg );
	}

	public DeployerException( Throwable t )
	{
		super( t );
	}

	public DeployerException( String msg, Throwable t )
	{
		super( msg, t );
	}

}

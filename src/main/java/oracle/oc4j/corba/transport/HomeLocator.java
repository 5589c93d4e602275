/*
 * Maps an id to its CorbaEJBHome through the application locator, keyed by ejb name.
 */
package oracle.oc4j.corba.transport;

public class HomeLocator {
	public static CorbaEJBHome getHome(final EJBObjectID objectID){
		return (CorbaEJBHome)CorbaReferenceGeneratorImpl.getApplicationLocator(objectID.getApplicationName())
				.get(objectID.getEjbName());
	}
}

package oracle.oc4j.corba;

import com.dorbevel.server.ejb.AbstractEJBHome;
import com.dorbevel.server.ejb.AbstractEJBObject;
import com.dorbevel.server.ejb.EJBView;

import com.sun.corba.ee.impl.presentation.rmi.ReflectiveTie;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;
import javax.rmi.CORBA.Tie;

import oracle.oc4j.corba.transport.CorbaEJBHome;
import oracle.oc4j.corba.transport.CorbaTransportManager;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * The tie of an EJB home or bean object of the container: IIOP calls go to the object's remote
 * view, and a bean object that a call returns goes back as its IIOP reference.
 */
class EJBWrapperTie extends Servant implements Tie
{
  private final ReflectiveTie tie = new ReflectiveTie(com.sun.corba.ee.spi.orb.ORB.getPresentationManager());
  private Remote target;

  public void setTarget(Remote target)
  {
    this.target = target;
    Object view = target instanceof AbstractEJBHome ? ((AbstractEJBHome) target).getHomeView(false)
                                                    : ((AbstractEJBObject) target).getComponentView(false);
    InvocationHandler handler = Proxy.getInvocationHandler(view);
    tie.setTarget((Remote) Proxy.newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(),
                                                  (proxy, method, args) -> toReference(handler.invoke(view, method, args))));
  }

  /**
   * A bean object goes back as its IIOP reference, made when it is first returned; a finder's
   * collection with the references of its bean objects.
   */
  private static Object toReference(Object result)
    throws ORBInitializationException
  {
    if (result instanceof Collection)
    {
      List references = new ArrayList();
      for (Object o : (Collection) result)
        references.add(toReference(o));
      return references;
    }
    AbstractEJBObject wrapper = EJBView.getWrapper(result);
    if (wrapper == null)
      return result;
    EJBObject reference = wrapper.getCorbaReference();
    return reference != null ? reference : CorbaTransportManager.getInstance().deployEjb((CorbaEJBHome) wrapper.getHome(), wrapper);
  }

  public Remote getTarget()
  {
    return target;
  }

  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return tie._all_interfaces(poa, objectId);
  }

  public OutputStream _invoke(String method, InputStream in, ResponseHandler reply)
  {
    return tie._invoke(method, in, reply);
  }

  public org.omg.CORBA.Object thisObject()
  {
    return _this_object();
  }

  /** Nothing is activated: the POAs of the transport find their servants for each request. */
  public void deactivate()
  {
  }

  public ORB orb()
  {
    return _orb();
  }

  public void orb(ORB orb)
  {
    ((org.omg.CORBA_2_3.ORB) orb).set_delegate(this);
    tie.orb(orb);
  }
}

/*
 * Compiles web-service artifacts or service references for one web application and finds a
 * deployment cache directory through a naming lookup. generateWebServiceArts picks its compile
 * path from the deployment state of the web-services descriptor, falling back to the web bundle's
 * state, and turns compile or store failures into InstantiationException.
 * getWebServicesDeploymentCache turns a looked-up Context, byte array or ByteString into a Context
 * and asks ContextUtils for its file, returning null when the lookup fails.
 */
package com.dorbevel.server.http;

import com.dorbevel.compiler.CompilationException;
import com.dorbevel.naming.ContextUtils;
import com.dorbevel.naming.archive.MemoryArchiveContext;
import com.dorbevel.server.Application;
import com.dorbevel.server.ServerComponent;
import com.dorbevel.server.http.compilation.Compilation;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;
import com.dorbevel.util.ByteString;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.internal.Notifier;

public class WrapperClassGenerator
{
  /**
   * Set once in the static block below and shared by both static methods for FINE and FINEST
   * tracing.
   */
  static private Logger                 m_traceLogger;
  
  static
  {
   // The class cache field is declared below with no initializer, so the value stored here
   // survives class initialization.
   m_traceLogger =  
    TraceLogger.getLogger(
      (WrapperClassGenerator.wrapperClassGeneratorClass == null ? 
       WrapperClassGenerator.wrapperClassGeneratorClass = 
      classForName( "com.dorbevel.server.http.WrapperClassGenerator" ) :
                 WrapperClassGenerator.wrapperClassGeneratorClass));    
                 
  }

  static Class wrapperClassGeneratorClass;



  /**
   * Only static members exist, so the constructor is private and the class is never instantiated.
   */
  private WrapperClassGenerator () {

  }
   



  /**
   * webApp.getConfig() must return an HttpApplicationDescriptor, or the cast throws
   * ClassCastException. notifier may be null, in which case store failures go to the trace log.
   */
  public static void generateWebServiceArts( Application application, 
                                             HttpApplication webApp,
                                             Notifier notifier )
    throws  InstantiationException
  {
     HttpApplicationDescriptor webBundle =
           (HttpApplicationDescriptor) webApp.getConfig();

     // A synthetic bundle counts as not deployed. Any non-null string marks the bundle as deployed
     // for the service-ref branch.
     String webDeployed = webBundle.isSynthetic() ? null : 
                          webBundle.isDeployed();


     // The cast comes before any null check, but a null descriptor casts to null without error.
     // The guard in the next statement keeps it from being dereferenced.
     ServerComponent webServicesDescriptor =
            (ServerComponent)webBundle.getWebServicesDescriptor();
     
     // Null when the bundle is synthetic or has no web-services descriptor, which sends control to
     // the service-ref branch below.
     String webServicesDeployed = webBundle.isSynthetic() ? null : 
                  (webBundle.getWebServicesDescriptor() == null) ? null : 
                  webServicesDescriptor.isDeployed();

     // Full web-service compilation takes precedence, so the service-ref-only compile runs only
     // when no deployed web-services descriptor exists.
     if( webServicesDeployed != null)
     {
        try {
            // Compile the web service artifacts

             Compilation  compilation = 
               new Compilation(application, 
                               webBundle, 
                               webApp.getClasspath(),
                               webApp.getClassLoader()         );

            // The steps run in this order: compile, then WSDL import mapping, then
            // storeDeployment. A CompilationException skips the later two steps.
            compilation.compile();

            // Fix up the import references in the .wsdl files
            webBundle.mapWsdlImports();

            webServicesDescriptor.storeDeployment();

        } 
        catch (CompilationException ce)
        {
          // The throw is placed inside this try because getNameInNamespace may throw
          // NamingException. If it does, the catch builds the message from the bundle name and
          // both error messages.
          try {
            throw new InstantiationException(
                      "Error compiling  :" + 
                      webBundle.getContext().getNameInNamespace() + 
                      ": " + ce.getMessage() );
          } catch (NamingException e){
            throw new InstantiationException(
                   "Error compiling : " + webBundle.getName() + ": "+
                   ce.getMessage() + ":" + e.getMessage()  );
          }
        } 
        catch (IOException ie)
        {
         String msg =
            "Error storing oracle webservice deployment descriptor " +
            "for web app " + webBundle.getName() + " : " + ie.getMessage();
          // With a notifier, the bundle name goes out as the single notification argument. Without
          // one, the message is traced at FINE. In both cases an InstantiationException carrying
          // the message is thrown.
          if(notifier != null)
          {
            String[] arguments = {webBundle.getName()};
            notifier.sendNotification( "ERROR_STORING_WEBSERVICE_DEPLOYMENT_DESC", 
                                       arguments, ie );
          }
          else {
            m_traceLogger.log(Level.FINE, msg);
          }
          throw new InstantiationException(msg);
        }
     } 
    // Compile service-ref elements only if the web descriptor is deployed
    // and has service references.
     else {

       // Both conditions are required: a deployed, non-synthetic web bundle and at least one
       // service reference. An empty reference list skips compilation.
       if( webDeployed != null  &&  ! webBundle.getServiceReferences().isEmpty())
       {
         Compilation compilation = 
           new Compilation( application,
                          webBundle,
                          webApp.getClasspath(),
                          webApp.getClassLoader());

        try {
         // Only service references are compiled here. No WSDL import mapping or descriptor store
         // follows on this path.
         compilation.compileServiceRefs();
        } catch (CompilationException ce)
        {
          try {
            throw new InstantiationException(
                    "Error compiling  :" + 
                    webBundle.getContext().getNameInNamespace() + 
                    ": " + ce.getMessage() );
          } catch (NamingException e){
            throw new InstantiationException(
                    "Error compiling : " + webBundle.getName() + ": "+
                    ce.getMessage() + ":" + e.getMessage()  );
          }
        }
      }
    }

    // flush the dd only files.
    application.flushPropDD(webBundle, notifier);
  }

  // Get the deployment cache directory for the given name, or null if it
  // cannot be found.

  public static   File getWebServicesDeploymentCache( Context deploymentContext,
                                                      String dcName) 
    throws  InstantiationException
    {
       // Stays null unless the lookup yields a usable Context and getFile succeeds.
       File dc = null;
       try {
         // A bound Context is used directly. Raw bytes or a ByteString are wrapped as an in-memory
         // archive context.
         Object obj = deploymentContext.lookup(dcName);
         Context dcContext = null;
         if( obj instanceof Context )
         {
           dcContext = (Context) obj;
         }
         else if( obj instanceof byte[] )
         {
            byte[] data = (byte[]) obj;
            // The whole array is used, from offset 0 through data.length.
            dcContext = new MemoryArchiveContext( deploymentContext, dcName, 
                                                  data, 0, data.length, false);
         }
         else if( obj instanceof ByteString )
         {
           ByteString bv = (ByteString) obj;

           // Only the slice given by the ByteString's offset and length fields is read.
           dcContext = new MemoryArchiveContext( deploymentContext,
                                                   dcName,
                                                   bv.data,
                                                   bv.offset,
                                                   bv.length,
                                                   false );
         }

       // Any other lookup result leaves dcContext null, so the method returns null.
       if( dcContext != null )
       {
         // An IOException thrown here is caught below and traced, and dc keeps its null value.
         dc = ContextUtils.getFile(dcContext, false);
       }

       }
       catch (NameNotFoundException nfe )
       {
         // do nothing.
       }
       catch (NamingException ne)
       {
         // do nothing.
       }
       catch (ClassCastException cce)
       {
       	 // Cast failures are only traced at FINEST. Like naming failures, they make the method
       	 // return null rather than throw.
       	 m_traceLogger.log(Level.FINEST, "Exception: " + cce.getMessage(), cce);
       }
       catch (IOException ioe)
       {
       	 m_traceLogger.log(Level.FINEST, "Exception: " + ioe.getMessage(), ioe);
       }
       // Null signals a missing or unusable cache. For example, a NameNotFoundException for dcName
       // leads straight here with dc still null.
       return dc;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the cause set, so a failed load
     * during static initialization surfaces as an error.
     */
    static Class classForName( String name )
    {
      try 
      {
        return Class.forName( name );
      } 
      catch ( ClassNotFoundException e )
      {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    }
  
}

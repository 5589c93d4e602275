/*
 * Serves a browser-based administration page, one HTTP request per instance: the constructor
 * captures the request, response, locale helper and command, and handleRequest sends the command
 * to one handler and then prints the HTML page that the HtmlGenerator has built up. The SHOW-style
 * handlers build forms from JMX queries. The action handlers read request parameters, pass them
 * through toUTF8, and then either call the ApplicationServerAdministrator (deploy, undeploy, bind)
 * or invoke an operation on the J2EEApplication MBean that matches the submitted application name.
 * Several query helpers label resources as "name (app)", and the bind and remove handlers split
 * those labels apart again, so both sides must keep that format. Uploads are parsed by hand from
 * the multipart body, and FileExtractorStream streams the file part up to its closing boundary;
 * failures are logged and turned into HandlingException, which handleRequest reports on the page.
 */
package oracle.oc4j.admin.deploy.web;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.administration.ApplicationServerAdministrator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.shared.util.EarFileUtils;
import oracle.oc4j.admin.jmx.web.HandlingException;
import oracle.oc4j.admin.jmx.web.ServletLocalizationHelper;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObjectBase;
import oracle.oc4j.admin.management.shared.SharedModuleType;

public class RequestHandler 
{
  /**
   * Shared by all instances; handlers log each failure they catch at SEVERE, with its stack trace,
   * before wrapping it.
   */
  private static Logger logger_ = TraceLogger.getLogger(RequestHandler.class);

  /**
   * The fields below hold state for a single request, so one instance must not serve two requests.
   */
  private HttpServletRequest req_ = null;
  private HttpServletResponse res_ = null;
  /**
   * Collects the whole page; handlers only append to it, and handleRequest writes the result once
   * at the end, so nothing reaches the client until dispatch is over.
   */
  private HtmlGenerator gen_ = null;
  /**
   * Response writer obtained in the constructor and used only for the final println in
   * handleRequest.
   */
  private PrintWriter out_ = null;
  /**
   * Command chosen by handleRequest; set to DEPLOY when the request carries no command parameter.
   */
  private String cmd_ = null;
  /**
   * Used for deploy, undeploy, connector deploy and web binding; the data source, mail, user and
   * group handlers go through the MBean server instead.
   */
  private ApplicationServerAdministrator _administrator = null;
  private ServletLocalizationHelper locHelper_ = null;
  /**
   * Charset the container used to decode parameters; toUTF8 uses it to reverse that decoding.
   * Unlike the other fields it is package-private.
   */
  String reqEncoding_ = null;

  /**
   * Captures everything handleRequest needs. Because res.getWriter() is called here, the response
   * can no longer switch to getOutputStream later in the same request.
   */
  public RequestHandler(HttpServletRequest req, HttpServletResponse res) 
    throws IOException
  {
    req_ = req;
    res_ = res;
    // Falls back to the response encoding when the request declares none; if both are null, toUTF8
    // leaves every string untouched.
    reqEncoding_ = req_.getCharacterEncoding() != null ? req_
      .getCharacterEncoding() : res_.getCharacterEncoding();
    locHelper_ = new ServletLocalizationHelper("oracle.oc4j.admin.Messages", req, res);
    gen_ = new HtmlGenerator(locHelper_);
    out_ = res.getWriter();
    // A request without a command parameter runs the DEPLOY handler, which parses the multipart
    // body and reads the real command from the part named command.
    cmd_ = req_.getParameter("command");
    if (cmd_ == null) {
      cmd_ = "DEPLOY";
    }
    
    _administrator = ApplicationServer.getApplicationServerAdministrator();
  }

    
  /**
   * Runs the handler for cmd_ and then prints the page. A HandlingException is reported on the
   * page in place of a success message. Any other unchecked exception escapes after the finally
   * block, and then the page is not printed.
   */
  public void handleRequest() 
  {
    try {
      // set the locale used for this call
      J2EEManagedObjectBase.setLocaleForCall(locHelper_.getLocale());

      // These are independent ifs rather than else-ifs, but the command strings are all distinct,
      // so at most one handler runs; an unknown command runs none and prints only what the
      // generator already holds.
      if (cmd_.equals("SHOWUNDEPLOY")) {
        handleSHOWUNDEPLOYCommand();
      }
      if (cmd_.equals("SHOWDEPLOY")) {
        handleSHOWDEPLOYCommand();
      }
      if (cmd_.equals("SHOWUNDEPLOYRAR")) {
        handleSHOWUNDEPLOYRARCommand();
      }
      if (cmd_.equals("SHOWBIND")) {
        handleSHOWBINDCommand();
      }
      if (cmd_.equals("SHOWDEPLOYRAR")) {
        handleSHOWDEPLOYRARCommand();
      }
      if (cmd_.equals("SHOWDEPLOYOTHER")) {
        handleSHOWDEPLOYOTHERCommand();
      }
      if (cmd_.equals("SHOWDS")) {
        handleSHOWDSCommand();
      }
      if (cmd_.equals("SHOWLONGDS")) {
        handleSHOWLONGDSCommand();
      }
      if (cmd_.equals("SHOWREMOVEDS")) {
        handleSHOWREMOVEDSCommand();
      }
      if (cmd_.equals("SHOWREMOVECONPOOL")) {
        handleSHOWREMOVECONPOOLCommand();
      }
      if (cmd_.equals("SHOWMAIL")) {
        handleSHOWMAILCommand();
      }
      if (cmd_.equals("SHOWREMOVEMAIL")) {
        handleSHOWREMOVEMAILCommand();
      }
      if (cmd_.equals("DEPLOY")) {
        handleDEPLOYCommand();
      }
      if (cmd_.equals("UNDEPLOY")) {
        handleUNDEPLOYCommand();
      }
      if (cmd_.equals("UNDEPLOYRAR")) {
        handleUNDEPLOYRARCommand();
      }
      if (cmd_.equals("BIND")) {
        handleBINDCommand();
      }
      if (cmd_.equals("DEPLOYOTHER")) {
        handleDEPLOYOTHERCommand();    
      }

      if (cmd_.equals("ADDDS")) {
        handleADDDSCommand();
      }
      if (cmd_.equals("ADDLONGDS")) {
        handleADDLONGDSCommand();
      }
      if (cmd_.equals("REMOVEDS")) {
        handleREMOVEDSCommand();
      }
      if (cmd_.equals("REMOVECONPOOL")) {
        handleREMOVECONPOOLCommand();
      }
      if (cmd_.equals("ADDMAIL")) {
        handleADDMAILCommand();
      }
      if (cmd_.equals("REMOVEMAIL")) {
        handleREMOVEMAILCommand();
      }
      if (cmd_.equals("SADDUSR")) {
        handleSADDUSRCommand();
      }
      if (cmd_.equals("ADDUSR")) {
        handleADDUSRCommand();
      }
      if (cmd_.equals("SADDGRP")) {
        handleSADDGRPCommand();
      }
      if (cmd_.equals("ADDGRP")) {
        handleADDGRPCommand();
      }
      if (cmd_.equals("SADDUGRP")) {
        handleSADDUGRPCommand();
      }
      if (cmd_.equals("ADDUGRP")) {
        handleADDUGRPCommand();
      }
      if (cmd_.equals("ADDUGRPE")) {
        handleADDUGRPECommand();
      }
      if (cmd_.equals("SRUGRP")) {
        handleSRUGRPCommand();
      }
      if (cmd_.equals("RUGRP")) {
        handleRUGRPCommand();
      }
      if (cmd_.equals("RUGRPE")) {
        handleRUGRPECommand();
      }
      if (cmd_.equals("SRUSR")) {
        handleSRUSRCommand();
      }
      if (cmd_.equals("RUSR")) {
        handleRUSRCommand();
      }
      if (cmd_.equals("RUSRE")) {
        handleRUSRECommand();
      }
      if (cmd_.equals("SRGRP")) {
        handleSRGRPCommand();
      }
      if (cmd_.equals("RGRP")) {
        handleRGRPCommand();
      }
      if (cmd_.equals("RGRPE")) {
        handleRGRPECommand();
      }
     
    }
    catch (HandlingException e) {
      // The error is added to the content built so far, so a failure after addHeader still gives a
      // page with its header.
      gen_.reportError(e);
    }
    finally {
      // after completing command, unset localeForCall
      J2EEManagedObjectBase.unsetLocaleForCall();
    }
    // Runs after the finally block, so the per-call locale is already unset; content from the
    // handlers and from reportError both end up here.
    out_.println(gen_.getContent());
  }


  /**
   * Renders the deployment form with the current application and web site names; the query helpers
   * can throw HandlingException, which handleRequest turns into an error page.
   */
  private void handleSHOWDEPLOYCommand()
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addDeploymentForm(getAppNames(), getSiteNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Needs no server data, so unlike its neighbours it declares no checked exception.
   */
  private void handleSHOWDEPLOYRARCommand()
  {
    gen_.addHeader();
    gen_.addRARDeploymentForm();
    gen_.addAdminBackLink();
    gen_.addTrailer(); 
  }

  /**
   * Same layout as the deployment form but for single modules; only application names are needed.
   */
  private void handleSHOWDEPLOYOTHERCommand()
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addDeploymentOtherForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer(); 
  }

  /**
   * Lists applications; handleUNDEPLOYCommand reads the chosen one from the undeployapp parameter.
   */
  private void handleSHOWUNDEPLOYCommand()
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addUndeploymentForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer(); 
  }

  /**
   * Offers the resource adapters that getRarNames finds under the application named default;
   * handleUNDEPLOYRARCommand undeploys the one named by undeployapp.
   */
  private void handleSHOWUNDEPLOYRARCommand()
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addUndeploymentRARForm(getRarNames());
    gen_.addAdminBackLink();
    gen_.addTrailer(); 
  }

  /**
   * Fills the binding form with web site names and "module (app)" labels; handleBINDCommand parses
   * the chosen label back into its two names.
   */
  private void handleSHOWBINDCommand()
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addBindingForm(getSiteNames(), getWebModulesForAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer(); 
  }

  /**
   * Form for a new connection pool; handleADDDSCommand reads its fields and the application name.
   */
  private void handleSHOWDSCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addDSForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }
  
  /**
   * Passes the JDBCResource ObjectNames themselves rather than labels; handleADDLONGDSCommand
   * parses the submitted value back into an ObjectName to find the pool and the application.
   */
  private void handleSHOWLONGDSCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addLONGDSForm(getConnectionPoolNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Lists "name (app)" labels of the data sources that getManagedDataSources keeps;
   * handleREMOVEDSCommand splits the chosen label.
   */
  private void handleSHOWREMOVEDSCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addREMOVEDSForm(getManagedDataSources());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Lists every connection pool as "name (app)" for handleREMOVECONPOOLCommand.
   */
  private void handleSHOWREMOVECONPOOLCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addREMOVECONPOOLForm(getJDBCResources());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Form for adding a mail session to a chosen application; handleADDMAILCommand pairs its name
   * and value fields.
   */
  private void handleSHOWMAILCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addSHOWMAILForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Lists mail sessions as "name (app)" labels for handleREMOVEMAILCommand.
   */
  private void handleSHOWREMOVEMAILCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    gen_.addREMOVEMAILForm(getJavaMail());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


  /**
   * handleMultiPartRequest does the real work and picks the deployment kind from the command part
   * of the body; the success message is added only if it returns without throwing.
   */
  private void handleDEPLOYCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    handleMultiPartRequest();
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


  /**
   * Runs the same steps as handleDEPLOYCommand; which deployment runs is decided by the command
   * part inside the multipart body, not by cmd_.
   */
  private void handleDEPLOYOTHERCommand() 
    throws HandlingException
  {
    gen_.addHeader();
    handleMultiPartRequest();
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }



  /**
   * Undeploys the application named by the undeployapp parameter.
   */
  private void handleUNDEPLOYCommand()
    throws HandlingException
  {
    gen_.addHeader();
    // The name is re-decoded as UTF-8 before use; a missing parameter stays null and is passed on
    // unchanged.
    String appName = toUTF8(req_.getParameter("undeployapp"));
    try {
      // Every failure from the administrator, checked or not, is logged and wrapped, so
      // handleRequest shows it on the page.
      _administrator.undeploy(appName, true);
    }
    catch(Throwable t) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Same flow as handleUNDEPLOYCommand but through undeployConnector, for the resource adapters
   * listed by getRarNames.
   */
  private void handleUNDEPLOYRARCommand()
    throws HandlingException
  {
    gen_.addHeader();
    String appName = toUTF8(req_.getParameter("undeployapp"));
    try {
      _administrator.undeployConnector(appName, true);
    }
    catch(Throwable t) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Binds a web module of an application to a web site at the given root context, using the
   * "module (app)" label built by getWebModulesForAppNames.
   */
  private void handleBINDCommand() throws HandlingException 
  {
    gen_.addHeader();
    String website = toUTF8(req_.getParameter("website"));
    String webmodule = toUTF8(req_.getParameter("webmodule"));
    String rootctx = toUTF8(req_.getParameter("rootctx"));
    try {
      // extract appname and module name
      int appBeg = webmodule.indexOf('(');
      // Example: "shop (store)" gives appBeg 5 and appEnd 11, so appname is "store" and modulename
      // is "shop"; the module name ends one character before '(' to drop the separating space. A
      // label without parentheses makes substring throw, and the catch reports that.
      int appEnd = webmodule.indexOf(')', appBeg + 1);
      String appname  = webmodule.substring(appBeg + 1, appEnd);
      String modulename = webmodule.substring(0, appBeg - 1);
      _administrator.bindWebApp(appname, modulename, website, rootctx);
    }
    catch (Throwable t) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }

    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


  /**
   * Creates a JDBC connection pool by invoking createJDBCConnectionPool on the application's MBean
   * with five strings from the form.
   */
  private void handleADDDSCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    Object [] params = new Object[5];
    // The signature must list the parameter types in the same order as params, or the MBean server
    // cannot match the operation.
    String [] signature = { "java.lang.String", "java.lang.String", "java.lang.String","java.lang.String","java.lang.String" };
   
    params[0] =  toUTF8(req_.getParameter("name"));
    params[1] =  toUTF8(req_.getParameter("factoryclass"));
    params[2] =  toUTF8(req_.getParameter("username"));
    params[3] =  toUTF8(req_.getParameter("password"));
    params[4] =  toUTF8(req_.getParameter("url"));
    String application =  toUTF8(req_.getParameter("application"));

    try {
      // The trailing ",*" makes this a pattern that matches the application's MBean whatever other
      // key properties its name carries.
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();        
      ObjectName appName = new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application
         + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      // If no application matches, next() throws NoSuchElementException, which the Throwable catch
      // wraps like any other failure; if several match, the set's iteration order decides which
      // one is used.
      ObjectName fullAppName = (ObjectName) iter.next();
      mserv.invoke(fullAppName, "createJDBCConnectionPool", params, signature);
    }
    catch (RuntimeMBeanException e) {
      // Handled exactly like the Throwable branch below: logged, then wrapped.
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Creates a managed data source on an existing connection pool; the pool and its application
   * both come from connectionpoolname, which must parse as a full ObjectName.
   */
  private void handleADDLONGDSCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    Object [] params = new Object[7];
    String [] signature = { "java.lang.String", "java.lang.String", "java.lang.String","java.lang.String", 
                            "java.lang.Integer", "java.lang.String", "java.lang.String" };
   
    params[0] =  toUTF8(req_.getParameter("name"));
    params[1] =  toUTF8(req_.getParameter("username"));
    params[2] =  toUTF8(req_.getParameter("password"));
    params[3] =  toUTF8(req_.getParameter("jndilocation"));

    try {
      // Not passed through toUTF8; a missing or non-numeric value makes the Integer constructor
      // throw NumberFormatException, which is reported as a HandlingException.
      String logingTimeout =  req_.getParameter("logintimeout");      
      params[4] =  new Integer(logingTimeout);

      String jdbcresource =  toUTF8(req_.getParameter("connectionpoolname"));
      // The pool comes from this ObjectName's name key and the application from its
      // J2EEApplication key, so no separate application parameter is read.
      ObjectName jdbcResource = new ObjectName(jdbcresource);
      String connectionPoolName = jdbcResource.getKeyProperty("name"); 
      try {
        // unquote removes the quotes from a quoted value such as "pool1"; an unquoted value makes
        // it throw, and the empty catch then keeps the raw value.
        connectionPoolName = ObjectName.unquote(connectionPoolName);
      } catch (Throwable te) { }
      params[5] =  connectionPoolName;     
      // The txlevel value is passed raw, without toUTF8, and may be null.
      params[6] =  req_.getParameter("txlevel");     

      String application = jdbcResource.getKeyProperty("J2EEApplication");

      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();              
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      // The first matching application MBean receives createManagedDataSource with the seven
      // values in signature order.
      ObjectName fullAppName = (ObjectName) iter.next();
      mserv.invoke(fullAppName, "createManagedDataSource", params, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


  /**
   * Adds a mail session to an application: form fields are paired into a Properties object and
   * passed with the location to addMailSession.
   */
  private void handleADDMAILCommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      Properties props = new Properties();

      Enumeration paramNames = req_.getParameterNames();
      while (paramNames.hasMoreElements()) {
        String pname = (String) paramNames.nextElement();
        // Any parameter whose name contains "name" is taken as a key field; its value field is
        // found by keeping the first two characters of the parameter name and appending "val".
        if (pname.indexOf("name") != -1) {
          String name =  toUTF8(req_.getParameter(pname));
          // Example: "p1name" with value "mail.host" and "p1val" with value "smtp" adds
          // mail.host=smtp. Two key fields whose names share their first two characters read the
          // same value field.
          String valname = pname.substring(0, 2)  + "val";
          String val =  toUTF8(req_.getParameter(valname));     

          // Missing or empty values are skipped, so a blank row in the form adds nothing.
          if (val != null && !val.equals("")) {
            props.put(name, val);
          }
        }
      }

      String location =  toUTF8(req_.getParameter("location"));
      Object[] paramsObj = new Object[2];
      paramsObj[0] = location;
      // The Properties object goes second, matching java.util.Properties in the signature.
      paramsObj[1] = props;

      String [] signature = { "java.lang.String", "java.util.Properties"};
      
      String application =  toUTF8(req_.getParameter("application"));  
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();
      mserv.invoke(fullAppName, "addMailSession", paramsObj, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }

    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


 /**
  * Removes a managed data source named by a "name (app)" label from getManagedDataSources.
  */
 private void handleREMOVEDSCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    String dsNameAndApp = toUTF8(req_.getParameter("dsname"));
    // Example: "ds1 (app1)" gives appBeg 4 and appEnd 9, so appName is "app1" and dsname is "ds1".
    int appBeg = dsNameAndApp.indexOf('(');
    int appEnd = dsNameAndApp.indexOf(')', appBeg + 1);
    String appName  = dsNameAndApp.substring(appBeg + 1, appEnd);
    String dsname =  dsNameAndApp.substring(0, appBeg - 1);

    // A name wrapped in double quotes loses them, so the bare name goes to the operation.
    if (dsname.startsWith("\"") && dsname.endsWith("\"")) {
      dsname = dsname.substring(1, dsname.length()- 1);
    }

    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName dsName = 
        new ObjectName("oc4j:j2eeType=JDBCDataSource,name=" + dsname + ",J2EEApplication=" + 
                       appName + ",*");
      
      Set res = mserv.queryNames(dsName, null);
      Iterator iter = res.iterator();

      // The removal is invoked on the owning application's MBean, found by the name parsed from
      // the label, not on the data source MBean.
      ObjectName theAppName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + appName + ",*");
        
      res = mserv.queryNames(theAppName, null);
      iter = res.iterator();
      Object[] params = new Object[1];
      params[0] = dsname;
          
      String [] signature = { "java.lang.String" };
      // next() throws NoSuchElementException when no application matches, and the Throwable catch
      // reports it.
      mserv.invoke((ObjectName) iter.next(), "removeManagedDataSource", params, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


  /**
   * Removes a connection pool. It parses the "name (app)" label from getJDBCResources the same way
   * handleREMOVEDSCommand does, including the quote stripping.
   */
  private void handleREMOVECONPOOLCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    String dsNameAndApp = toUTF8(req_.getParameter("dsname"));
    int appBeg = dsNameAndApp.indexOf('(');
    int appEnd = dsNameAndApp.indexOf(')', appBeg + 1);
    String appName  = dsNameAndApp.substring(appBeg + 1, appEnd);
    String connectionPoolName =  dsNameAndApp.substring(0, appBeg - 1);

    if (connectionPoolName.startsWith("\"") && connectionPoolName.endsWith("\"")) {
      connectionPoolName = connectionPoolName.substring(1, connectionPoolName.length()- 1);
    }

    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName dsName = 
        new ObjectName("oc4j:j2eeType=JDBCResource,name=" + connectionPoolName + ",J2EEApplication=" + 
                       appName + ",*");
      
      Set res = mserv.queryNames(dsName, null);
      Iterator iter = res.iterator();

      ObjectName theAppName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + appName + ",*");
        
      res = mserv.queryNames(theAppName, null);
      iter = res.iterator();
      Object[] params = new Object[1];
      params[0] = connectionPoolName;
      
      String [] signature = { "java.lang.String" };
      // removeDataSourceConnectionPool receives the pool name without its quotes.
      mserv.invoke((ObjectName) iter.next(), "removeDataSourceConnectionPool", params, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


 /**
  * Removes a mail session named by a "name (app)" label from getJavaMail.
  */
 private void handleREMOVEMAILCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    String msNameAndApp = toUTF8(req_.getParameter("msname"));

    int appBeg = msNameAndApp.indexOf('(');
    int appEnd = msNameAndApp.indexOf(')', appBeg + 1);
    String appName  = msNameAndApp.substring(appBeg + 1, appEnd);
    // Unlike the data source handlers, this one does not unquote the name; it goes to
    // removeMailSession exactly as it appears in the label.
    String msname =  msNameAndApp.substring(0, appBeg - 1);

    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         

      ObjectName theAppName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + appName + ",*");
        
      Set res = mserv.queryNames(theAppName, null);
      Iterator iter = res.iterator();
      Object[] params = new Object[1];
      params[0] = msname;
          
      String [] signature = { "java.lang.String" };
      mserv.invoke((ObjectName) iter.next(), "removeMailSession", params, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * First step of adding a user: shows the user form for a chosen application; handleADDUSRCommand
   * reads name, pwd, desc and app.
   */
  private void handleSADDUSRCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    gen_.addUserManagementForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Adds a user to the application named by the app parameter, through addUser on its MBean.
   */
  private void handleADDUSRCommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String name = toUTF8(req_.getParameter("name"));
      String pwd = toUTF8(req_.getParameter("pwd"));
      String desc = toUTF8(req_.getParameter("desc"));

      Object[] paramsObj = new Object[3];
      paramsObj[0] = name;
      paramsObj[1] = pwd;
      paramsObj[2] = desc;
      String [] signature = { "java.lang.String", "java.lang.String", "java.lang.String"};
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();
      // The three strings go in the order name, pwd, desc, as the signature lists them.
      mserv.invoke(fullAppName, "addUser", paramsObj, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }

    gen_.reportSuccess(); 
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }



  /**
   * First step of adding a group; handleADDGRPCommand reads name, desc and app.
   */
  private void handleSADDGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    gen_.addGroupManagementForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Adds a group through addGroup on the application's MBean.
   */
  private void handleADDGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String name = toUTF8(req_.getParameter("name"));
      String desc = toUTF8(req_.getParameter("desc"));

      Object[] paramsObj = new Object[2];
      paramsObj[0] = name;
      paramsObj[1] = desc;
      String [] signature = { "java.lang.String", "java.lang.String"};
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();
      mserv.invoke(fullAppName, "addGroup", paramsObj, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


/**
 * Second step of adding a user to a group: reads the application's users and groups attributes and
 * renders the selection form, so no success message is added.
 */
private void handleADDUGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();

      // The casts expect Set attributes; any other type raises ClassCastException, which the
      // Throwable catch reports.
      Set users = (Set) mserv.getAttribute(fullAppName, "users");
      Set groups = (Set) mserv.getAttribute(fullAppName, "groups");
      gen_.addUserToGroupForAppManagementForm(application, users, groups);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }

    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


  /**
   * First step of the user-to-group flow; only application names are needed.
   */
  private void handleSADDUGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    gen_.addUserToGroupManagementForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

/**
 * Last step: adds the chosen user to the chosen group through addUserToGroup.
 */
private void handleADDUGRPECommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String user = toUTF8(req_.getParameter("user"));
      String group = toUTF8(req_.getParameter("group"));
      // Only the text after the first slash is kept, so "x/alice" becomes "alice", and a value
      // without a slash is used whole; a null user or group makes indexOf throw, and the catch
      // reports that.
      if (user.indexOf("/") != -1) {
        user = user.substring(user.indexOf("/") + 1);
      }

      if (group.indexOf("/") != -1) {
        group = group.substring(group.indexOf("/") + 1);
      }

      Object[] paramsObj = new Object[2];
      paramsObj[0] = user;
      paramsObj[1] = group;
      String [] signature = { "java.lang.String", "java.lang.String"};
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();
      mserv.invoke(fullAppName, "addUserToGroup", paramsObj, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Second step of removing a user from a group: renders the selection from the application's
   * users and groups, with no success message.
   */
  private void handleRUGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();

      Set users = (Set) mserv.getAttribute(fullAppName, "users");
      Set groups = (Set) mserv.getAttribute(fullAppName, "groups");
     
      gen_.removeUserFromGroupForAppManagementForm(application, users, groups);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }

    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

 /**
  * First step of the remove-from-group flow; lists applications.
  */
 private void handleSRUGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    gen_.removeUserFromGroupManagementForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

/**
 * Final step: strips any prefix up to the first slash from user and group, as
 * handleADDUGRPECommand does, then calls removeUserFromGroup.
 */
private void handleRUGRPECommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String user = toUTF8(req_.getParameter("user"));
      String group = toUTF8(req_.getParameter("group"));
      if (user.indexOf("/") != -1) {
        user = user.substring(user.indexOf("/") + 1);
      }

      if (group.indexOf("/") != -1) {
        group = group.substring(group.indexOf("/") + 1);
      }

      Object[] paramsObj = new Object[2];
      paramsObj[0] = user;
      paramsObj[1] = group;
      String [] signature = { "java.lang.String", "java.lang.String"};
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();
      mserv.invoke(fullAppName, "removeUserFromGroup", paramsObj, signature);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }

    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Second step of removing a user: lists the application's users; nothing has changed yet, so no
   * success message is added.
   */
  private void handleRUSRCommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();

      Set users = (Set) mserv.getAttribute(fullAppName, "users");
      gen_.removeUserForAppManagementForm(application, users);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * First step of removing a user; lists applications.
   */
  private void handleSRUSRCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    gen_.removeUserManagementForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }

  /**
   * Final step: removes the chosen user through removeUser on the application's MBean.
   */
  private void handleRUSRECommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String user = toUTF8(req_.getParameter("user"));
      // Without a user parameter the MBean is not called, yet the page still reports success.
      if (user != null) {
        if (user.indexOf("/") != -1) {
          user = user.substring(user.indexOf("/") + 1);
        }

        Object[] paramsObj = new Object[1];
        paramsObj[0] = user;
        String [] signature = { "java.lang.String" };
        String application =  toUTF8(req_.getParameter("app"));    
        MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
        ObjectName appName = 
          new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
        Set res = mserv.queryNames(appName, null);
        Iterator iter = res.iterator();
        ObjectName fullAppName = (ObjectName) iter.next();
        mserv.invoke(fullAppName, "removeUser", paramsObj, signature);
      }
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


/**
 * Second step of removing a group: lists the application's groups.
 */
private void handleRGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String application =  toUTF8(req_.getParameter("app"));    
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
      ObjectName appName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
      Set res = mserv.queryNames(appName, null);
      Iterator iter = res.iterator();
      ObjectName fullAppName = (ObjectName) iter.next();

      Set groups = (Set) mserv.getAttribute(fullAppName, "groups");
      gen_.removeGroupForAppManagementForm(application, groups);
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }



/**
 * First step of removing a group; lists applications.
 */
private void handleSRGRPCommand() 
    throws HandlingException 
  {
    gen_.addHeader();
    gen_.removeGroupManagementForm(getAppNames());
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }


/**
 * Final step: removes the chosen group through removeGroup after dropping any prefix up to the
 * first slash.
 */
private void handleRGRPECommand() 
    throws HandlingException 
  {
    gen_.addHeader();

    try {
      String group = toUTF8(req_.getParameter("group"));
      
      // A missing group parameter skips the call but still reports success, as in
      // handleRUSRECommand.
      if (group != null) {
        if (group.indexOf("/") != -1) {
          group = group.substring(group.indexOf("/") + 1);
        }
        Object[] paramsObj = new Object[1];
        paramsObj[0] = group;
        String [] signature = { "java.lang.String" };
        String application =  toUTF8(req_.getParameter("app"));    
        MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();         
        ObjectName appName = 
          new ObjectName("oc4j:j2eeType=J2EEApplication,name=" + application + ",*");
        
        Set res = mserv.queryNames(appName, null);
        Iterator iter = res.iterator();
        ObjectName fullAppName = (ObjectName) iter.next();
        mserv.invoke(fullAppName, "removeGroup", paramsObj, signature);
      }
    }
    catch (RuntimeMBeanException e) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new HandlingException(e);
    }
    catch (Throwable t) {
      if(logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    gen_.reportSuccess();
    gen_.addAdminBackLink();
    gen_.addTrailer();
  }



  /**
   * Returns the matching ObjectNames themselves rather than name strings; the long data-source
   * form relies on the full name to find the pool and the application later.
   */
  private Set getConnectionPoolNames() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName appObjectName = 
        new ObjectName("oc4j:j2eeType=JDBCResource,*");
      return mserv.queryNames(appObjectName, null);
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=JDBCResource,*");
    }
  }
  
  /**
   * Collects the name key of every J2EEApplication MBean; the HashSet drops duplicate names and
   * keeps no order.
   */
  private Set getAppNames() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName appObjectName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,*");
      Set res = mserv.queryNames(appObjectName, null);
      Iterator iter = res.iterator();
      Set appNames = new HashSet();
      while (iter.hasNext()) {
        ObjectName objName = (ObjectName) iter.next();
        appNames.add(objName.getKeyProperty("name"));
      }
      return appNames;
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=J2EEApplication,*");
    }
  }

/**
 * Limited to resource adapter modules registered under the application named default; returns
 * their name keys.
 */
private Set getRarNames() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName rarObjectName = 
        new ObjectName("oc4j:j2eeType=ResourceAdapterModule,J2EEApplication=default,*");
      Set res = mserv.queryNames(rarObjectName, null);
      Iterator iter = res.iterator();
      Set rarNames = new HashSet();
      while (iter.hasNext()) {
        ObjectName objName = (ObjectName) iter.next();
        rarNames.add(objName.getKeyProperty("name"));
      }
      return rarNames;
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=ResourceAdapterModule,J2EEApplication=default,*");
    }
  }

  /**
   * Returns the name key of every J2EEWebSite MBean.
   */
  private Set getSiteNames() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName appObjectName = 
        new ObjectName("oc4j:j2eeType=J2EEWebSite,*");
      Set res = mserv.queryNames(appObjectName, null);
      Iterator iter = res.iterator();
      Set siteNames = new HashSet();
      while (iter.hasNext()) {
        ObjectName objName = (ObjectName) iter.next();
        siteNames.add(objName.getKeyProperty("name"));
      }
      return siteNames;
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=J2EEApplication,*");
    }
  }

  /**
   * Runs one WebModule query per application and labels each module "module (app)".
   * handleBINDCommand splits this exact format, so the two must change together. The number of
   * queries grows with the number of applications.
   */
  private Set getWebModulesForAppNames() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName appObjectName = 
        new ObjectName("oc4j:j2eeType=J2EEApplication,*");
      Set res = mserv.queryNames(appObjectName, null);
      Iterator iter = res.iterator();
      Set webModForApps = new HashSet();
      String app = null;
      while (iter.hasNext()) {
        ObjectName objName = (ObjectName) iter.next();
        app = objName.getKeyProperty("name");
        // search for modules in application
        ObjectName webObjectName = 
          new ObjectName("oc4j:j2eeType=WebModule,J2EEApplication=" + app + ",*");
        Set webres = mserv.queryNames(webObjectName, null);
        Iterator iterWeb = webres.iterator();
        String webMod = null;
        while (iterWeb.hasNext()) {
          ObjectName webObjName = (ObjectName) iterWeb.next();
          webMod = webObjName.getKeyProperty("name");
          // Example: module "shop" in application "store" becomes "shop (store)".
          webModForApps.add(webMod + " (" + app + ")");
        }
      }
      return webModForApps;
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=J2EEApplication,*");
    }
  }



  /**
   * Labels data sources as "name (app)" for the removal form, which handleREMOVEDSCommand later
   * splits.
   */
  private Set getManagedDataSources() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName jdbcObjectName = 
        new ObjectName("oc4j:j2eeType=JDBCDataSource,*");
      Set res = mserv.queryNames(jdbcObjectName, null);
      Iterator iter = res.iterator();
      Set ds = new HashSet();
      String name = null;
      String app = null;
      while (iter.hasNext()) {
        ObjectName objName = (ObjectName) iter.next();
        name = objName.getKeyProperty("name");
        app = objName.getKeyProperty("J2EEApplication");
        String jdbcResource = objName.getKeyProperty("JDBCResource");
         if (!jdbcResource.equals("\"\"")) { // skip data sources with an empty JDBCResource
          ds.add(name + " (" + app + ")");
         }
      }
      return ds;
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=JDBCDataSource,*");
    }
  }

  /**
   * Same labels as getManagedDataSources, but for every JDBCResource and with no filtering.
   */
  private Set getJDBCResources() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName jdbcObjectName = 
        new ObjectName("oc4j:j2eeType=JDBCResource,*");
      Set res = mserv.queryNames(jdbcObjectName, null);
      Iterator iter = res.iterator();
      Set ds = new HashSet();
      String name = null;
      String app = null;
      while (iter.hasNext()) {
        ObjectName objName = (ObjectName) iter.next();
        name = objName.getKeyProperty("name");
        app = objName.getKeyProperty("J2EEApplication");
        ds.add(name + " (" + app + ")");
      }
      return ds;
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=JDBCResource,*");
    }
  }

  /**
   * Labels every JavaMailResource as "name (app)" for handleREMOVEMAILCommand.
   */
  private Set getJavaMail() throws HandlingException {
    try {
      MBeanServer mserv = Oc4jMBeanServerFactory.getMBeanServer();
      ObjectName mailObjectName = 
        new ObjectName("oc4j:j2eeType=JavaMailResource,*");
      Set res = mserv.queryNames(mailObjectName, null);
      Iterator iter = res.iterator();
      Set ms = new HashSet();
      String name = null;
      String app = null;
      while (iter.hasNext()) {
        ObjectName objName = (ObjectName) iter.next();
        name = objName.getKeyProperty("name");
        app = objName.getKeyProperty("J2EEApplication");
        ms.add(name + " (" + app + ")");
      }
      return ms;
    }
    catch (MalformedObjectNameException e) {
      throw new HandlingException(e, "Invalid pattern: " +
        "oc4j:j2eeType=JavaMailResource,*");
    }
  }



  /**
   * Deploys a complete archive stream under appname with the given parent, optionally binding it;
   * name and parent are checked first, so the administrator is not called without them.
   */
  private void deploy(String appname, String parent, String bindTo, InputStream earStream)
    throws HandlingException
  {
    if ((appname == null) || (appname.length() == 0))
      throw new HandlingException("The application's name must be specified");

    if ((parent == null) || (parent.length() == 0))
      throw new HandlingException("The parent application must be specified");

    // The form value "none" means no binding and is passed on as null.
    if ("none".equals(bindTo))
      bindTo = null;

    try {
      // earStream is whatever handleMultiPartRequest built, which is null when the body had no
      // file part.
      _administrator.deploy(earStream, appname, parent, bindTo);
    }
    catch(Throwable t) {
      if (logger_.isLoggable(Level.SEVERE)) 
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
  }


 /**
  * Deploys a single module: the upload is copied to a temp file, wrapped into an archive with
  * EarFileUtils.toEar, and that archive is deployed with no web binding. Both temp files are
  * deleted in the finally block.
  */
 private void deployModule(String appname, String parent, String type, InputStream stream)
    throws HandlingException
  {
    if ((appname == null) || (appname.length() == 0))
      throw new HandlingException("The application's name must be specified");

    if ((parent == null) || (parent.length() == 0))
      throw new HandlingException("The parent application must be specified");

    if ((type == null) || (type.length() == 0))
      throw new HandlingException("The module type must be specified");

    File earFile = null;
    File origFile = null;
    FileOutputStream fout = null;
    FileInputStream fin = null;
    String ext = ".jar";

    try {
      SharedModuleType modType = null;
      String rootCtx = null;
      // Example: type "war" with appname "shop" gives module type WAR, root context
      // "/shopgenerated" and a ".war" temp file; "ejb" and "appcl" keep ".jar" and a null root
      // context, and any other type is rejected.
      if ("war".equals(type)) {
        modType = SharedModuleType.WAR;
        rootCtx = "/" + appname + "generated";
        ext = ".war";
      } else if ("ejb".equals(type)) {
        modType = SharedModuleType.EJB;
      } else if ("appcl".equals(type)) {
        modType = SharedModuleType.CAR;
      } else {
        throw new HandlingException("Invalid Module Type: " + type);
      }

      // createTempFile inserts a unique part between prefix and extension, so uploads with the
      // same appname get distinct files.
      origFile = File.createTempFile("module" + appname, ext);
      fout = new FileOutputStream(origFile);

      byte[] buf = new byte[4096];
      int read = 0;

      // Copies until read returns 0 or -1; FileExtractorStream returns -1 at the part boundary, so
      // only the file's bytes are written.
      while ((read = stream.read(buf)) > 0) 
        fout.write(buf, 0, read);

      // Closed and nulled before toEar reads the file, so the data is flushed and the finally
      // block does not close it a second time.
      fout.close();
      fout = null;

      // earFile is assigned before the stream is opened, so it is deleted even if opening or
      // deploying fails.
      earFile = EarFileUtils.toEar(origFile, modType, appname, rootCtx);
      fin = new FileInputStream(earFile);
      _administrator.deploy(fin, appname, parent, null);
    }
    catch (HandlingException e) {
      // The HandlingException from the type check is rethrown as is, not wrapped again by the
      // Throwable branch.
      e.fillInStackTrace();      
      throw e;
    }
    catch (Throwable t) {
      if (logger_.isLoggable(Level.SEVERE)) 
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
    finally {
      // A cleanup failure becomes its own HandlingException, which replaces any exception already
      // leaving the try block.
      try {
        if (fout != null) {
          fout.close();
        }
        if (fin != null) {
          fin.close();
        }

        // the files may not exist if an earlier step failed
        if (origFile != null) {
          origFile.delete();
        }
        if (earFile != null) {
          earFile.delete();
        }
      } 
      catch (IOException e1) {
        if (logger_.isLoggable(Level.SEVERE))
          logger_.log(Level.SEVERE, e1.getMessage(), e1);

        throw new HandlingException(e1);
      }
    }
  }



  /**
   * Deploys a resource adapter archive that is read fully into memory, passing options through a
   * map of extra parameters.
   */
  private void deployrar(String appname, 
                         String nativeLibPath, 
                         String grantAllPerm, 
                         InputStream rarStream
                         )
     throws HandlingException
  {
    if ((appname == null) || (appname.length() == 0))
      throw new HandlingException("The Resource Adapter deployment name must be specified");

    try {
      // Only the exact value "yes" grants all permissions; anything else, including null, leaves
      // that key out of the map.
      boolean grantAllPermissions = "yes".equals(grantAllPerm);
      Map    extraParams = new HashMap();
      if (nativeLibPath != null )
        extraParams.put("nativeLibPath", nativeLibPath);
      if (grantAllPermissions)
        extraParams.put("grantAllPermissions", "true");
      // The whole archive is buffered before the call, so memory use grows with its size.
      byte[] data = getRawData(rarStream);  
      _administrator.deployConnector(data, appname, extraParams);
    }
    catch(Throwable t) {
     if (logger_.isLoggable(Level.SEVERE))
      logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new HandlingException(t);
    }
  }

  /**
   * Reads the stream to its end into a byte array; a null stream throws NullPointerException,
   * which deployrar wraps.
   */
  private byte[] getRawData(InputStream in) throws IOException {
    ByteArrayOutputStream bout = new ByteArrayOutputStream(8192);
    byte[] buf = new byte[4096];
    int read = 0;
    while ((read = in.read(buf)) > 0) {
      bout.write(buf, 0, read);
    }
    return bout.toByteArray();
  }


  /**
   * Parses the multipart upload by hand. It reads the boundary from the content type and collects
   * the simple fields into a map until it reaches the file part. It then wraps the rest of the
   * body in a FileExtractorStream and hands everything to deploy, deployrar or deployModule
   * according to the command field.
   */
  private void handleMultiPartRequest()
    throws HandlingException
  {
    HashMap map = new HashMap();
  
    try {
      ServletInputStream in = req_.getInputStream();

      req_.getContentLength();
      
      // gets the boundary, which keeps its case
      String reqType = req_.getContentType();
      // Example: "multipart/form-data; boundary=XyZ" gives "--XyZ"; the search is case-insensitive
      // but the substring keeps the boundary's own case, which matters because FileExtractorStream
      // compares it exactly. The +9 skips "boundary=".
      String boundary = 
       "--" + reqType.substring(reqType.toLowerCase().indexOf("boundary=") + 9);

      FileExtractorStream uploadedFileStream = null;

      // skip boundary
      readLine(in);

      // The opening boundary line was consumed just above, so the loop starts at the first part's
      // header line.
      String line = null;

      // readLine returns null for an empty line as well as at end of input. A part whose name
      // matches neither branch below is not consumed, so the next read hits its blank separator,
      // gets null and ends the scan.
      while ((line = readLine(in)) != null) {
        String param = extractArgName(line);

        // args are followed by a blank line
        if (param.equals("command") || param.equals("appname") || 
            param.equals("parent") || param.equals("bindto") ||
            param.equals("perm") || param.equals("natlib" )
            ) {
          // A listed field is laid out as blank line, value line, boundary line, and these three
          // reads consume exactly that; an empty value reads as null and is stored as null.
          readLine(in);
          line = readLine(in);
          map.put(param, line);
          // skip boundary
          readLine(in);
        }
    
        // After the file part's header lines, the inner loop stops at the blank line before the
        // content, leaving the stream at the first content byte.
        if (param.equals("file")) {
          // skip to content
          while (readLine(in) != null) {
          }

          // The break means fields placed after the file part are never read, so the form must
          // send appname, parent and the other fields before the file.
          uploadedFileStream = new FileExtractorStream(in, boundary);
          break;
        }
      } // end while

      // A missing or unrecognised command runs none of the three branches, and the caller still
      // adds its success message.
      String command = (String) map.get("command");

      if ("DEPLOY".equals(command)) { 
        String appname = (String) map.get("appname");
        String parent = (String) map.get("parent");
        String bindto = (String) map.get("bindto");
        deploy(appname, parent, bindto, uploadedFileStream);
      }

      if ("DEPLOYRAR".equals(command)) { 
        String appname = (String) map.get("appname");
        String grantAllPermissions = (String) map.get("perm");
        String nativeLibrartPath =  (String) map.get("natlib");
        deployrar(appname, 
                  nativeLibrartPath,
                  grantAllPermissions, 
                  uploadedFileStream
                  );
      }

      if ("DEPLOYOTHER".equals(command)) { 
        String appname = (String) map.get("appname");
        String parent = (String) map.get("parent");
        // DEPLOYOTHER reads the module type from the perm field, the same field DEPLOYRAR uses for
        // the permission choice.
        String type = (String) map.get("perm");
        deployModule(appname, parent, type, uploadedFileStream);
      }
      
    } 
    catch (HandlingException e) {
      // Rethrown unchanged so a HandlingException from the deploy helpers is not wrapped a second
      // time.
      e.fillInStackTrace();
      throw e;
    }
    catch (Exception e) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);
      throw new HandlingException(e);
    }
  }

  /**
   * A ByteArrayOutputStream that exposes its internal array and count, so FileExtractorStream can
   * read the collected bytes without the copy that toByteArray makes.
   */
  class InternalByteArrayOutputStream extends ByteArrayOutputStream {
    public InternalByteArrayOutputStream() {
      super();
    }

    public InternalByteArrayOutputStream(int size) {
      super(size);
    }

    /**
     * Returns the live internal array, which may be longer than the data; only the first getCount
     * bytes are valid.
     */
    public final byte[] getBuffer() {
      return buf;
    }

    public final int getCount() {
      return count;
    }
  }

  /**
   * Input stream over one multipart file part. It reads the body line by line and keeps the next
   * line in a look-ahead buffer, so it can tell when the following line is the closing boundary.
   * At that point it drops the CRLF before the boundary, which belongs to the delimiter and not to
   * the file.
   */
  class FileExtractorStream extends InputStream {
    ServletInputStream in_ = null;
    /**
     * Chunk being served; the bytes from index_ up to endIndex_ are still unread.
     */
    private byte[] buf_ = null;
    /**
     * Both indexes start at -1, so for an empty part, where refill returns at once, they stay
     * equal and read() returns -1 immediately.
     */
    private int index_ = -1;
    private int endIndex_ = -1;
    /**
     * Look-ahead line and its byte count; a fresh array is used for each line, so the array just
     * handed to buf_ is never overwritten.
     */
    private byte [] forwardBuf_ = null;
    private int forwardCount_ = 0;
    /**
     * "--" plus the boundary value; each look-ahead line is compared against it.
     */
    String boundary_ = null;
    /**
     * Set once a look-ahead line starts with the boundary; the current chunk is still served in
     * full before read() returns -1.
     */
    boolean endReached_= false;


    /**
     * Reads the first content line into the look-ahead, then refill moves it into buf_; the stream
     * must already be positioned at the first content byte.
     */
    FileExtractorStream(ServletInputStream in, String boundary) throws IOException {
      in_ = in;

      boundary_ = boundary;
      // prime the stream with the forward buffer
      readForward();  
      refill();
    }

    public int read() 
      throws IOException
    {
      // Refills until bytes are available or the boundary has been seen; a chunk trimmed to
      // nothing, such as a lone CRLF before the boundary, also ends up here.
      while (index_ == endIndex_) {
        if (endReached_) {
          return -1;
        }
        refill();
      }

      // Masking with 0xFF turns the signed byte into 0 to 255, so a data byte 0xFF returns 255 and
      // cannot be mistaken for the -1 end marker.
      return buf_[index_++] & 0xFF; 
    }

   /**
    * Reads the next line into a new look-ahead array and reports whether it is the boundary.
    */
   private boolean readForward() throws IOException {
       // The new array is needed because refill has just given the previous one to buf_, which
       // must stay intact while it is read.
       forwardBuf_ = new byte[8192];
       forwardCount_ = in_.readLine(forwardBuf_, 0, forwardBuf_.length);
      
       // to avoid convertion problems... assumes that the boundary
       // starts with '-'
       if (forwardBuf_[0] == (byte) '-') {
         // ISO-8859-1 maps each byte to one char, so the comparison works on the raw bytes without
         // charset errors; only lines starting with '-' are converted at all.
         String s = new String(forwardBuf_, 0, forwardCount_, "ISO-8859-1");
         if (s.startsWith(boundary_)) {
           endReached_ = true;
         } 
       }

       return endReached_;
   }

   /**
    * Makes the look-ahead line the new current chunk and reads the next look-ahead; once the
    * boundary has been seen it returns at once, so the boundary line is never served as file data.
    */
   private void refill() throws IOException {
     
     if (endReached_) {
       return;
     }
     
     int read = forwardCount_;
     int total = 0;
     byte [] buf = forwardBuf_;
     index_ = 0;
     endIndex_ = 0;

     // use the fast path for smaller files
     if (read < buf.length) {
       // A line shorter than the buffer ended at a newline or at end of input, so it is served
       // directly from the look-ahead array without copying.
       endIndex_ = read;
       buf_ = buf;

       // Example: if the last data line is "abc\r\n" (5 bytes) and the next line is the boundary,
       // endIndex_ drops from 5 to 3 and only "abc" is returned.
       if (readForward()) {
         // discard last \r\n if present
         if (buf_[read - 2] == '\r' && buf_[read -1] == '\n') {
           endIndex_ -=2;
         }
       }

       return;
     }

     // read the larger files
     InternalByteArrayOutputStream bout = new InternalByteArrayOutputStream(16384);
     
     // A look-ahead line that filled all 8192 bytes may continue, so its bytes are copied first
     // and the old look-ahead array is then reused as scratch for the rest.
     bout.write(buf, 0, buf.length);
     total = buf.length;
     
     // Reads more pieces of the same line until one comes back shorter than the buffer; a
     // 20000-byte line arrives as 8192 + 8192 + 3616 bytes, so total ends at 20000.
     while (read == buf.length) {
       read = in_.readLine(buf, 0, buf.length);
       if (read > 0) {
         bout.write(buf, 0, read);
         total += read;
       }

       if (read != buf.length) {
         break;
       }
     }

     endIndex_ = total;
     // Uses the output stream's internal array directly; endIndex_ limits reading to the bytes
     // actually written.
     buf_ = bout.getBuffer();
     
     // Same CRLF trimming as the fast path when the next line is the boundary.
     if (readForward()) {
       // discard last \r\n if present
       if (buf_[total - 2] == '\r' && buf_[total -1] == '\n') {
         endIndex_ -=2;
       }
     }  
   }
  }

  /**
   * Reads one line of any length as ISO-8859-1 text and removes its CRLF. It returns null both for
   * an empty line and at end of input, which the multipart parser uses to find the blank line
   * after part headers.
   */
  private String readLine(ServletInputStream in) throws IOException {
    StringBuffer sbuf = new StringBuffer();
    byte [] buf = new byte[8192];
    int read = 0;
   
    // ServletInputStream.readLine stops at a newline or when the buffer is full; a full buffer
    // means the line may go on, so another piece is read.
    while ((read = in.readLine(buf, 0, buf.length)) > 0) {
      // ISO-8859-1 keeps one char per byte, so header bytes survive unchanged whatever their
      // encoding.
      sbuf.append(new String(buf, 0, read, "ISO-8859-1"));

      if (read != buf.length) {
        break;
      }
    }
        
    // discard the \r\n
    if (sbuf.length() > 1 &&
        sbuf.charAt(sbuf.length() - 2) == '\r' && 
        sbuf.charAt(sbuf.length() - 1) == '\n') {
      // Only a CRLF ending is removed; a line ending in a bare LF keeps it and so never reads as
      // empty.
      sbuf.setLength(sbuf.length() -2);
    }
    
    if (sbuf.length() == 0) {
      return null;
    }
    
    return sbuf.toString();
  }
  
 
  /**
   * Returns the text between name=" and the next quote; +6 skips name= and the opening quote. For
   * a header with name="file"; filename="a.ear" the first name= is the field name, so it yields
   * file.
   */
  private String extractArgName(String line) {
    int beg = line.indexOf("name=");
    int end = line.indexOf("\"", (beg + 6));
    return line.substring(beg + 6, end);
  }


  /**
   * Re-decodes a string as UTF-8 using the bytes of the request encoding
   */
  private String toUTF8(String ori) {

    // Missing parameters stay null, so callers see null for absent fields.
    if (ori == null)
      return ori;

    String res = ori;

    // convert only when the request encoding is not already UTF-8
    if (reqEncoding_ != null &&
      !"UTF-8".equalsIgnoreCase(reqEncoding_)) {
      try {
        // Example: with ISO-8859-1 as the request encoding, an é sent as the UTF-8 bytes C3 A9
        // arrives as two characters; getBytes gives back C3 A9, and decoding them as UTF-8 yields
        // é again.
        byte[] defaultBytes = ori.getBytes(reqEncoding_);
      
        res  = new String(defaultBytes, "UTF-8");
      } 
      catch (UnsupportedEncodingException e) {
        // An encoding the platform does not support leaves the value as the container decoded it.
        return res;
      }
    }
 
    return res;
  } 
}

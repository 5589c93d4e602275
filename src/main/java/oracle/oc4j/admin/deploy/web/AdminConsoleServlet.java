/*
 * Serves the admin landing page and its stylesheet. GET is handled exactly like POST. A request
 * whose servlet path contains "blaf.css" gets the fixed stylesheet text. Any other request gets an
 * HTML page built in memory with localized labels: links to the JMX consoles, one link per other
 * MBeanServer default domain in the JVM, and grouped links for deployment, binding, resources and
 * users. The servlet keeps no state apart from the constant stylesheet.
 */
package oracle.oc4j.admin.deploy.web;

import com.dorbevel.server.OC4JServer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.web.ServletLocalizationHelper;

public class AdminConsoleServlet extends HttpServlet {

    public void doGet(HttpServletRequest request,
                      HttpServletResponse response) 
    throws ServletException, IOException
    {
       // GET and POST take the same path, so both the page and the stylesheet are returned for
       // either method.
       this.doPost(request, response);
    }

    /**
     * Written out verbatim by getStyleSheet; the page refers to it through a relative link named
     * blaf.css.
     */
    private static final String styleSheet_ = 
    "A:link {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "color:#663300;\n" +
    "background-color : #FFFFFF;\n" +
    "}\n" +
    "A:active {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "color:#ff6600;\n" +
    "background-color : #FFFFFF;\n" +
    "}\n" +
    "A:visited {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "color:#996633;\n" +
    "background-color : #FFFFFF;\n" +
    "}\n" +
    "A.navigation:link\n" +
    "{\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:65%;\n" +
    "color:#996633;\n" +
    "background-color : #FFFFFF;\n" +
    "}\n" +
    "A.navigation:active\n" +
    "{\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:65%;\n" +
    "color:#996633;\n" +
    "background-color : #FFFFFF;\n" +
    "}\n" +
    "A.navigation:visited\n" +
    "{\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:65%;\n" +
    "color:#996633;\n" +
    "background-color : #FFFFFF;\n" +
    "}\n" +
    "BODY, P, LI, UL, OL {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:11pt;\n" +
    "color:#000000;\n" +
    "background-color : #FFFFFF;\n" +
    "}\n" +
    "H1 {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:170%;\n" +
    "color:#336699;\n" +
    "background-color : #FFFFFF;\n" +
    "border : solid #CCCC99;\n" +
    "border-width : 0px 0px 2px 0px;\n" +
    "width : 100%;\n" +
    "}\n" +
    "H2 {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:130%;\n" +
    "color:#336699;\n" +
    "background-color : #FFFFFF;\n" +
    "border : solid #cccc99;\n" +
    "border-width : 0px 0px 2px 0px;\n" +
    "width : 100%;\n" +
    "}\n" +
    "H3 {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:110%;\n" +
    "color:#336699;\n" +
    "background-color : #FFFFFF;\n" +
    "width : 100%;\n" +
    "}\n" +
    "H4 {\n" +
    "font-family: Arial, Helvetica, sans-serif;\n" +
    "font-size:11pt;\n" +
    "color:#000000;\n" +
    "background-color : #FFFFFF;\n" +
    "font-weight: bold;\n" +
    "width : 100%;\n" +
    "}";

    public void doPost(HttpServletRequest req,
                       HttpServletResponse res)
                     throws ServletException, IOException
    {
       // A new helper is built for each request from the message bundle name and the request and
       // response; every label on the page is looked up through it.
       ServletLocalizationHelper locHelper = new ServletLocalizationHelper("oracle.oc4j.admin.Messages", req, res);

	   PrintWriter out = res.getWriter();

       // Check if this is a request for stylesheet.
       String uri = req.getServletPath();
       // A substring test, so any servlet path containing "blaf.css" gets the stylesheet; a null
       // path falls through to the HTML page.
       if(uri != null && uri.indexOf("blaf.css") != -1) {
           getStyleSheet(out);
       } else {
           // The whole page is built as one string before anything is written, and println then
           // adds a trailing line separator.
           String content = getContent(locHelper);
           // Finally write the response.
           out.println(content);                
       }
    }

    private String getContent(ServletLocalizationHelper locHelper)
    {
        // Next, write the HTML for the control panel.
        StringBuffer buf_ = new StringBuffer();

        buf_.append("<HTML>\n");
        buf_.append("<HEAD>\n");
        buf_.append("<TITLE>");
        // The same TITLE key fills both the browser title and the h1 heading.
        buf_.append(locHelper.getLocalizedMessage ("TITLE"));
        buf_.append("</TITLE>\n");
        buf_.append("<META name=\"description\" content=\"");
        buf_.append(locHelper.getLocalizedMessage ("DESCRIPTION"));
        buf_.append("\">\n");
        // Relative href: the browser resolves it against the page URL, and a request whose servlet
        // path contains blaf.css is answered with the stylesheet by doPost.
        buf_.append("<link rel=\"stylesheet\" href=\"blaf.css\" type=\"text/css\">\n");
        buf_.append("</HEAD>\n");
        buf_.append("<BODY>\n");
        buf_.append("<h1>");
        buf_.append(locHelper.getLocalizedMessage ("TITLE"));
        buf_.append("</h1>\n");

        // Build JMX Console links
        buf_.append("<h3>");
        buf_.append(locHelper.getLocalizedMessage ("JMX_MANAGEMENT"));
        buf_.append("</h3>\n");
        buf_.append("<ul>\n");
        // Relative link; it is always shown, whatever the process manager setting.
        buf_.append("<li><a href=\"oc4j\">");
        buf_.append(locHelper.getLocalizedMessage ("OC4J_JMX_CONSOLE"));
        buf_.append("</a></li>\n");

        // The cluster console link is added only when the server reports OPMN enabled.
        if (OC4JServer.getOPMNEnabled ())
        {
            buf_.append("<li><a href=\"ias\">");
            buf_.append(locHelper.getLocalizedMessage ("CLUSTER_JMX_CONSOLE"));
            buf_.append("</a></li>\n");
        }

        // add a link for each default domain other than the one
        // for the oc4j MBeanServer
        Set nonOc4jMBeanServerDomains = getMBeanServerDefaultDomains();
        // Iteration order follows the HashSet, so the order of the domain links can change between
        // requests, and duplicate domain names show up once.
        Iterator it = nonOc4jMBeanServerDomains.iterator();
        while (it.hasNext())
        {
            String defaultDomain = (String) it.next();
            // Each domain is written both as the domain query parameter and as the link text.
            buf_.append("<li><a href=\"generic?domain=" + defaultDomain + "\">");
            buf_.append(defaultDomain);
            buf_.append("</a></li>\n");
        }
        buf_.append("\n</ul>\n");
        
        buf_.append("<h3>");
        buf_.append(locHelper.getLocalizedMessage ("OC4J_ADMINISTRATION"));
        buf_.append("</h3>\n");
        buf_.append("<ul>\n");
   
        // Each admin section is a coloured label followed by a nested list of relative links to
        // deploy, each with a command parameter that differs per link.
        buf_.append("<li><font color=#336699>");
		buf_.append(locHelper.getLocalizedMessage ("DEPLOYMENT_UNDEPLOYMENT"));
        buf_.append("</font></li>\n");
        buf_.append("<ul>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWDEPLOY\">");
		buf_.append(locHelper.getLocalizedMessage ("DEPLOY_APP"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWUNDEPLOY\">");
		buf_.append(locHelper.getLocalizedMessage ("UNDEPLOY_APP"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWDEPLOYRAR\">");
		buf_.append(locHelper.getLocalizedMessage ("DEPLOY_RAR"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWUNDEPLOYRAR\">");
		buf_.append(locHelper.getLocalizedMessage ("UNDEPLOY_RAR"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWDEPLOYOTHER\">");
		buf_.append(locHelper.getLocalizedMessage ("DEPLOY_MODULE"));
        buf_.append("</a></li>\n");
        buf_.append("</ul>\n");
        buf_.append("</li>\n");
        
		buf_.append("<li><font color=#336699>");
		buf_.append(locHelper.getLocalizedMessage ("BINDING"));
        buf_.append("</font></li>\n");
        buf_.append("<ul>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWBIND\">");
		buf_.append(locHelper.getLocalizedMessage ("BIND_WEB_MODULE"));
        buf_.append("</a></li>\n");
        buf_.append("</ul>\n");
        buf_.append("</li>\n");
		
		buf_.append("<li><font color=#336699>");
		buf_.append(locHelper.getLocalizedMessage ("RESOURCE_MANAGEMENT"));
        buf_.append("</font></li>\n");
        buf_.append("<ul>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWDS\">");
		buf_.append(locHelper.getLocalizedMessage ("CREATE_JDBC_CONNECTION_POOL"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWREMOVECONPOOL\">");
		buf_.append(locHelper.getLocalizedMessage ("REMOVE_CONNECTION_POOL"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWLONGDS\">");
		buf_.append(locHelper.getLocalizedMessage ("CREATE_MANAGED_DATA_SOURCE"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWREMOVEDS\">");
		buf_.append(locHelper.getLocalizedMessage ("REMOVE_MANAGED_DS"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWMAIL\">");
		buf_.append(locHelper.getLocalizedMessage ("ADD_MAIL"));

        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SHOWREMOVEMAIL\">");
		buf_.append(locHelper.getLocalizedMessage ("REMOVE_MAIL"));
        buf_.append("</a></li>\n");
        buf_.append("</ul>\n");
        buf_.append("</li>\n");
 
		buf_.append("<li><font color=#336699>");
		buf_.append(locHelper.getLocalizedMessage ("USER_GROUP_MANAGEMENT"));
   		buf_.append("</font></li>\n");
        buf_.append("<ul>\n");
        // The user and group entries use short command codes, passed on exactly as written.
        buf_.append("<li><a href=\"deploy?command=SADDUSR\">");
		buf_.append(locHelper.getLocalizedMessage ("ADD_USER"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SRUSR\">");
		buf_.append(locHelper.getLocalizedMessage ("REMOVE_USER"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SADDGRP\">");
		buf_.append(locHelper.getLocalizedMessage ("ADD_GROUP"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SRGRP\">");
		buf_.append(locHelper.getLocalizedMessage ("REMOVE_GROUP"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SADDUGRP\">");
		buf_.append(locHelper.getLocalizedMessage ("ADD_USER_TO_GROUP"));
        buf_.append("</a></li>\n");
        buf_.append("<li><a href=\"deploy?command=SRUGRP\">");
		buf_.append(locHelper.getLocalizedMessage ("REMOVE_USER_FROM_GROUP"));
        buf_.append("</a></li>\n");
        buf_.append("</ul>\n");
        buf_.append("</li>\n");
		
		buf_.append("</ul>\n");

       // Generate the footer.
       buf_.append("<h2>&nbsp;</h2>");
       // Fixed footer markup that is not localized, unlike the rest of the page.
       buf_.append("<p> <font face=\"Arial\" size=\"1\">Copyright&copy; 2005, 2006, "
               + "Example Corp. All Rights Reserved. &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
               + "&nbsp;&nbsp;&nbsp;&nbsp;"
               + "&nbsp;&nbsp;&nbsp;&nbsp;</font><font face=\"Arial\" size=\"-2\"></font><font face=\"Arial\" size=\"1\"><br></font>&nbsp;"
               + " </p>\n"); 

       // Finish HTML
       buf_.append("</BODY>\n").append("</HTML>");

       // A new string is built on each call; nothing is cached between requests.
       return buf_.toString();
    }
    

    private Set getMBeanServerDefaultDomains()
    {                            
        // An empty set results in no domain links at all, and the list still renders.
        Set domains = new HashSet();            
        
        // Read first so that the server's own default domain can be left out of the set.
        String oc4jMBeanServerDefaultDomain = 
                Oc4jMBeanServerFactory.getMBeanServer().getDefaultDomain();
        
        // get list of all known MBeanServers
        List allMBeanServers = MBeanServerFactory.findMBeanServer(null);
        if ((allMBeanServers == null) || (allMBeanServers.size() == 0))
        {
            return domains;
        }

        Iterator it = allMBeanServers.iterator();
        
        while (it.hasNext())
        {
            MBeanServer mbsrv = (MBeanServer) it.next();
            
            String defaultDomain = mbsrv.getDefaultDomain();
            
            // skip if default domain is null or this
            // is our MBeanServer
            if ((defaultDomain == null)
                    || defaultDomain.equals(oc4jMBeanServerDefaultDomain))
            {
                continue;
            }
            
            domains.add(defaultDomain);
        }
        
        return domains;
    }

    private void getStyleSheet(PrintWriter out){
        // Writes the stylesheet constant followed by a line separator.
        out.println(styleSheet_);
    }
} // end of class

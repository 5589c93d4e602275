package oracle.oc4j.query;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpServer;
import com.dorbevel.server.http.HttpSite;
import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;
import com.dorbevel.util.ErrorHandler;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import oracle.classloader.query.ReportQuery;

/**
 * Report query that lists the active HTTP sessions of every application on every site, then adds a
 * summary. The totals are instance fields that nothing resets, so running a second report on the
 * same instance adds to the earlier figures.
 */
public class HttpSessions extends ReportQuery
                          implements ErrorHandler
{
  /**
   * Running totals are filled only by the detail pass (doDetailReport) and read by doSummary.
   */
  int totalAttributes = 0;
  int totalSessions = 0;
  long totalSize = 0;
  boolean showAttributes = false;
  final boolean showErrors = false;
  /**
   * A single default-locale date-time format is used for every timestamp in the report.
   */
  DateFormat formatter = DateFormat.getDateTimeInstance();

  public String getDescription()
  {
    return
      "View summary of active HttpSessions for deployed applications.\n" +
      "\n" +
      "Args[details, attributes]:\n" +
      "\n" +
      "  details    - lists details of each each HttpSession .\n" +
      "  attributes - displays attributes from each HttpSession.\n";
  }

  /**
   * Arguments are matched without regard to case. An unrecognized or null argument is printed to
   * standard output and otherwise ignored.
   */
  public void createQueryReport(String[] args) throws Exception
  {
    boolean showDetail = false;
    // One instant is taken up front so that ages and idle times in the detail and summary sections
    // are measured from the same moment.
    long timeStamp = System.currentTimeMillis();

    for (int i = 0; i < args.length; i++)
    {
      if (args[i] != null && args[i].equalsIgnoreCase("attributes"))
      {
        showAttributes = true;
      }
      else if (args[i] != null && args[i].equalsIgnoreCase("details"))
      {
        showDetail = true;
      }
      else
      {
        System.out.println(
          "Parameter \"" +
          args[i] +
          "\" is not recognized");
      }
    }    

    //begin the report - note this populates the totalized counters
    doDetailReport(timeStamp);
    //get the summary after we total the attributes
    StringBuffer summary = doSummary(timeStamp);
    // get the detailed report that is already in the report buffer
    StringBuffer report = getReportBuffer();
    // The detail pass always runs, even when details are not wanted, because the summary totals
    // come only from it. Without details, that text is discarded here.
    if (showDetail)
    {
      // if detail report is requested, get the summary and put it at the
      // beginning of the report.
      report.insert(0, summary.toString());
    }
    else
    {
      // Get only the summary, overwriting all detail
      report.replace(0, report.length(), summary.toString());
      report.append(EOL);
    }
  }

  /**
   * Must run after doDetailReport, or the totals read zero. Watched sessions follow HashMap
   * iteration order, so the order of the Oldest, Youngest, Idlest and Largest lines is not fixed.
   */
  protected StringBuffer doSummary(long timeStamp)
  {
    StringBuffer miniIndent = new StringBuffer("  ");
    StringBuffer newLine = new StringBuffer("\n");
    StringBuffer buffer = new StringBuffer();

    buffer.append(newLine).append("** Summary at ").append(
            formatter.format(new Date(timeStamp))).append(" **").
            append(newLine).append(newLine).
            append(miniIndent).append(
            "Total Sessions: ").append(totalSessions).append(newLine).
            append(miniIndent).append(
            "Total Attributes: ").append(totalAttributes).append(newLine).
            append(miniIndent).append(
            "Total Session Size: ").append(totalSize).append(" bytes").
            append(newLine);

    // The extreme sessions come from a second, separate walk over all sites. A session created or
    // ended between the two walks can appear in one section and not the other.
    Map watchedSessions = seekSummarySessions(timeStamp);
    Set keySet = watchedSessions.keySet();
    Iterator iterator = keySet.iterator();
    while (iterator.hasNext())
    {
      buffer.append(newLine);
      String key = (String)iterator.next();
      WatchedSession watchedSession = (WatchedSession)watchedSessions.get(key);
      buffer.append(miniIndent).append(key).append(" Session: ").append(
              watchedSession);
    }
    return buffer;
  }

  // Populate report buffer with detailed list of the sessions from all
  // applications
  void doDetailReport(long timeStamp)
  {
    appendln();
    appendln();
    appendln("** Details **");
    appendln();
    // Any exception stops processing of the remaining sites. The message goes to standard output,
    // the exception is appended to the report, and the output gathered so far is kept.
    try
    {
      HttpServer httpServer = getHttpServer();
      List httpSites = getHttpWebSites(httpServer);
      Iterator iter = httpSites.iterator();
      while (iter.hasNext())
      {
        HttpSite httpSite = (HttpSite)iter.next();
        inspectApplicationsForSite(httpSite, timeStamp);
      }
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
      super.append(e);
    }
  }

  /**
   * This method adds HTTP Session data for each application running on a
   * particular web site to the report buffer.
   *
   * @param site An HttpSite that will be inspected
   * @param timeStamp Is the date and time expressed as a number of
   * milliseconds
   */
  void inspectApplicationsForSite(HttpSite site, long timeStamp)
  {
    // Keys are "appname:modulename", so applications are reported in alphabetical order of that
    // key.
    SortedMap applications = getApplicationsFromSite(site);
    Iterator iter = applications.keySet().iterator();
    while (iter.hasNext())
    {
      String applicationName = (String)iter.next();
      HttpApplication application = (HttpApplication)applications.get(
              applicationName);
      append("[");
      append(applicationName);
      appendln("]");
      appendln();

      inspectHttpSessions(applicationName, application, timeStamp);
      appendln();
    }
  }

  // Get the sessions for an application and put them in the report buffer.
  // The sessions are obtained from  {@link
  // #getSessionsForApplication(HttpApplication)}
  /**
   * Get the HTTP sessions for the specified application.
   * @param applicationName is the name of the application.
   * @param application represents an HTTP Application.
   * @param timeStamp Is the date and time expressed as a number of
   * milliseconds
   */
  void inspectHttpSessions(String applicationName, HttpApplication application,
                           long timeStamp)
  {
    // get sessions for this HttpApplication:
    Map sessions = getSessionsForApplication(application);
    // An application with no sessions still gets a line, so every deployed application appears in
    // the report.
    if (sessions.isEmpty())
    {
      indent();
      appendln("No active sessions");
      return;
    }
    else
    {
      indent();
      append("Number of sessions: ");
      appendln(sessions.size());
    }

    // The counter numbers only sessions that are printed, so a null entry does not use up a
    // number.
    int count = 0;
    // create a report line for each HttpSession
    // and a line for each attribute with lines underneath the session
    // line
    Iterator iter = sessions.keySet().iterator();
    while (iter.hasNext())
    {
      String sessionId = (String)iter.next();
      HttpSessionRuntimeInfo session = (HttpSessionRuntimeInfo)sessions.get(
              sessionId);
      if (session != null)
      {
        printHttpSession(sessionId, session, count, timeStamp);
        printHttpSessionAttributes(session.getAttributes());
        count++;
      }
    }
    // Total the sessions that we processed
    totalSessions += sessions.size();
  } //  inspectHttpSessions

  // Output data for a session to the report buffer.
  void printHttpSession(String sessionId, HttpSessionRuntimeInfo session,
                        int num, long timeStamp)
  {
    int indent = 4;
    // With a null id or session nothing is printed, and nothing is added to totalSize.
    if (sessionId == null || session == null) return;
    appendln();
    indent(); // starting indent
    // Displayed session numbers start at 1.
    indentLineNumber(num + 1);
    append(" Session ID: ");
    appendln(sessionId);
    indent(indent);
    append("Creation Time: ");
    appendln(formatter.format(new Date(session.getCreated())));
    indent(indent);
    append("Last Accessed: ");
    appendln(formatter.format(new Date(session.getLastAccessed())));
    indent(indent);
    append("Age: ");
    // Age and idle time are whole seconds, truncated. For example, 90,500 ms prints as 90.
    append(Long.toString(HttpSessionsUtils.calcSessionAgeInSeconds(timeStamp,
            session.getCreated())));
    appendln(" seconds");
    indent(indent);
    append("Idle Time: ");
    append(Long.toString(HttpSessionsUtils.calcIdleTimeInSeconds(timeStamp,
            session.getLastAccessed())));
    appendln(" seconds");
    indent(indent);
    append("Size of Session: ");
    long sessionSize = HttpSessionsUtils.calcSizeOfSessionAttributes(session.
            getAttributes());
    // This sum is the only source of "Total Session Size" in the summary.
    totalSize += sessionSize;
    append(String.valueOf(sessionSize));
    appendln(" bytes");
  } // end printHttpSession

  // output session's attributes to the report
  private void printHttpSessionAttributes(Map attributes)
  {
    int indent = 4;
    indent(indent);
    append("Number of Attributes: "); // count attributes
    // A null attribute map is reported as zero attributes.
    if (attributes == null || attributes.size() == 0)
    {
      appendln("0");
      appendln();
    }
    else
    {
      append(attributes.size());
      appendln();
      // Attributes are counted whether or not they are displayed.
      totalAttributes += attributes.size();
      if (showAttributes)
      {
        Collection viewlist;
        appendln();
        Set keys = attributes.keySet();
        Iterator iter = keys.iterator();
        int linenum = 1;
        while (iter.hasNext())
        {
          viewlist = new ArrayList();
          String key = (String)iter.next();
          Object val = attributes.get(key);
          viewlist.add(key + " : " + val);
          indent(indent);
          indentLineNumber(linenum++);
          append(key);
          append(" :: ");
          appendln(val);
        }
      }
    }
  } // end printHttpSessionAttributes

  private ApplicationServer getApplicationServerInstance()
  {
    return ApplicationServer.getInstance();
  }

  private HttpServer getHttpServer()
  {
    return getApplicationServerInstance().getHttpServer();
  }

  // returns a List of HttpSite's
  // an HttpServer represents a web server
  // an HttpSite represents a site running on the HttpServer
  // an HttpSite can have HttpApplication's running on it
  private List getHttpWebSites()
  {
    return getHttpServer().getSites();
  }

  private List getHttpWebSites(HttpServer httpServer)
  {
    return httpServer.getSites();
  }

  /**
   * This method returns a SortedMap containing application information,
   * regardless if sessions are active, for an application running on the
   * specified HttpSite.
   * It is possible that an application is deployed to multiple modules,
   * this will check for multiple modules and return the full application
   * "name" that includes a delimiter and the module name.
   * If the module name is unknown it will not be included in the map.
   *
   * @param site An{@link HttpSite} with applications deployed on it.
   */
  private SortedMap getApplicationsFromSite(HttpSite site)
  {
    // If the site returns null or throws InstantiationException, an empty map is returned. That
    // site then contributes no applications instead of ending the report.
    SortedMap ret = new TreeMap();
    try
    {
      // This object is passed as the ErrorHandler, and its handleEvent accepts every event.
      Map apps = site.getApplications(this);
      if (apps != null)
      {
        ret = sortApplications(apps);
      }
    }
    catch (InstantiationException ie)
    {
      ie.printStackTrace();
    }
    return ret;
  } // getApplicationsFromSite

  /**
   * This method returns a Map of all the HTTPSessions for the given
   * application.
   * The keys to the Map is the "Session ID".
   */
  private Map getSessionsForApplication(HttpApplication application)
  {
    // Only the first column of each row is used as the session ID. IDs whose lookup returns null
    // are dropped, so the map holds only sessions that were found.
    String[][] sessions = application.getSessionIDs();
    int numsessions = sessions.length;
    HashMap ret = new HashMap(numsessions);
    for (int i = 0; i < numsessions; i++)
    {
      String sessionId = sessions[i][0];
      HttpSessionRuntimeInfo session = application.getSessionByID(
              sessions[i][0]);
      if (session != null)
      {
        ret.put(sessionId, session);
      }
    }
    return ret;
  }

  /**
   * Sessions from all applications on all sites are merged into one map keyed by session ID. If
   * the same ID occurs in two applications, the later one replaces the earlier.
   */
  private Map getAllSessions()
  {
    Map allSessions = new HashMap();
    List sites = getHttpWebSites();
    if (sites == null) return allSessions;
    Iterator iter = sites.iterator();
    while (iter.hasNext())
    {
      HttpSite site = (HttpSite)iter.next();
      Map applications = getApplicationsFromSite(site);
      Iterator appIter = applications.keySet().iterator();
      while (appIter.hasNext())
      {
        String key = (String)appIter.next();
       HttpApplication application = (HttpApplication) applications.get(key);
        allSessions.putAll(getSessionsForApplication(application));
      }
    }
    return allSessions;
  }

  /**
   * This method will return a sorted map containing any application
   * that has a module name.
   * The key to the map is the application name concatenated with ":"
   * and the module name.
   *
   * @param applications : a Map of HttpApplication objects.
   * A single HttpApplication may contain multiple entries if the application
   * is configured to use multiple "modules".
   */
  private SortedMap sortApplications(Map applications)
  {
    // Each incoming key is a String array: element 0 holds the context root and element 1 the
    // module name. Entries whose module is "<unknown>" are skipped. When the same application and
    // module appear more than once, the first entry seen is kept, and the iteration order of the
    // given map decides which one that is.
    SortedMap sortedApplications = new TreeMap();
    if (applications == null) return sortedApplications;
    Set keys = applications.keySet();
    Iterator iter = keys.iterator();
    while (iter.hasNext())
    {
      String[] key = (String[])iter.next();
      String modulename = key[1];
      String contextroot = key[0];
      if (!"<unknown>".equals(modulename))
      {
        HttpApplication val = (HttpApplication)applications.get(key);
        String appname = val.getApplicationName();

        String newKey = appname + ":" + modulename;
        if (!sortedApplications.containsKey(newKey))
        {
          sortedApplications.put(appname + ":" + modulename, val);
        }
      }
    }
    return sortedApplications;
  } // sortApplications

  /**
   * Every watcher sees every session exactly once. All four watchers are returned even when there
   * are no sessions, in which case none of them holds a session.
   */
  Map seekSummarySessions(long timeStamp)
  {
    HttpSessionRuntimeInfo session;
    WatchedSession largest = new LargestWatchedSession();
    WatchedSession oldest = new OldestWatchedSession();
    WatchedSession youngest = new YoungestWatchedSession();
    WatchedSession idlest = new IdlestWatchedSession();
    HashMap watchedSessions = new HashMap();
    watchedSessions.put(oldest.getName(), oldest);
    watchedSessions.put(youngest.getName(), youngest);
    watchedSessions.put(idlest.getName(), idlest);
    watchedSessions.put(largest.getName(), largest);

    Map sessions = getAllSessions();
    Iterator iter = sessions.keySet().iterator();
    while (iter.hasNext())
    {
      String sessionId = (String)iter.next();
      session = (HttpSessionRuntimeInfo)sessions.get(sessionId);
      Iterator inneriter = watchedSessions.values().iterator();
      while (inneriter.hasNext())
      {
        WatchedSession watchedSession = (WatchedSession)inneriter.next();
        watchedSession.doWatchCheck(sessionId, session, timeStamp);
      }
    }
    return watchedSessions;
  }

  // Implement the ErrorHandler Interface
  public boolean handleEvent(String message, int level) throws RemoteException
  {
    String[] error_levels = new String[]
                            {
                            "WARNING", "ERROR", "CRITICAL ERROR"};
    return true;
  }

}

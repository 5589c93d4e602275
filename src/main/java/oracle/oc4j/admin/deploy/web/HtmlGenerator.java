/*
 * Builds an HTML page in one StringBuffer. Callers append the header, then a form or a report, the
 * back link and the trailer, and finally read getContent. Localized texts and data values go
 * through the escape method of the jmx.web HtmlGenerator before they are written, while tag and
 * field names are literals. Most forms are built from beginForm (heading, form tag, hidden
 * command, open table) and endForm (close table, submit button). The per-application user and
 * group forms are opened by the five-argument applicationForm and closed by the public caller's
 * endForm, so the two must stay paired.
 */
package oracle.oc4j.admin.deploy.web;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import oracle.oc4j.admin.jmx.web.HandlingException;
import oracle.oc4j.admin.jmx.web.ServletLocalizationHelper;

/**
 * Writes the admin console's deployment, resource and user pages: a header, a form or the report of
 * a command, the link back to the start page and a trailer. Each form posts to "deploy" with the
 * command and the field names that {@link RequestHandler} reads; the multipart (upload) forms hold
 * their fields in the order its parser expects, the file last.
 */
public class HtmlGenerator
{
  private final ServletLocalizationHelper loc_;
  /**
   * Only ever appended to and never cleared, so one generator serves one page.
   */
  private final StringBuffer content_ = new StringBuffer();

  public HtmlGenerator(ServletLocalizationHelper locHelper)
  {
    loc_ = locHelper;
  }

  public String getContent()
  {
    return content_.toString();
  }

  private String text(String key)
  {
    // Every localized text goes through escape before it reaches the page.
    return escape(loc_.getLocalizedMessage(key));
  }

  private static String escape(Object value)
  {
    // Delegates to the same-named class in the jmx.web package, so both consoles share one
    // escaping routine.
    return oracle.oc4j.admin.jmx.web.HtmlGenerator.escape(value);
  }

  public void addHeader()
  {
    // The TITLE key gives both the window title and the h1 heading.
    content_.append("<HTML>\n<HEAD>\n<TITLE>").append(text("TITLE")).append("</TITLE>\n")
      .append("<link rel=\"stylesheet\" href=\"blaf.css\" type=\"text/css\">\n</HEAD>\n<BODY>\n<h1>")
      .append(text("TITLE")).append("</h1>\n");
  }

  public void addTrailer()
  {
    content_.append("</BODY>\n</HTML>");
  }

  public void addAdminBackLink()
  {
    // "./" points at the directory of the current URL.
    content_.append("<p><a href=\"./\">").append(text("Backtoadministration'smainpage")).append("</a></p>\n");
  }

  public void reportSuccess()
  {
    content_.append("<h3>").append(text("Operationcarriedoutsuccessfully")).append("</h3>\n");
  }

  public void reportError(HandlingException e)
  {
    // The exception message is shown as it is, escaped but not looked up as a key.
    content_.append("<h3>").append(escape(e.getMessage())).append("</h3>\n");
  }

  // Form pieces.

  private void beginForm(String titleKey, String command, boolean multipart)
  {
    // multipart is true only for the three upload forms. Without that enctype a browser posts a
    // file input's name instead of the file's contents.
    content_.append("<h2>").append(text(titleKey)).append("</h2>\n<form action=\"deploy\" method=\"post\"")
      .append(multipart ? " enctype=\"multipart/form-data\"" : "").append(">\n");
    // The hidden command comes first in every form, ahead of all fields, which keeps it before the
    // file in multipart posts.
    hidden("command", command);
    content_.append("<table>\n");
  }

  private void endForm(String submitKey)
  {
    // Closes the table opened by beginForm or by the five-argument applicationForm.
    content_.append("</table>\n<input type=\"submit\" value=\"").append(text(submitKey)).append("\">\n</form>\n");
  }

  private void hidden(String name, String value)
  {
    // The name is a literal and is written raw, while the value is escaped because it can carry
    // data such as an application name.
    content_.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(escape(value)).append("\">\n");
  }

  private void label(String labelKey)
  {
    content_.append("<tr><td>").append(text(labelKey)).append("</td><td>");
  }

  private void input(String labelKey, String name, String type)
  {
    label(labelKey);
    // type is "text", "password" or "file" as this class calls it.
    content_.append("<input type=\"").append(type).append("\" name=\"").append(name).append("\"></td></tr>\n");
  }

  private void field(String labelKey, String name)
  {
    input(labelKey, name, "text");
  }

  /** A select whose option values are the elements' texts, sorted. */
  private void select(String labelKey, String name, Set values)
  {
    label(labelKey);
    content_.append("<select name=\"").append(name).append("\">\n");
    // Iterates the sorted copy from strings(), so options appear alphabetically whatever kind of
    // Set is passed in.
    for (Iterator it = strings(values).iterator(); it.hasNext(); )
    {
      // The same escaped text serves as the value and the label, so the posted value is the text
      // as displayed.
      String v = escape(it.next());
      content_.append("<option value=\"").append(v).append("\">").append(v).append("</option>\n");
    }
    content_.append("</select></td></tr>\n");
  }

  /** The elements' texts, sorted. */
  private static Set strings(Set values)
  {
    // TreeSet sorts the texts and keeps one copy of elements whose texts are equal. String.valueOf
    // turns a null element into "null".
    Set s = new TreeSet();
    for (Iterator it = values.iterator(); it.hasNext(); )
      s.add(String.valueOf(it.next()));
    return s;
  }

  /** The applications with "default", which is always there, for a parent select. */
  private static Set parents(Set apps)
  {
    Set s = strings(apps);
    // Added to the copy, so the caller's set is untouched, and the TreeSet ignores it if already
    // present. For example, {"petstore"} becomes {"default", "petstore"}.
    s.add("default");
    return s;
  }

  // The upload forms.

  public void addDeploymentForm(Set apps, Set sites)
  {
    beginForm("DeployApplication", "DEPLOY", true);
    field("ApplicationName", "appname");
    select("ParentApplication", "parent", parents(apps));
    Set bindTo = strings(sites);
    // "none" is added to a copy of the site names and is sorted among them.
    bindTo.add("none");
    select("BindWebModuleToWebSite", "bindto", bindTo);
    // The file input comes after every other field, as the multipart parser expects.
    input("File", "file", "file");
    endForm("Deploy");
  }

  public void addRARDeploymentForm()
  {
    beginForm("DeployResourceAdapterModule", "DEPLOYRAR", true);
    field("ResourceAdapterDeploymentName", "appname");
    label("GrantAllRuntimePermissions");
    // "no" is listed first, so it is the option selected by default.
    content_.append("<select name=\"perm\"><option value=\"no\">").append(text("No"))
      .append("</option><option value=\"yes\">").append(text("Yes")).append("</option></select></td></tr>\n");
    field("NativeLibraryPathWithinRARFile", "natlib");
    input("RARFile", "file", "file");
    endForm("Deploy");
  }

  public void addDeploymentOtherForm(Set apps)
  {
    beginForm("DeploySingleJ2EEModule", "DEPLOYOTHER", true);
    field("ApplicationName", "appname");
    select("ParentApplication", "parent", parents(apps));
    label("ModuleType");
    // The module type is posted under the field name "perm".
    content_.append("<select name=\"perm\"><option value=\"war\">war</option><option value=\"ejb\">ejb</option>")
      .append("<option value=\"appcl\">appcl</option></select></td></tr>\n");
    input("File", "file", "file");
    endForm("Deploy");
  }

  // Undeployment and binding.

  public void addUndeploymentForm(Set apps)
  {
    beginForm("UndeployApplication", "UNDEPLOY", false);
    select("Application", "undeployapp", apps);
    endForm("Undeploy");
  }

  public void addUndeploymentRARForm(Set rars)
  {
    beginForm("UndeployResourceAdapterModule", "UNDEPLOYRAR", false);
    // Posts the chosen adapter under "undeployapp", the same field name as the application
    // undeploy form, and the command tells the two apart.
    select("ResourceAdapterModule", "undeployapp", rars);
    endForm("Undeploy");
  }

  /** @param webModules "module (application)" each */
  public void addBindingForm(Set sites, Set webModules)
  {
    beginForm("BindWeb-module", "BIND", false);
    select("WebSite", "website", sites);
    select("WebModule", "webmodule", webModules);
    field("RootContext", "rootctx");
    endForm("Bind");
  }

  // Data sources and mail sessions.

  public void addDSForm(Set apps)
  {
    beginForm("AddDataSource", "ADDDS", false);
    select("Application", "application", apps);
    field("ConnectionPoolName", "name");
    field("FactoryClass", "factoryclass");
    field("Username", "username");
    input("Password", "password", "password");
    field("url", "url");
    endForm("AddDataSource");
  }

  /** @param connectionPools the JDBCResource ObjectNames; the full name is the option's value */
  public void addLONGDSForm(Set connectionPools)
  {
    beginForm("AddDataSource(longform)", "ADDLONGDS", false);
    field("DataSourceName", "name");
    field("Username", "username");
    input("Password", "password", "password");
    field("jndiLocation", "jndilocation");
    label("logintimeout");
    // The login timeout starts with the value "0".
    content_.append("<input type=\"text\" name=\"logintimeout\" value=\"0\"></td></tr>\n");
    // The option values are the ObjectNames' texts, sorted by strings().
    select("connectionpoolname", "connectionpoolname", connectionPools);
    label("txlevel");
    // "global" is listed first, so it is the default.
    content_.append("<select name=\"txlevel\"><option value=\"global\">global</option>")
      .append("<option value=\"local\">local</option></select></td></tr>\n");
    endForm("AddDataSource");
  }

  /** @param dataSources "name (application)" each */
  public void addREMOVEDSForm(Set dataSources)
  {
    beginForm("RemoveManagedDataSource", "REMOVEDS", false);
    select("DataSource(s)", "dsname", dataSources);
    endForm("RemoveDataSource");
  }

  /** @param connectionPools "name (application)" each */
  public void addREMOVECONPOOLForm(Set connectionPools)
  {
    beginForm("REMOVE_CONNECTION_POOL", "REMOVECONPOOL", false);
    // Posts under "dsname" like the data-source removal form, and is told apart only by the
    // REMOVECONPOOL command.
    select("ConnectionPools", "dsname", connectionPools);
    endForm("RemoveDataSource");
  }

  /** Five property rows, fields "pNname" and "pNval". */
  public void addSHOWMAILForm(Set apps)
  {
    beginForm("AddJavaMailResource", "ADDMAIL", false);
    select("Application", "application", apps);
    field("location", "location");
    content_.append("<tr><td colspan=\"2\">").append(text("Properties")).append("</td></tr>\n");
    // The loop yields fields p0name/p0val through p4name/p4val, and rows left empty are posted as
    // well.
    for (int i = 0; i < 5; i++)
      content_.append("<tr><td><input type=\"text\" name=\"p").append(i).append("name\"></td><td><input type=\"text\" name=\"p")
        .append(i).append("val\"></td></tr>\n");
    endForm("AddJavaMail");
  }

  /** @param mailSessions "name (application)" each */
  public void addREMOVEMAILForm(Set mailSessions)
  {
    beginForm("RemoveJavaMail", "REMOVEMAIL", false);
    select("JavaMailResource(s)", "msname", mailSessions);
    endForm("RemoveJavaMail");
  }

  // Users and groups: a first form picks the application, a second one its users or groups.

  public void addUserManagementForm(Set apps)
  {
    beginForm("AddUser", "ADDUSR", false);
    select("Application", "app", apps);
    field("UserName", "name");
    input("UserPassword", "pwd", "password");
    field("Description", "desc");
    endForm("AddUser");
  }

  public void addGroupManagementForm(Set apps)
  {
    beginForm("AddGroup", "ADDGRP", false);
    select("Application", "app", apps);
    field("GroupName", "name");
    field("Description", "desc");
    endForm("AddGroup");
  }

  /**
   * The first step of the user and group forms: a single select named "app" with a "Retrieve..."
   * submit label.
   */
  private void applicationForm(String titleKey, String command, Set apps, String submitKey)
  {
    beginForm(titleKey, command, false);
    select("Application", "app", apps);
    endForm(submitKey);
  }

  /**
   * Opens the form without beginForm so that the heading can append the application name. The
   * table and form are left open for the caller's endForm, and a null set skips that select.
   */
  private void applicationForm(String titleKey, String command, String app, Set users, Set groups)
  {
    content_.append("<h2>").append(text(titleKey)).append(' ').append(escape(app)).append("</h2>\n")
      .append("<form action=\"deploy\" method=\"post\">\n");
    hidden("command", command);
    // Carries the chosen application into the next post as a hidden "app" field.
    hidden("app", app);
    content_.append("<table>\n");
    if (users != null)
      select("User", "user", users);
    if (groups != null)
      select("Group", "group", groups);
  }

  public void addUserToGroupManagementForm(Set apps)
  {
    applicationForm("AddUsertoGroup", "ADDUGRP", apps, "RetrieveUsersandGroups");
  }

  public void addUserToGroupForAppManagementForm(String app, Set users, Set groups)
  {
    // Leaves the form open, and the endForm on the next line closes it with the submit button.
    applicationForm("AddUsertoGroupforApplication", "ADDUGRPE", app, users, groups);
    endForm("AddUsertoGroup");
  }

  public void removeUserFromGroupManagementForm(Set apps)
  {
    applicationForm("RemoveUserfromGroup", "RUGRP", apps, "RetrieveUsersandGroups");
  }

  public void removeUserFromGroupForAppManagementForm(String app, Set users, Set groups)
  {
    applicationForm("RemoveUserfromGroupforApplication", "RUGRPE", app, users, groups);
    endForm("RemoveUserfromGroup");
  }

  public void removeUserManagementForm(Set apps)
  {
    applicationForm("RemoveUser", "RUSR", apps, "RetrieveUsers");
  }

  public void removeUserForAppManagementForm(String app, Set users)
  {
    // Passing null groups leaves only the user select.
    applicationForm("RemoveUserforApplication", "RUSRE", app, users, null);
    endForm("RemoveUser");
  }

  public void removeGroupManagementForm(Set apps)
  {
    applicationForm("RemoveGroup", "RGRP", apps, "RetrieveGroups");
  }

  public void removeGroupForAppManagementForm(String app, Set groups)
  {
    // Passing null users leaves only the group select.
    applicationForm("RemoveGroupforApplication", "RGRPE", app, null, groups);
    endForm("RemoveGroup");
  }
}

package oracle.classloader.query;

/**
 * A diagnostic query that writes a text report. {@link #run(String, String[])} creates a query
 * by its class name, has it build its report for the given arguments and returns the text.
 */
public abstract class ReportQuery
{
  public static final String EOL = System.getProperty("line.separator");

  private static final String INDENT = "  ";

  private final StringBuffer report = new StringBuffer();

  /**
   * What the query reports and which arguments it takes.
   */
  public abstract String getDescription();

  /**
   * Writes the report for the arguments into the report buffer.
   */
  public abstract void createQueryReport(String[] args) throws Exception;

  /**
   * Creates the query of the class named, with the context class loader, and returns its report.
   */
  public static String run(String className, String[] args) throws Exception
  {
    ReportQuery query = (ReportQuery)Class.forName(className, true, Thread.currentThread().getContextClassLoader())
                                          .getDeclaredConstructor().newInstance();
    query.createQueryReport(args == null ? new String[0] : args);
    return query.getReportBuffer().toString();
  }

  public StringBuffer getReportBuffer()
  {
    return report;
  }

  public void append(String s)
  {
    report.append(s);
  }

  public void append(int i)
  {
    report.append(i);
  }

  public void append(Object o)
  {
    report.append(o);
  }

  public void appendln()
  {
    report.append(EOL);
  }

  public void appendln(String s)
  {
    report.append(s).append(EOL);
  }

  public void appendln(int i)
  {
    report.append(i).append(EOL);
  }

  public void appendln(Object o)
  {
    report.append(o).append(EOL);
  }

  /**
   * Indents by one step (two spaces).
   */
  public void indent()
  {
    report.append(INDENT);
  }

  /**
   * Indents by the number of spaces.
   */
  public void indent(int spaces)
  {
    for (int i = 0; i < spaces; i++)
      report.append(' ');
  }

  /**
   * Numbers a line of a list: "1. ".
   */
  public void indentLineNumber(int number)
  {
    report.append(number).append(". ");
  }
}

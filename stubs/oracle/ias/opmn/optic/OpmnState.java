// Stand-in for the process manager itself: its state, kept in the file opmn/state.properties of
// the server home. "running=true" says that the manager runs; each "<component>/<process-type>"
// key holds the status of that process ("Alive", "Down"). A test or a user sets the state by
// writing this file; reload and start change it as the manager would.
package oracle.ias.opmn.optic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The state of the local process manager of one server home.
 */
class OpmnState
{
  private final File file_;
  private final File opmnXml_;
  private boolean running_;
  private final Map processes_ = new TreeMap();

  private OpmnState(String oracleHome)
  {
    file_ = new File(oracleHome, "opmn" + File.separator + "state.properties");
    opmnXml_ = new File(oracleHome, "opmn" + File.separator + "conf" + File.separator + "opmn.xml");
  }

  static OpmnState load(String oracleHome) throws OpticException
  {
    OpmnState state = new OpmnState(oracleHome);
    if (!state.file_.isFile())
      return state;
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(state.file_))
    {
      props.load(in);
    }
    catch (IOException e)
    {
      throw new OpticException("Cannot read " + state.file_ + ": " + e.getMessage());
    }
    state.running_ = "true".equals(props.getProperty("running"));
    for (Iterator it = props.stringPropertyNames().iterator(); it.hasNext();)
    {
      String key = (String) it.next();
      if (key.indexOf('/') > 0)
        state.processes_.put(key, props.getProperty(key));
    }
    return state;
  }

  void store() throws OpticException
  {
    Properties props = new Properties();
    props.setProperty("running", String.valueOf(running_));
    props.putAll(processes_);
    try (OutputStream out = new FileOutputStream(file_))
    {
      props.store(out, "process manager state");
    }
    catch (IOException e)
    {
      throw new OpticException("Cannot write " + file_ + ": " + e.getMessage());
    }
  }

  boolean isRunning()
  {
    return running_;
  }

  Map getProcesses()
  {
    return processes_;
  }

  /**
   * Re-reads opmn.xml: processes it no longer holds are dropped, new ones are "Down".
   */
  void reload() throws OpticException
  {
    Map old = new TreeMap(processes_);
    processes_.clear();
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Document doc = factory.newDocumentBuilder().parse(opmnXml_);
      NodeList comps = doc.getElementsByTagNameNS("*", "ias-component");
      for (int i = 0; i < comps.getLength(); i++)
      {
        Element comp = (Element) comps.item(i);
        NodeList types = comp.getElementsByTagNameNS("*", "process-type");
        for (int j = 0; j < types.getLength(); j++)
        {
          String key = comp.getAttribute("id") + "/" + ((Element) types.item(j)).getAttribute("id");
          processes_.put(key, old.containsKey(key) ? old.get(key) : "Down");
        }
      }
    }
    catch (Exception e)
    {
      throw new OpticException("Cannot read " + opmnXml_ + ": " + e.getMessage());
    }
  }
}

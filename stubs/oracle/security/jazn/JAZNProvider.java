// Stand-in for the JAAS security provider (JAZN): writes the realm file back.
package oracle.security.jazn;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The XML provider behind a JAZNConfig.
 */
public class JAZNProvider
{
  private final Document document_;
  private final File file_;

  JAZNProvider(Document document, File file)
  {
    document_ = document;
    file_ = file;
  }

  /**
   * Writes the realms, with every change made to their users, to the realm file.
   */
  public void persist() throws IOException
  {
    try
    {
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document_),
                                                                  new StreamResult(file_));
    }
    catch (Exception e)
    {
      throw new IOException("Cannot write " + file_ + ": " + e.getMessage(), e);
    }
  }
}

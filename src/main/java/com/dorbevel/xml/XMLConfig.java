package com.dorbevel.xml;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A configuration held in one XML file. The file is parsed into a DOM when the configuration is
 * created; the subclass reads its values from the DOM and writes changes into it, and
 * {@link #store()} writes the DOM back to the file.
 */
public abstract class XMLConfig
{
  protected final File file;
  protected Document document;

  protected XMLConfig(File file)
    throws IOException
  {
    this.file = file.getAbsoluteFile();
    this.document = parse();
  }

  private Document parse()
    throws IOException
  {
    try
    {
      return XMLUtils.getDocument(file);
    }
    catch (SAXException e)
    {
      throw new IOException("Unable to parse " + file + ": " + e.getMessage(), e);
    }
  }

  /**
   * Reads the file again, in place of the configuration held, as when another process changed it.
   */
  public synchronized void reload()
    throws IOException
  {
    document = parse();
  }

  public File getFile()
  {
    return file;
  }

  public URL getURL()
  {
    try
    {
      return file.toURI().toURL();
    }
    catch (MalformedURLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Lets the subclass bring the DOM up to date before it is written.
   */
  protected void prepareStore()
    throws IOException
  {
  }

  /**
   * Writes the configuration back to its file.
   */
  public synchronized void store()
    throws IOException
  {
    prepareStore();
    XMLUtils.write(document, file);
  }
}

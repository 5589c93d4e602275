package com.dorbevel.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers of the server's XML configuration files.
 */
public class XMLUtils
{
  private XMLUtils()
  {
  }

  /**
   * Parses a document. With ignoreWhitespace the parser drops the text nodes between elements
   * and the comments, so that every child of an element is an element or real text.
   */
  public static Document getDocument(InputSource source, Object unused, EntityResolver resolver, boolean ignoreWhitespace)
    throws IOException, SAXException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setIgnoringComments(ignoreWhitespace);
      DocumentBuilder builder = factory.newDocumentBuilder();
      if (resolver != null)
        builder.setEntityResolver(resolver);
      Document doc = builder.parse(source);
      if (ignoreWhitespace)
        removeWhitespace(doc.getDocumentElement());
      return doc;
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  public static Document getDocument(File file)
    throws IOException, SAXException
  {
    InputSource source = new InputSource(file.toURI().toString());
    return getDocument(source, null, null, true);
  }

  private static void removeWhitespace(Node node)
  {
    NodeList children = node.getChildNodes();
    for (int i = children.getLength() - 1; i >= 0; i--)
    {
      Node child = children.item(i);
      if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
        node.removeChild(child);
      else if (child.getNodeType() == Node.ELEMENT_NODE)
        removeWhitespace(child);
    }
  }

  /**
   * Returns the first child element of the given name, or null.
   */
  public static Element getChild(Element parent, String name)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getNodeName()))
        return (Element) n;
    return null;
  }

  /**
   * Writes the document, indented, as UTF-8.
   */
  public static void write(Document doc, OutputStream out)
    throws IOException
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      t.transform(new DOMSource(doc), new StreamResult(out));
    }
    catch (TransformerException e)
    {
      throw new IOException(e);
    }
  }

  public static void write(Document doc, File file)
    throws IOException
  {
    try (OutputStream out = new FileOutputStream(file))
    {
      write(doc, out);
    }
  }
}

package com.dorbevel.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collection;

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

  /**
   * True for the DOM's pseudo-node names (#text, #comment, ...), which the descriptor parsers skip.
   */
  public static boolean isCommentOrID(String nodeName)
  {
    return nodeName.startsWith("#");
  }

  /**
   * The trimmed text content of a node; "" for an empty element.
   */
  public static String getStringValue(Node node)
  {
    String text = node.getTextContent();
    return text == null ? "" : text.trim();
  }

  /**
   * The value of an attribute of the node, or null when it has none.
   */
  public static String getNodeAttribute(Node node, String name)
  {
    Node attribute = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
    return attribute == null ? null : attribute.getNodeValue();
  }

  public static int parseInt(String tag, String value)
    throws InstantiationException
  {
    long l = parseLong(tag, value);
    if (l != (int) l)
      throw new InstantiationException("Illegal " + tag + " value: '" + value + "', must be an integer");
    return (int) l;
  }

  public static long parseLong(String tag, String value)
    throws InstantiationException
  {
    try
    {
      return Long.parseLong(value.trim());
    }
    catch (NumberFormatException e)
    {
      throw new InstantiationException("Illegal " + tag + " value: '" + value + "', must be an integer");
    }
  }

  public static boolean parseBoolean(String tag, String value)
    throws InstantiationException
  {
    if ("true".equalsIgnoreCase(value.trim()))
      return true;
    if ("false".equalsIgnoreCase(value.trim()))
      return false;
    throw new InstantiationException("Illegal " + tag + " value: '" + value + "', must be true or false");
  }

  /**
   * Writes each element of the collection (XMLizable) at the given indention; a null collection
   * writes nothing.
   */
  public static void writeAll(Collection items, PrintWriter out, String indention)
    throws IOException
  {
    if (items == null)
      return;
    for (Object item : items)
      ((XMLizable) item).writeXML(out, indention);
  }

  /**
   * Escapes the XML special characters of a text or attribute value.
   */
  public static String encode(String value)
  {
    if (value == null)
      return null;
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray())
    {
      switch (c)
      {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}

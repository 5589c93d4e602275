/*
 * Turns an XML string of application elements with nested jndi-binding elements into a map from
 * application name to a list of top-level bindings, where each context binding keeps its own
 * children. init parses the string with the supplied DocumentBuilder and fills the map. Every
 * query method first calls verifyParserState, which throws until init has stored a string and the
 * map holds at least one application. Queries walk the tree by class name, by the top-level names
 * "jdbc" and "jms", or by slash-separated path. init never clears the map, so a later call
 * replaces same-named applications and keeps the others.
 */
package oracle.j2ee.jndi;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implementation of JNDITreeParser interface.
 */
class JNDITreeParserImpl implements JNDITreeParser
{
  /****** constants ******/
  private static final String CONTEXT_CLASS_NAME = "javax.naming.Context";
  /**
   * Compared with binding names, not types, by queryDataSources; JMS_DATA_TYPE is used the same
   * way by queryJMSResources.
   */
  private static final String JDBC_DATA_TYPE = "jdbc";
  private static final String JMS_DATA_TYPE = "jms";
  
  /**
   * Logged together with the parse exception when init returns false.
   */
  private static final String MSG_EXCEPTION_IN_INIT = "Exception encountered during initialization of JNDITreeParser";

  /****** data members ******/

  private static final Logger m_logger = Logger.getLogger("oracle.j2ee.util", null);
  
  /**
   * Becomes non-null on the first init call, even if parsing then fails; verifyParserState reads
   * that as a sign that init ran.
   */
  private String                  m_xmlBindings = null;
  /**
   * Must be non-null by the time init runs, since init parses with it directly.
   */
  private DocumentBuilder         m_docBuilder = null;
  /**
   * Maps each application name to a LinkedList of its top-level JNDIBinding objects; a repeated
   * name replaces the earlier list.
   */
  private HashMap                 m_mapOfApplicationNamesToBindings = new HashMap();
  
  /**
   * Creates a parser that uses the given DocumentBuilder.
   */
  protected JNDITreeParserImpl(DocumentBuilder builder)
  {
    m_docBuilder = builder;
  }
  
  /*----------------------------------------------------------------
   * interface impl - JNDITreeParser
   *--------------------------------------------------------------*/


  /*---- interface:  JNDITreeParser ---*/


  /**
   * @see oracle.j2ee.jndi.JNDITreeParser#init
   */
  public boolean init(String xmlBindings)
  {
    boolean result = false;

    m_xmlBindings = xmlBindings;
    
    InputSource inputSource = new InputSource( new StringReader(m_xmlBindings) );
    
    try
    {
      Document document = m_docBuilder.parse(inputSource);

      // Unchecked exceptions thrown while building pass through init instead of producing false.
      // One example is a NullPointerException for a jndi-binding that lacks a name or class-name
      // element. Applications handled before the failure stay in the map.
      buildObjectModelFromDocument(document);
      
      result = true;
    }
    catch (SAXException e)
    {
      // Parsing fails before the map is touched, so data from an earlier successful init can still
      // be queried.
      m_logger.log(Level.WARNING, MSG_EXCEPTION_IN_INIT, e);
      result = false;
    }
    catch (IOException e)
    {
      m_logger.log(Level.WARNING, MSG_EXCEPTION_IN_INIT, e);
      result = false;
    }

    return result;
  }
  
  
  /**
   * @see oracle.j2ee.jndi.JNDITreeParser#getAllApplicationNames
   */
  public Set getAllApplicationNames()
  {
    verifyParserState();
    
    // Read-only view of the live key set, so it also shows applications added by a later init.
    return Collections.unmodifiableSet( m_mapOfApplicationNamesToBindings.keySet() );
  }
  
  /**
   * @see oracle.j2ee.jndi.JNDITreeParser#getBindings
   */
  public Collection getBindings(String applicationName)
  {
    verifyParserState();
    
    // An unknown name gives the shared immutable empty list rather than null.
    if ( m_mapOfApplicationNamesToBindings.containsKey(applicationName) )
    {
      // Only the outer list is read-only; each binding inside it still hands out its live child
      // list.
      return Collections.unmodifiableList(
          (List) m_mapOfApplicationNamesToBindings.get(applicationName) );
    }
    else
    {
      return Collections.EMPTY_LIST;
    }
  }
  
  
  /**
   * @see oracle.j2ee.jndi.JNDITreeParser#queryOnType
   */
  public Collection queryOnType(String applicationName, String typeName)
  {
    verifyParserState();

    List listOfBindings = new LinkedList();
    
    Collection applicationBindings = getBindings(applicationName);
    
    // An empty path marks the top level. For example, a top-level context "jdbc" holding "ds" of
    // type javax.sql.DataSource, queried with that type, yields "jdbc/ds".
    recursiveQueryOnType(applicationBindings, typeName, listOfBindings, "");
    
    return Collections.unmodifiableList(listOfBindings);
  }
  
  public Collection queryDataSources(String applicationName)
  {
    verifyParserState();
    
    // Returns the paths of the resources below the top-level binding named "jdbc". It does not
    // match by type.
    return queryApplicationForType(applicationName, JDBC_DATA_TYPE);
  }
  
  public Collection queryJMSResources(String applicationName)
  {
    verifyParserState();
    
    return queryApplicationForType(applicationName, JMS_DATA_TYPE);
  }
  
  public boolean isBindingPresent(String bindingName)
  {
    verifyParserState();
    
    boolean boolToReturn = false;
    
    // getAllApplicationNames checks the parser state again; the loop stops at the first
    // application that has a match.
    Set setOfApplicationNames = getAllApplicationNames();
    Iterator iterator = setOfApplicationNames.iterator();
    while (iterator.hasNext())
    {
      String appName = (String) iterator.next();
      
      if ( isBindingPresent( appName, bindingName) )
      {
        boolToReturn = true;
        break;
      }
    }
    
    return boolToReturn;
  }
  
  
  public boolean isBindingPresent(String applicationName, String bindingName)
  {
    verifyParserState();
    
    boolean boolToReturn = false;
    
    Collection bindings = getBindings(applicationName);
    
    // For example, "jdbc/pool/ds" is true only when a top-level "jdbc" has a child "pool" that has
    // a child "ds".
    boolToReturn = recursiveSearchForBinding(bindingName, bindings);
    
    return boolToReturn;
  }
  
  
  /*-------------------------------------------------------------------
   * support methods
   *-----------------------------------------------------------------*/
  
  private void verifyParserState()
  {
    // An init over a document with no application elements still leaves the map empty, so every
    // query after it throws.
    if ( m_xmlBindings == null || m_mapOfApplicationNamesToBindings.size() == 0 )
    {
      throw new IllegalStateException( "This method cannot be called before init()");
    }
  }
  
  /**
   * Recursively walks the application bindings collecting JNDI bindings
   * of the same type as the typeName provided.  The path string is
   * specially used to help identify the fully qualified name of these
   * bindings.
   *
   * @param applicationBindings Collection of JNDIBinding objects for an application
   * @param typeName to search for
   * @param path, or previous url
   * @param listOfBindings List of String entries representing the bindings that
   *        have already been traversed.
   */
  private void recursiveQueryOnType(Collection applicationBindings, 
                                    String typeName, 
                                    List listOfBindings, 
                                    String path)
  {
    Iterator iterator = applicationBindings.iterator();
    while ( iterator.hasNext() )
    {
      JNDIBinding binding = (JNDIBinding) iterator.next();
      
      String fullPathToBinding = null;
      // A top-level binding uses its bare name as its path.
      if ( path.length() == 0)
      {
        // special case:  rootnode (always a context... probably)
        fullPathToBinding = binding.getName();
      }
      else
      {
        fullPathToBinding = new StringBuffer().append(path).append("/").append(binding.getName()).toString();
      }
      
      // The type test is exact string equality. A matching context is both added and descended
      // into, so querying for javax.naming.Context returns every reachable context path.
      if ( binding.getType().equals(typeName) )
      {
        listOfBindings.add( fullPathToBinding );
      }
      if ( binding.getType().equals(CONTEXT_CLASS_NAME) )
      {
        recursiveQueryOnType(binding.getSubBindings(), typeName, listOfBindings, fullPathToBinding);
      }
    }    
  }
  
  private boolean recursiveSearchForBinding(String bindingName, Collection bindings)
  {
    // For "a/b/c", the first slash splits the path into contextName "a" and restOfName "b/c", and
    // recursion continues into the children of "a".
    int indexOfSlash = bindingName.indexOf("/");
    if ( indexOfSlash == -1 )
    {
      return searchForBinding(bindingName, bindings);
    }
    else 
    {
      String contextName = bindingName.substring(0, indexOfSlash);
      String restOfName = bindingName.substring(indexOfSlash + 1);
      
      Iterator iterator = bindings.iterator();
      while (iterator.hasNext())
      {
        JNDIBinding binding = (JNDIBinding) iterator.next();
        
        // Only the first sibling with a matching name is followed. If its subtree lacks the rest
        // of the path, false is returned without trying a later sibling of the same name. A
        // non-context binding has no children, so a path through it fails.
        if ( binding.getName().equals(contextName) )
        {
          return recursiveSearchForBinding(restOfName, binding.getSubBindings());
        }
      }
    }
    
    return false;
  }
  
  private boolean searchForBinding(String bindingName, Collection bindings)
  {
    boolean boolToReturn = false;

    Iterator iterator = bindings.iterator();
    while (iterator.hasNext())
    {
      JNDIBinding binding = (JNDIBinding) iterator.next();

      // Exact, case-sensitive match against direct children only.
      if ( binding.getName().equals(bindingName) )
      {
        boolToReturn = true; break;
      }
    }
    
    return boolToReturn;
  }
  
  private void buildObjectModelFromDocument(Document document)
  {
    Element rootElement = document.getDocumentElement();
    // getElementsByTagName searches only below the root, at any depth, so application elements
    // must sit inside a wrapping root element. A root that is itself an application element yields
    // no applications.
    NodeList listOfApplications = rootElement.getElementsByTagName("application");

    for (int i=0; i<listOfApplications.getLength(); ++i)
    {
      Element element = (Element) listOfApplications.item(i);
      parseJNDIBindings(element);
    }
  }
  
  private void parseJNDIBindings(Element applicationElement)
  {
    List listOfBindings = new LinkedList();
    
    NodeList bindings = applicationElement.getElementsByTagName("jndi-binding");
    for (int i=0; i<bindings.getLength(); ++i)
    {
      Element binding = (Element) bindings.item(i);
      
      // The tag search also returns nested bindings. Only direct children become top-level
      // entries; deeper ones are built by buildRecursiveBinding.
      if ( binding.getParentNode().equals(applicationElement) )
      {
        JNDIBinding newBinding = buildRecursiveBinding(binding);
        listOfBindings.add(newBinding);
      }
    }
    
    // An application with no bindings is stored with an empty list and still counts toward
    // verifyParserState.
    m_mapOfApplicationNamesToBindings.put(applicationElement.getAttribute("name"), listOfBindings);
  }
  
  private JNDIBinding buildRecursiveBinding(Element binding)
  {
    // item(0) is the first name element anywhere in this subtree in document order, so the
    // binding's own name must come before any nested jndi-binding. A missing or childless element
    // throws NullPointerException, and only the first child node's value is read.
    String name = binding.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
    String type = binding.getElementsByTagName("class-name").item(0).getFirstChild().getNodeValue();
    String objectInfo = null;
    // Contexts get a null object-info; every other type needs an object-info element with content,
    // or this throws.
    if ( ! type.equals(CONTEXT_CLASS_NAME) )
    {
      objectInfo = binding.getElementsByTagName("object-info").item(0).getFirstChild().getNodeValue();
    }
    
    JNDIBindingImpl newBinding = new JNDIBindingImpl(name, type, objectInfo);
    
    // Nested jndi-binding elements under a non-context binding are ignored.
    if (newBinding.getType().equals(CONTEXT_CLASS_NAME) )
    {
      NodeList listOfBindings = binding.getElementsByTagName("jndi-binding");
      
      for (int i=0; i<listOfBindings.getLength(); ++i)
      {
        Element subNode = (Element) listOfBindings.item(i);
        
        if ( subNode.getParentNode().equals(binding) )
        {
          JNDIBinding subBinding = buildRecursiveBinding(subNode);
          newBinding.addBinding(subBinding);
        }
      } // end for
      
    } // end if
    
    return newBinding;
  }
  
  
  /**
   * Looks only at top-level bindings and stops at the first whose name equals dataType. Its type
   * is not checked, so a non-context binding with that name gives an empty result.
   */
  private Collection queryApplicationForType(String applicationName, String dataType)
  {
    List pathsToReturn = new LinkedList();
    
    Collection applicationBindings = getBindings(applicationName);
    if ( applicationBindings != null )
    {
      Iterator iterator = applicationBindings.iterator();
      boolean foundDataSourceContext = false;
      while ( iterator.hasNext() && ! foundDataSourceContext )
      {
        JNDIBinding binding = (JNDIBinding) iterator.next();
        if ( binding.getName().equals(dataType) )
        {
          // The paths of the resources below the context, e.g. "jdbc/ds" and "jdbc/pool/ds2".
          collectResourcePaths(binding.getSubBindings(), dataType, pathsToReturn);
          foundDataSourceContext = true;
        }
      }
    }
    
    return Collections.unmodifiableList(pathsToReturn);
  }
  
  /**
   * Unlike recursiveQueryOnType, contexts add no path of their own; only non-context leaves do, so
   * an empty context contributes nothing.
   */
  private void collectResourcePaths(Collection bindings, String path, List paths)
  {
    Iterator iterator = bindings.iterator();
    while ( iterator.hasNext() )
    {
      JNDIBinding binding = (JNDIBinding) iterator.next();
      String fullPathToBinding = path + "/" + binding.getName();
      if ( binding.getType().equals(CONTEXT_CLASS_NAME) )
        collectResourcePaths(binding.getSubBindings(), fullPathToBinding, paths);
      else
        paths.add(fullPathToBinding);
    }
  }
  
  
  /**
   * Name, type and object info are fixed at construction; only the child list grows, and only
   * while the tree is built.
   */
  private static class JNDIBindingImpl implements JNDIBinding
  {
    private String m_name = null;
    private String m_type = null;
    private String m_objectInfo = null;
    
    /**
     * Starts empty, so a leaf returns an empty, non-null collection.
     */
    private Collection m_bindings = new LinkedList();
    
    private JNDIBindingImpl(String name, String type, String objectInfo)
    {
      m_name = name;
      m_type = type;
      m_objectInfo = objectInfo;
    }
    
    public String getName()
    {
      return m_name;
    }
    
    public String getType()
    {
      return m_type;
    }
    
    public String getObjectInfo()
    {
      return m_objectInfo;
    }
    
    public Collection getSubBindings()
    {
      // Returns the internal list itself, so changes made through it alter the parsed tree.
      return m_bindings;
    }
    
    private void addBinding(JNDIBinding subBinding)
    {
      m_bindings.add(subBinding);
    }
  }
  
}

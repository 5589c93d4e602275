package oracle.j2ee.jndi;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Allows one to build a JNDITreeParser
 *
 */
public class JNDITreeParserFactory 
{

  private JNDITreeParserFactory() 
  {
    // No instances of this.
  }
  
  /**
   * Gets a fully configured JNDITreeParser.
   *
   * If the DocumentBuilder can't be correctly constructed with the
   * DocumentBuilderFactory, the parser is created without one.
   *
   * @return the JNDITreeParser
   */
  public static JNDITreeParser newInstance() 
  {
    // The builder is non-validating, and it is null when construction fails.
    return new JNDITreeParserImpl(setupDocBuilder(false));
  }
  
  /**
   * Gets a JNDITreeParser using the provided DocumentBuilder.
   *
   * @return the fully configured JNDITreeParser.
   */
  public static JNDITreeParser newInstance(DocumentBuilder builder)
  {
    return new JNDITreeParserImpl(builder);
  }

  /**
   * Convenience method.
   *
   * @param validating true if XML document should be validated
   * @return a non-namespace aware DocumentBuilder instance,
   *         or null if construction fails.
   */
  private static DocumentBuilder setupDocBuilder(boolean validating)
  {
    DocumentBuilder docBuilderToReturn = null;

    DocumentBuilderFactory buildFactory = DocumentBuilderFactory.newInstance();

    buildFactory.setValidating( validating );

    // These features are set in order inside one try. A parser that rejects one of them skips the
    // ones after it and keeps its defaults for those.
    try 
    {
      // external entities and DTDs are not needed for the binding tree
      buildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      buildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      buildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    catch ( ParserConfigurationException e ) 
    {
      // the parser does not support these features; keep its defaults
    }

    try 
    {
      docBuilderToReturn = buildFactory.newDocumentBuilder();
    }
    catch ( ParserConfigurationException e ) 
    {
      // The failure is only printed. Callers receive null rather than an exception.
      e.printStackTrace();
      docBuilderToReturn = null;
    }
    
    return docBuilderToReturn;
  }
  
}

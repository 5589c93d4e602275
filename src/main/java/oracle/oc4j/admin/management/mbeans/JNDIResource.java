/*
 * Publishes a naming context's bindings through a model MBean, either as indented text or as an
 * XML document. The constructor stores the application's context and registers two read-only
 * operations that take no arguments. Each operation walks the context from its root on every call,
 * so results show the bindings at that moment and nothing is cached. The text walk recurses with
 * list and indents each level with tabs. The XML walk recurses with listBindings and nests
 * elements for each sub-context. Failures in a sub-context are logged at FINE and that branch is
 * skipped; failures at the top level, or while building or writing the XML, make the operation
 * return null.
 */
package oracle.oc4j.admin.management.mbeans;

import java.io.StringWriter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.j2ee.util.TraceLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class JNDIResource extends J2EEResourceBase 
    implements JNDIResourceMBean
{


    /**
     * The text walk compares each listed entry against this class name, and the XML walk writes it
     * as the class-name of every sub-context.
     */
    private static final String CONTEXT_CLASS_NAME = javax.naming.Context.class.getName();
    /**
     * These values are written onto the XML root as the xsi namespace declaration and the
     * no-namespace schema location, so readers of the output can validate it against the named
     * schema.
     */
    private static final String SCHEMA_NAMESPACE_LOCATION = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String SCHEMA_NAME = "oc4j-jndi-bindings-10_0.xsd";
    private static final String SCHEMA_LOCATION = "http://xmlns.oracle.com/oracleas/schema/" + SCHEMA_NAME;


    /**
     * Shared by all instances; this class only writes FINE-level messages to it.
     */
    private static Logger m_logger = TraceLogger.getLogger( JNDIResource.class );

    /**
     * Root context walked by both operations; only the application constructor sets it, and the
     * Locale constructor leaves it null.
     */
    private Context applicationContext_ = null;

    public JNDIResource(String appName, Context applicationContext)
    {
        super(appName);        
        // Builds the object name from the keys j2eeType, name, J2EEServer and applicationName; the
        // name and server values come from the inherited getQuotedName and getJ2eeServerName.
        setBaseObjectName(":" + "j2eeType=JNDIResource,name=" + getQuotedName() +  ",J2EEServer=" + getJ2eeServerName() + ",applicationName=" + appName);
        this.applicationContext_ = applicationContext;
        setupMetaData();
    }


    public JNDIResource(Locale loc)
    {
        // Registers only the operation metadata and has no naming context, for the locale-specific
        // copy of the MBean.
        super(loc);
        setupMetaData();
    }


    /**
     * Returns null when listing the root context fails; a failed sub-context only drops that
     * branch, so a non-null result can still be partial.
     */
    public String getBindingsAsString()
    {
        StringBuffer strToReturn = null;

        try
        {
            strToReturn = new StringBuffer();
            buildJNDITreeAsString(applicationContext_, strToReturn);
        }
        catch(NamingException e)
        {
            m_logger.log(Level.FINE, "Exception in building bindings string", e);
            return null;
        }
        return strToReturn.toString();
    }


    /**
     * Returns null on a parser or transformer failure, and also when buildJNDITreeAsXML catches a
     * NamingException and produces null itself.
     */
    public String getBindingsAsXMLString()
    {
        String strToReturn = null;

        try
        {
            strToReturn = buildJNDITreeAsXML(applicationContext_);
            return strToReturn;
        }
        catch(ParserConfigurationException e)
        {
            m_logger.log(Level.FINE, "Exception in building XML bindings", e);
            return null;
        }

        catch(TransformerException e)
        {
            m_logger.log(Level.FINE, "Exception in building XML bindings", e);
            return null;
        }
    }

    /**
     * Registers both operations with empty parameter arrays, String return types and INFO impact
     * (a query that changes no state), under the same names as the public methods above.
     */
    private void setupMetaData()
    {
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getBindingsAsString",
                getLocalizedMessage("jndiresource_getBindingsAsString"),
                new MBeanParameterInfo[0],
                "java.lang.String",
                ModelMBeanOperationInfo.INFO)
        );

        addModelMBeanOperationInfo(new ModelMBeanOperationInfo("getBindingsAsXMLString",
                getLocalizedMessage("jndiresource_getBindingsAsXMLString"),
                new MBeanParameterInfo[0],
                java.lang.String.class.getName(),
                ModelMBeanOperationInfo.INFO)
        );

    }


    /**
     * This function builds the JNDI Tree
     *
     * @param context
     * @param strToReturn
     * @throws NamingException
     */
    private void buildJNDITreeAsString(Context context, StringBuffer strToReturn)
        throws NamingException
    {
        // Starts at depth 0, so entries directly in the root get no tab prefix.
        buildJNDITreeRecursive(context, strToReturn, 0);

    }

    /**
     * Appends one line per entry of context, prefixed with one tab per depth level, and descends
     * into entries whose class name is exactly javax.naming.Context. Only names and class names
     * are listed, so this path never resolves bound objects. A NamingException while listing this
     * level goes up to the caller.
     */
    private void buildJNDITreeRecursive(Context context, StringBuffer strToReturn, int indentationCount)
        throws NamingException
    {
        NamingEnumeration bindings = context.list("");
        NameClassPair binding;
        Context subContext;
        String tabIndent = "";

        /*
             * Indent the string because we're dealing with sub contexts now.
             */
        for(int i = 0; i < indentationCount; i++)
        {
            // For indentationCount 2 this loop builds "\t\t"; that prefix is then used for every
            // entry at this level.
            tabIndent = tabIndent + "\t";
        }

        while(bindings.hasMore())
        {
            binding = (NameClassPair) bindings.next();
            // Matches on the exact class-name string, so an entry listed under an implementation
            // class name is printed as a leaf and not descended into.
            if(binding.getClassName().equals(CONTEXT_CLASS_NAME))
            {
                // The context's own line is appended before its children's lines, which gives a
                // pre-order listing.
                strToReturn.append(tabIndent + binding.toString() + "\n");

                /*
                      * if this context has a name that's blank, then it's probably the
                      * application's root context.  If it is, don't process it, it
                      * basically looks circular.
                      */
                if(binding.getName().length() > 0)
                {
                    try
                    {
                        // The relative name resolves the child inside the current context; its
                        // entries are written one tab deeper, after this line and before the next
                        // sibling.
                        subContext = (Context) context.lookup(binding.getName());
                        buildJNDITreeRecursive(subContext, strToReturn, indentationCount + 1);
                    }
                    /*
                       * If we throw an exception below, the strToReturn may not
                       * get set.
                       */
                    catch(NamingException e)
                    {
                        // Lines already appended for the failed branch stay in the buffer, and the
                        // walk goes on with the next sibling.
                        m_logger.log(Level.FINE, "Exception thrown from subContext lookup, skipping this context", e);

                    }
                }
            }
            else
            {
                strToReturn.append(tabIndent + binding.toString() + "\n");
            }
        }

    }

    /**
     * Builds a document whose root carries the schema attributes and holds one application element
     * named after this MBean; every binding nests under that application element. Returns null,
     * without logging, when the walk throws a NamingException.
     */
    private String buildJNDITreeAsXML(Context context)
        throws ParserConfigurationException,
            TransformerException
    {
        String strToReturn = null;
        DocumentBuilderFactory buildFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = buildFactory.newDocumentBuilder();
        Document document = docBuilder.newDocument();
        Element rootElement = document.createElement("oc4j-jndi-bindings");
        document.appendChild(rootElement);
        Element applicationElement = document.createElement("application");
        applicationElement.setAttribute("name", getName());
        rootElement.appendChild(applicationElement);
        // Setting the attributes after appendChild still affects the output, because the same
        // element object is serialized.
        rootElement.setAttribute("xmlns:xsi", SCHEMA_NAMESPACE_LOCATION);
        rootElement.setAttribute("xsi:noNamespaceSchemaLocation", SCHEMA_LOCATION);

        try
        {
            // Serialization runs only after the whole tree is built, so a NamingException from the
            // walk skips it entirely.
            buildJNDITreeAsXMLRecursive(context, document, applicationElement);
            strToReturn = buildStringfromDOM(document);
        }
        catch(NamingException e)
        {
            strToReturn = null;
        }

        return strToReturn;

    }

    /*
        * Could ultimately move this, or its helper functions, to a utility class.
        */
    private static String buildStringfromDOM(Document document)
        throws TransformerException
    {

        // Output to a string
        StringWriter writer = new StringWriter();
        // An identity transformer copies the DOM to text unchanged except for the indentation set
        // on the next line.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(document), new StreamResult(writer));
        return writer.getBuffer().toString();

    }

    /**
     * Adds one jndi-binding element per named entry of context under the given parent, each with
     * name and class-name children. Sub-contexts are detected with instanceof on the bound object
     * rather than by class name, and their entries nest inside their own jndi-binding element.
     * Other objects get an object-info child holding their toString text. listBindings returns the
     * bound objects, so each entry is resolved during the walk.
     */
    private void buildJNDITreeAsXMLRecursive(Context context, Document document, Element rootElement)
        throws NamingException
    {
        NamingEnumeration bindings = context.listBindings("");
        Binding binding;
        Element bindingElement;
        Element name;
        Text nameText;
        Element className;
        Text classNameText;


        while(bindings.hasMore())
        {
            binding = (Binding) bindings.next();
            // Entries with an empty name are left out entirely here, whereas the text walk prints
            // them without descending.
            if(binding.getName().length() > 0)
            {
                /*
                       * Create DOM elements for each set in the tree
                       */

                bindingElement = document.createElement("jndi-binding");
                name = document.createElement("name");
                /*
                       * Should the "name" field below be setAttribute ("name", value)?
                       * Does DOM allow sub elements -- i.e., call createElement(...)
                       * from an element?
                       */

                nameText = document.createTextNode(binding.getName());
                className = document.createElement("class-name");

                // Children are attached in the order name, class-name, then object-info or nested
                // bindings, which fixes their order in the output. For example, a sub-context jdbc
                // holding ds gives a jndi-binding for jdbc whose class-name is
                // javax.naming.Context, followed by a nested jndi-binding for ds.
                rootElement.appendChild(bindingElement);
                bindingElement.appendChild(name);
                name.appendChild(nameText);
                bindingElement.appendChild(className);

                Object boundObj = binding.getObject();
                /*
                       * If this is a context, we know what the className will be,
                       * otherwise get the className from the binding.
                       */

                if(boundObj instanceof Context)
                {
                    classNameText = document.createTextNode(CONTEXT_CLASS_NAME);
                    className.appendChild(classNameText);

                    try
                    {
                        // The child is looked up again by name rather than cast from boundObj; if
                        // that lookup fails, the element keeps only its name and class-name.
                        Context subContext = (Context) context.lookup(binding.getName());
                        buildJNDITreeAsXMLRecursive(subContext, document, bindingElement);

                    }
                    catch(NamingException e)
                    {
                        m_logger.log(Level.FINE, "Exception thrown from  subcontext.listBindings(), skipping this subContext", e);
                    }
                }
                else
                {
                    classNameText = document.createTextNode(binding.getClassName());
                    className.appendChild(classNameText);
                    // A null bound object, or one whose toString returns null, gets no object-info
                    // child.
                    if(boundObj != null && boundObj.toString() != null)
                    {
                        Element objectInfo = document.createElement("object-info");
                        Text objectInfoText = document.createTextNode(boundObj.toString());
                        bindingElement.appendChild(objectInfo);
                        objectInfo.appendChild(objectInfoText);
                    }
                }
            }
        }
    }

}

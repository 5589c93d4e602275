/*
 * Merges the JNDI bindings reported by each MBean matching the JNDIResource pattern into one XML
 * document rooted at oc4j-jndi-bindings. The single registered operation,
 * getAllBindingsAsXMLString, delegates to buildFullBindingListAsXML. That method queries the
 * server's MBean server, invokes getBindingsAsXMLString on each match, parses each result and
 * imports its application element into the combined document. It then hands the document to
 * buildStringFromDocument for serialization. A JMX failure for one MBean drops only that MBean,
 * while parser, I/O and transform failures make the whole call return null. The comment after the
 * class shows the expected output shape.
 */
package oracle.oc4j.admin.management.mbeans;

import com.dorbevel.xml.EntityResolverUtil;
import com.dorbevel.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.modelmbean.ModelMBeanOperationInfo;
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
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The implementation of <code>JNDINamespaceMBean</code>.
 *
 */
public class JNDINamespace extends J2EEResourceBase implements JNDINamespaceMBean
{
    private static Logger logger_ = TraceLogger.getLogger(JNDINamespace.class);
    private static final String SCHEMA_NAMESPACE_LOCATION = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String SCHEMA_NAME = "oc4j-jndi-bindings-10_0.xsd";
    /**
     * Built from SCHEMA_NAME so the file name is defined once; used as the root element's
     * noNamespaceSchemaLocation.
     */
    private static final String SCHEMA_LOCATION = 
                                "http://xmlns.oracle.com/oracleas/schema/" + SCHEMA_NAME;

    /**
     * Pattern matching an MBean in any domain whose j2eeType key is JNDIResource, whatever its
     * other keys.
     */
    private static final ObjectName JNDI_RESOURCE_OBJECT_NAME =
        ObjectNameFactory.create("*:j2eeType=JNDIResource,*");

    public JNDINamespace()
    {
        super("JNDINamespace");
        // The namespace name is fixed, so the object name varies only with the server name
        // returned by getJ2eeServerName.
        super.setBaseObjectName(":j2eeType=JNDINamespace," +
                    "name=JNDINamespace,J2EEServer=" + getJ2eeServerName());
        setupMetaData();
    }

    /**
     * Called during metadata construction.
     */
    public JNDINamespace(Locale locale) 
    {
        super(locale); setupMetaData(); 
    }

    private void setupMetaData()
    {
        // Takes no parameters and returns a String, matching getAllBindingsAsXMLString below.
        addModelMBeanOperationInfo(
            new ModelMBeanOperationInfo(
                "getAllBindingsAsXMLString",
                getLocalizedMessage("jndinamespace_getAllBindingsAsXMLString"),
                new MBeanParameterInfo[0],
                String.class.getName(),
                ModelMBeanOperationInfo.INFO));
    }

    /**
     * Returns the combined XML, or null when building the document fails. Each checked failure is
     * logged at WARNING when that level is enabled, except a TransformerException, which yields
     * null without a log entry.
     */
    public String getAllBindingsAsXMLString() 
    {
        String strToReturn = null;
        
        try 
        {
            strToReturn = buildFullBindingListAsXML();
        }
        catch (ParserConfigurationException ex)
        {
            if (logger_.isLoggable(Level.WARNING)) 
            {
                logger_.log(Level.WARNING,ex.getMessage(), ex);
            }
            
            strToReturn = null;
        }
        catch (IOException ex)
        {
            if (logger_.isLoggable(Level.WARNING)) 
            {
                logger_.log(Level.WARNING,ex.getMessage(), ex);
            }

            strToReturn = null;
        }
        catch (InstantiationException ex)
        {
            if (logger_.isLoggable(Level.WARNING)) 
            {
                logger_.log(Level.WARNING,ex.getMessage(), ex);
            }
            
            strToReturn = null;
        }
        catch (SAXException ex)
        {
            if (logger_.isLoggable(Level.WARNING)) 
            {
                logger_.log(Level.WARNING,ex.getMessage(), ex);
            }

            strToReturn = null;
        }
        catch (TransformerException ex)
        {
            strToReturn = null;
        }
        return strToReturn;
    }

    /**
     * Builds a fresh document on each call. A SAXException or IOException while parsing any single
     * MBean's XML is not caught inside the loop, so it aborts the whole build and reaches the
     * caller.
     */
    private String buildFullBindingListAsXML() 
        throws ParserConfigurationException, 
               IOException,
               InstantiationException,
               SAXException,
               TransformerException
    {     
        MBeanServer oc4jMBeanServer = Oc4jMBeanServerFactory.getMBeanServer();
    
        // A null query means no further filtering; the order of the returned set, and so the order
        // of the application elements in the output, is not fixed.
        Set setOfMBeans = oc4jMBeanServer.queryNames(JNDI_RESOURCE_OBJECT_NAME, null);

        DocumentBuilderFactory buildFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = buildFactory.newDocumentBuilder();
        // Starts empty; if no MBean matches, the result is just the root element with its two
        // attributes.
        Document document = docBuilder.newDocument();
        
        Element rootElement = document.createElement("oc4j-jndi-bindings");
        document.appendChild(rootElement);
        
        //Add attributes to the root element
        rootElement.setAttribute("xmlns:xsi", SCHEMA_NAMESPACE_LOCATION);
        // xmlns:xsi is set as a plain attribute so that the xsi prefix used here is declared in
        // the serialized output.
        rootElement.setAttribute("xsi:noNamespaceSchemaLocation", SCHEMA_LOCATION);
 
        //For each MBean;
        //  call getBindingsAsXMLString
        //  create a byte stream with contents
        //  use XMLUtils to create a DOM from the stream based InputSource 
        //  get the application node
        //  import node into existing DOM
        //  append node to main DOM heirarchy
        Iterator iterator = setOfMBeans.iterator();
        String strToReturn = new String();
        
        while(iterator.hasNext()) 
        {    
            ObjectName objName = (ObjectName)iterator.next();
            try 
            {
                // A null parameter array and an empty signature invoke the no-argument operation;
                // the result is cast to String.
                String xmlBindings = (String)oc4jMBeanServer.invoke(
                  objName,
                  "getBindingsAsXMLString",
                  null, 
                  new String[0]);
                  
                // A resource that could not build its XML gives null and is left out.
                if (xmlBindings == null)
                    continue;
                // The text is encoded as UTF-8, the encoding an XML parser assumes when no
                // declaration names another.
                InputSource inputSource = new InputSource(
                  new ByteArrayInputStream(xmlBindings.getBytes("UTF-8")));
                
                Document appDocument = XMLUtils.getDocument(inputSource, null,
                    EntityResolverUtil.getConfiguredEntityResolver(), true);
                Element appBindingsDoc = appDocument.getDocumentElement();
                 
                // Only the first application element of each MBean's document is copied; any
                // further ones are ignored.
                Element appRootElement = 
                    (Element)appBindingsDoc.getElementsByTagName("application").item(0);
            
                // A node owned by another Document cannot be appended here, so it is first
                // deep-copied into this document together with its whole subtree.
                Node clonedNode = document.importNode(appRootElement, true);
                
                rootElement.appendChild(clonedNode);
            }
            catch (InstanceNotFoundException ex) 
            {
                // The MBean can disappear between the query and the invoke; the error is logged,
                // the MBean is skipped and the loop goes on with the rest.
                if (logger_.isLoggable(Level.WARNING)) 
                {
                    logger_.log(Level.WARNING, ex.getMessage(), ex);
                }
                strToReturn = null;
            }
            catch (MBeanException ex) 
            {
                // Wraps an exception thrown by the target MBean's operation; that MBean's bindings
                // are left out.
                if (logger_.isLoggable(Level.WARNING)) 
                {
                    logger_.log(Level.WARNING, ex.getMessage(), ex);
                }
                strToReturn = null;
            }
            catch (ReflectionException ex) 
            {
                // Raised when the operation cannot be found or called on the target; it is handled
                // like the cases above.
                if (logger_.isLoggable(Level.WARNING)) 
                {
                    logger_.log(Level.WARNING, ex.getMessage(), ex);
                }
                strToReturn = null;
            }
        }
        
        // Convert our constructed Document into a String stream and return
        strToReturn = buildStringFromDocument(document);
        
        return strToReturn;
    }

    private static String buildStringFromDocument(Document document) 
                                                  throws TransformerException
    {
        StringWriter writer = new StringWriter();

        Transformer t = TransformerFactory.newInstance().newTransformer();
        // An identity transform writes the DOM as text; INDENT yes lets the serializer add
        // whitespace between elements.
        t.setOutputProperty(OutputKeys.INDENT, "yes");

        t.transform(
          new DOMSource(document),
          new StreamResult(writer));

        return (writer.getBuffer().toString());
    }
}

/* The following is the expected format

<?xml version="1.0" encoding="UTF-8"?>
<oc4j-jndi-bindings xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:noNamespaceSchemaLocation="http://xmlns.oracle.com/oracleas/schema/oc4j-jndi-bindings-10_0.xsd" > 
<application name="ejb_interop5">
  <jndi-binding location="java:comp/env/ejb/CMPTest4"/>
  <jndi-binding location="java:comp/env/ejb/EBTest1"/>
</application>
</oc4j-jndi-bindings>
*/

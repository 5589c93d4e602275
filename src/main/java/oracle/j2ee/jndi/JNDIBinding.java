package oracle.j2ee.jndi;

import java.util.Collection;

/**
 * Represents a JNDI binding as specified by
 * its corresponding &lt;jndi-binding&gt; entry
 * in application-describing orion-application.xml
 * documents.
 *
 * @see oracle.j2ee.jndi.JNDITreeParser
 */
public interface JNDIBinding
{
  /**
   * Gets the name of the binding.
   *
   * @return name of binding
   */
  public String getName();
  
  /**
   * Gets the type of the binding as
   * a fully qualified type.  Example,
   * javax.sql.DrivnerManagerDataSource
   *
   * @return fully qualified type of the binding that this
   *         interface represents
   */
  public String getType();
  
  /**
   * Some bindings have additional object information
   * specific to the binding itself.
   *
   * @return object-info value
   */
  public String getObjectInfo();
  
  /**
   * Binding entries in the jndi-binding element can be
   * nested.  This is typically performed when the 'class-name'
   * child of a jndi-binding element indicates the JNDI entry is
   * a Context.
   *
   * This method gets all JNDIBinding entries that are children
   * of this entry.  If there are no children, this method returns
   * a non-null List with zero elements in it.
   *
   * @return zero or more JNDIBinding objects nested under this one
   */
  public Collection getSubBindings();
  
}

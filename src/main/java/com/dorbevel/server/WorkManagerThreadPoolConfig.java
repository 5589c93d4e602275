package com.dorbevel.server;

import java.io.IOException;
import java.io.PrintWriter;

import oracle.j2ee.connector.ConnectorMessages;
import oracle.oc4j.configuration.ConfigException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Encapsulation of application-server.xml settings for a
 * work-manager ThreadPool
 */
public class WorkManagerThreadPoolConfig extends AbstractThreadPoolConfig
{
  /**
   * Floor enforced by validateMinPoolSize. A configured minimum below it is raised, and the
   * maximum rises by the same amount.
   */
  protected static final int MIN_ALLOWED_MIN_POOL_SIZE = 2;

  /**
   * No-arg constructor, creates default pool for Work-Manager
   */
  public WorkManagerThreadPoolConfig()
  {
    //create default work-manager pool settings

    //call super-class constructor with default pool name
    super("work-manager");

    //by default, create one thread and a max size of 1024
    setMinPoolSize(1);
    setMaxPoolSize(1024);

    setQueueSize(0);

    setImplicit(true);
  }

  /**
   * Param Constructor.
   * Creates new WorkManagerThreadPoolConfig based on values
   * from a JAXP Node parsed out of application-server.xml
   *
   * @param jaxpNodeParam JAXP Node
   * @param poolNameParam Name of this new pool
   * @throws oracle.oc4j.configuration.ConfigException if the configuration is invalid
   */
  public WorkManagerThreadPoolConfig(Node jaxpNodeParam, String poolNameParam)
    throws ConfigException
  {
    super(jaxpNodeParam, poolNameParam);
  }

  /**
   * @see AbstractThreadPoolConfig#validateMinPoolSize()
   */
  public void validateMinPoolSize()
  {
    // Worked values: min 1, max 1024 becomes min 2, max 1025. Min 0, max 2 becomes min 2, max 4.
    // Min 2, max 2 becomes max 3.
    int currentMinPoolSize = getMinPoolSize();
    // Clamping negatives to 0 caps the increase to max at MIN_ALLOWED_MIN_POOL_SIZE. For example,
    // min -5 is treated as 0, so max rises by 2.
    currentMinPoolSize = (currentMinPoolSize < 0) ? 0 : currentMinPoolSize;

    //have some sanity constraint on this value,
    // IF the user sets less than 2..make it 2
    if (currentMinPoolSize < MIN_ALLOWED_MIN_POOL_SIZE)
    {
      // The warning is issued before the values are adjusted.
      ConnectorMessages.warningMinPoolSize(MIN_ALLOWED_MIN_POOL_SIZE);

      //set minimum to the sanity constraint
      setMinPoolSize(MIN_ALLOWED_MIN_POOL_SIZE);

      //raise max by the amount the minimum was raised
      setMaxPoolSize(getMaxPoolSize() + (MIN_ALLOWED_MIN_POOL_SIZE - currentMinPoolSize)); //because min was less
    }

    //make sure that min != max
    if (getMinPoolSize() == getMaxPoolSize())
    {
      //there should at least be some leniency in this, so bump up max to min+1,
      // so there atleast be 1 connection that is not "permanent"
      setMaxPoolSize(getMaxPoolSize() + 1);
    }
  }

  /**
   * @see com.dorbevel.server.AbstractThreadPoolConfig#read(org.w3c.dom.Node, String)
   */
  public void read(Node node,
                   String rootFileLocation)
    throws DOMException
  {
    super.read(node, rootFileLocation);
  } //read(org.w3c.dom.Node node, java.lang.String rootFileLocation)

  /**
   * @see com.dorbevel.server.AbstractThreadPoolConfig#write(PrintWriter,String)
   */
  public void write(PrintWriter out,
                    String indent)
    throws IOException
  {
    // The output format follows a static flag on ApplicationServerThreadPoolConfig, so all pools
    // written in one run use the same format.
    if (ApplicationServerThreadPoolConfig.THREADPOOL_OUTPUT_OLDFORMAT)
      super.write(out, indent);
    else
      super.writeNewFormat(out, indent);
  } //write(java.io.PrintWriter out, java.lang.String indent)
}

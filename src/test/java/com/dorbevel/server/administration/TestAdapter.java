package com.dorbevel.server.administration;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkException;
import javax.transaction.xa.XAResource;

/**
 * The resource adapter that the deployment test deploys: start() schedules the adapter itself as
 * a Work, which writes the name of the thread it runs on to the file of its Marker property;
 * stop() writes "stopped" there.
 */
public class TestAdapter implements ResourceAdapter, Work
{
  private String marker;

  public void setMarker(String marker)
  {
    this.marker = marker;
  }

  public void start(BootstrapContext context) throws ResourceAdapterInternalException
  {
    try
    {
      context.getWorkManager().scheduleWork(this);
    }
    catch (WorkException e)
    {
      throw new ResourceAdapterInternalException(e);
    }
  }

  public void run()
  {
    write(Thread.currentThread().getName());
  }

  public void release()
  {
  }

  public void stop()
  {
    write("stopped");
  }

  private void write(String line)
  {
    try
    {
      Files.write(Paths.get(marker), (line + "\n").getBytes("UTF-8"), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public void endpointActivation(MessageEndpointFactory factory, ActivationSpec spec)
  {
  }

  public void endpointDeactivation(MessageEndpointFactory factory, ActivationSpec spec)
  {
  }

  public XAResource[] getXAResources(ActivationSpec[] specs)
  {
    return null;
  }
}

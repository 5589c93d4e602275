/*
 * Wraps one socket and passes stream, peer address and port requests straight to it; close
 * swallows the IOException, so closing twice does not throw.
 */
package com.dorbevel.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A network connection over a socket.
 */
public class SocketNetworkConnection
{
  private final Socket socket;

  public SocketNetworkConnection(Socket socket)
  {
    this.socket = socket;
  }

  public InputStream getInputStream() throws IOException
  {
    return socket.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException
  {
    return socket.getOutputStream();
  }

  public String getHostName()
  {
    // Gives the remote peer's IP address as numeric text; no reverse name lookup is made.
    return socket.getInetAddress().getHostAddress();
  }

  public int getPort()
  {
    return socket.getPort();
  }

  public void close()
  {
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
      // already closed
    }
  }
}

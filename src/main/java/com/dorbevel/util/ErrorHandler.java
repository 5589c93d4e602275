package com.dorbevel.util;

import java.rmi.RemoteException;

/**
 * Receives the problems met while a configuration is read; returns whether to go on.
 */
public interface ErrorHandler
{
  public boolean handleEvent(String message, int severity)
    throws RemoteException;
}

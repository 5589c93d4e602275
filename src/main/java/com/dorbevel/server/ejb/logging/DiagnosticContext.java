/*
 * Defines one method that gives a context's identifier as a string.
 */
package com.dorbevel.server.ejb.logging;

public interface DiagnosticContext
{

  public String getContextId();

}

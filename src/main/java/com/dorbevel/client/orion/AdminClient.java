package com.dorbevel.client.orion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.as.j2ee.transaction.tpc.OfflineTransactionLogTool;

/**
 * The admin client's offline command: {@code -analyzeTransactionLogs} or
 * {@code -updateTransactionLogs} with the options of OfflineTransactionLogTool, which reads or
 * rewrites a transaction log with no server running. The output goes to standard output; a failed
 * command prints its message and ends with the exception's code.
 */
public class AdminClient
{
  public static void main(String[] args)
  {
    List arguments = new ArrayList(Arrays.asList(args));
    try
    {
      new OfflineTransactionLogTool(arguments, System.out);
    }
    catch (AdminCommandException e)
    {
      System.err.println(e.getMessage() + (e.getCause() != null ? ": " + e.getCause() : ""));
      System.exit(e.getCode());
    }
  }
}

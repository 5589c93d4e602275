package com.dorbevel.server.jms;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The persistence file of a destination: its persistent messages (each with the transactions
 * that add or remove it while they are open) and its durable subscriptions. The file is written
 * whole, through a new file renamed over the old.
 */
final class ServerFile
{
  private final File file;

  ServerFile(String path)
  {
    file = new File(path);
    if (file.getAbsoluteFile().getParentFile() != null)
      file.getAbsoluteFile().getParentFile().mkdirs();
  }

  /** The contents: {entries, durable subscriptions}; empty lists when there is no file yet. */
  Object[] read() throws IOException
  {
    if (!file.exists())
      return new Object[] { new ArrayList(), new ArrayList() };
    return (Object[]) TCPHandler.fromBytes(Files.readAllBytes(file.toPath()));
  }

  void write(List entries, List consumers) throws IOException
  {
    write(file, new Object[] { new ArrayList(entries), new ArrayList(consumers) });
  }

  /** Writes the object serialized to a new file, then renames that over the file. */
  static void write(File file, Object contents) throws IOException
  {
    File tmp = new File(file.getPath() + ".new");
    Files.write(tmp.toPath(), TCPHandler.toBytes(contents));
    Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  /** The ids of the transactions that the file holds open work of. */
  Integer[] scanTransactions() throws IOException
  {
    return transactions((List<ServerDestination.Entry>) read()[0]).toArray(new Integer[0]);
  }

  /** The ids, in order, of the transactions that add or remove the entries. */
  static TreeSet<Integer> transactions(List<ServerDestination.Entry> entries)
  {
    TreeSet<Integer> txs = new TreeSet<Integer>();
    for (ServerDestination.Entry e : entries)
    {
      if (e.enqTx != 0)
        txs.add(e.enqTx);
      if (e.deqTx != 0)
        txs.add(e.deqTx);
    }
    return txs;
  }

  /** The name of a transaction state. */
  static String pp(byte state)
  {
    switch (state)
    {
      case 11: return "open";
      case 13: return "committed";
      case 7: return "rolledback";
      default: return "state " + state;
    }
  }

  public String toString()
  {
    return "ServerFile[" + file + "]";
  }
}

/*
 * Keeps each transaction record as a java.util.Properties file in one directory, named from the
 * Xid's format id and its hex global id and branch qualifier. noteTransaction writes the whole
 * record to a temporary file, forces it to disk and renames it over the old record; noteState
 * rewrites it only when a record already exists, and noteForget deletes it. recover() parses every
 * record file back into a GlobalTransaction whose branches are prepared and have no XAResource.
 * All methods that touch files are synchronized on the store.
 */
package oracle.as.j2ee.transaction.tpc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.tpc.GlobalTransaction.XidImpl;

/**
 * The file log: one file per logged transaction in the log directory, written whole and moved
 * into place, removed when the transaction is forgotten.
 */
public class MultiFileStore extends Store
{
  /**
   * Temporary files end in ".tx.new", so recover(), which matches on this suffix, skips them.
   */
  private static final String SUFFIX = ".tx";

  private final File m_dir;

  public MultiFileStore(String location) throws StoreException
  {
    super(null);
    m_dir = new File(location);
    // An existing directory is accepted as it is; mkdirs also fails when a plain file has the same
    // name.
    if (!m_dir.isDirectory() && !m_dir.mkdirs())
      throw new StoreException("Unable to create the transaction log directory " + m_dir);
  }

  private File file(Xid xid)
  {
    // For example, format 19028, global id bytes 0a ff and qualifier 00 00 00 01 give
    // "19028-0aff-00000001.tx", using lowercase hex digits.
    return new File(m_dir, xid.getFormatId() + "-" + XidImpl.toHex(xid.getGlobalTransactionId()) + "-" + XidImpl.toHex(xid.getBranchQualifier()) + SUFFIX);
  }

  synchronized void noteTransaction(GlobalTransaction tx, int newState) throws StoreException
  {
    Properties p = new Properties();
    Xid xid = tx.getXid();
    p.setProperty("format", String.valueOf(xid.getFormatId()));
    p.setProperty("gtrid", XidImpl.toHex(xid.getGlobalTransactionId()));
    p.setProperty("bqual", XidImpl.toHex(xid.getBranchQualifier()));
    p.setProperty("state", String.valueOf(newState));
    p.setProperty("time", String.valueOf(tx.getTime()));
    // Only logged branches are counted, and the "branches" key tells read how many numbered keys
    // to expect: branches two-phase, one-phase, two-phase give branch.0, branch.1 and branches=2.
    int n = 0;
    for (int i = 0; i < tx.numberOfBranches(); i++)
    {
      Branch branch = tx.getBranch(i);
      if (branch.isOnePhase())
        continue;
      validateRMId(branch.getRmId(), branch);
      p.setProperty("branch." + n + ".bqual", XidImpl.toHex(branch.getXid().getBranchQualifier()));
      p.setProperty("branch." + n + ".location", branch.getRmId().getRMFactoryJndiLocation().getJndiLocation());
      // Left out when null; read then gets null back from getProperty.
      if (branch.getRmId().getRMFactoryArg() != null)
        p.setProperty("branch." + n + ".arg", branch.getRmId().getRMFactoryArg());
      n++;
    }
    p.setProperty("branches", String.valueOf(n));
    File target = file(xid);
    // Kept in the same directory, so the move is a rename within one file system, which
    // ATOMIC_MOVE needs.
    File tmp = new File(m_dir, target.getName() + ".new");
    try
    {
      try (FileOutputStream out = new FileOutputStream(tmp))
      {
        p.store(out, null);
        // Forces the content to disk before the rename, so the file under the record's name is
        // always complete.
        out.getFD().sync();
      }
      // A reader sees either the old record or the new one whole; if the file system can't move
      // atomically, the move throws an IOException that becomes a StoreException.
      Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
    catch (IOException e)
    {
      throw storeException("Unable to write " + target, e);
    }
  }

  public synchronized void noteState(GlobalTransaction tx, int newState) throws StoreException
  {
    // Only a transaction already noted has a record to update.
    if (file(tx.getXid()).exists())
      noteTransaction(tx, newState);
  }

  public synchronized void noteForget(GlobalTransaction tx) throws StoreException
  {
    File f = file(tx.getXid());
    // A missing file is not an error.
    if (f.exists() && !f.delete())
      throw new StoreException("Unable to delete " + f);
  }

  public synchronized List recover() throws StoreException
  {
    List list = new ArrayList();
    // listFiles returns null when the directory can't be read or no longer exists; recover then
    // returns an empty list.
    File[] files = m_dir.listFiles();
    if (files != null)
      for (int i = 0; i < files.length; i++)
        if (files[i].getName().endsWith(SUFFIX))
          list.add(read(files[i]));
    return list;
  }

  public synchronized GlobalTransaction recover(Xid xid) throws StoreException
  {
    File f = file(xid);
    if (!f.exists())
      throw new StoreException("No record of transaction " + xid + " in " + m_dir);
    return read(f);
  }

  private GlobalTransaction read(File f) throws StoreException
  {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(f))
    {
      p.load(in);
      // A missing key makes parseInt or fromHex throw a runtime exception, which becomes a
      // StoreException naming the file.
      int format = Integer.parseInt(p.getProperty("format"));
      byte[] gtrid = XidImpl.fromHex(p.getProperty("gtrid"));
      GlobalTransaction tx = new GlobalTransaction(new XidImpl(format, gtrid, XidImpl.fromHex(p.getProperty("bqual"))),
                                                   Integer.parseInt(p.getProperty("state")), Long.parseLong(p.getProperty("time")));
      int n = Integer.parseInt(p.getProperty("branches"));
      for (int i = 0; i < n; i++)
        tx.addRecoveredBranch(new XidImpl(format, gtrid, XidImpl.fromHex(p.getProperty("branch." + i + ".bqual"))),
                              new RecoveredRMId(p.getProperty("branch." + i + ".location"), p.getProperty("branch." + i + ".arg")));
      return tx;
    }
    catch (IOException | RuntimeException e)
    {
      throw storeException("Unable to read " + f, e);
    }
  }

  /**
   * The message ends with the cause's text and the cause is attached; DatabaseStore wraps its
   * errors with this too.
   */
  static StoreException storeException(String msg, Exception cause)
  {
    StoreException se = new StoreException(msg + ": " + cause);
    se.initCause(cause);
    return se;
  }

  public String getLogLocation()
  {
    return m_dir.getPath();
  }

  boolean providesDurability()
  {
    return true;
  }
}

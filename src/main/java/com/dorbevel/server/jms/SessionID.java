/*
 * Holds a transaction id as an Xid value. A local id stores its text as UTF-8 bytes under format
 * -1 with an empty branch qualifier; an XA id takes the three parts of the given Xid. Byte arrays
 * are cloned on the way in and on the way out, so a caller cannot change an id once it is made.
 */
package com.dorbevel.server.jms;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.transaction.xa.Xid;

/**
 * The id of a transaction of a session: a local one (format -1, made by the session), or the
 * Xid of an XA branch. Equal ids name one transaction, also across restarts.
 */
final class SessionID implements Xid, Serializable
{
  private static final long serialVersionUID = 1L;

  private final int formatId;
  private final byte[] gtrid;
  private final byte[] bqual;

  SessionID(String local)
  {
    this(-1, local.getBytes(StandardCharsets.UTF_8), new byte[0]);
  }

  SessionID(Xid xid)
  {
    this(xid.getFormatId(), xid.getGlobalTransactionId(), xid.getBranchQualifier());
  }

  private SessionID(int formatId, byte[] gtrid, byte[] bqual)
  {
    this.formatId = formatId;
    this.gtrid = gtrid.clone();
    this.bqual = bqual.clone();
  }

  public int getFormatId() { return formatId; }
  public byte[] getGlobalTransactionId() { return gtrid.clone(); }
  public byte[] getBranchQualifier() { return bqual.clone(); }

  boolean isXA() { return formatId != -1; }

  public boolean equals(Object o)
  {
    return o instanceof SessionID && ((SessionID) o).formatId == formatId
      && Arrays.equals(((SessionID) o).gtrid, gtrid) && Arrays.equals(((SessionID) o).bqual, bqual);
  }

  public int hashCode()
  {
    // Equal ids have equal parts, so they also hash alike.
    return formatId ^ Arrays.hashCode(gtrid) ^ Arrays.hashCode(bqual);
  }

  public String toString()
  {
    // A local id prints as its text. An XA id prints each byte as two hex digits: format 1, gtrid
    // {0x0a} and an empty bqual give "Xid(1,0a,)".
    if (!isXA())
      return new String(gtrid, StandardCharsets.UTF_8);
    StringBuilder s = new StringBuilder("Xid(" + formatId + ",");
    for (byte b : gtrid)
      s.append(String.format("%02x", b));
    s.append(',');
    for (byte b : bqual)
      s.append(String.format("%02x", b));
    return s.append(')').toString();
  }
}

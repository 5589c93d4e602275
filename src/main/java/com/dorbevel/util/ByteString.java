package com.dorbevel.util;

/**
 * A window onto a byte array.
 */
public class ByteString
{
  public byte[] data;
  public int offset;
  public int length;
}

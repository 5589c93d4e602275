package com.dorbevel.xml;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * A descriptor part that writes itself back as XML.
 */
public interface XMLizable
{
  void writeXML(PrintWriter out, String indention) throws IOException;
}

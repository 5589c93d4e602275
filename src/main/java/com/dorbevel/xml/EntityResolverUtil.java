package com.dorbevel.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The entity resolver the server parses its XML with: external entities (DTDs) resolve to
 * nothing, so parsing never reaches the network.
 */
public final class EntityResolverUtil
{
  private static final EntityResolver RESOLVER = (publicId, systemId) -> new InputSource(new StringReader(""));

  private EntityResolverUtil()
  {
  }

  public static EntityResolver getConfiguredEntityResolver()
  {
    return RESOLVER;
  }
}

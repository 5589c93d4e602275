package com.dorbevel.util;

import java.util.Iterator;

/**
 * A descriptor holding named string properties (a web component's init parameters).
 */
public interface PropertyContainer
{
  int getPropertyCount();

  Iterator getPropertyNames();

  String getProperty(String name);

  void setProperty(String name, String value);
}

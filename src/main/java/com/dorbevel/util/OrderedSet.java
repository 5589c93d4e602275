package com.dorbevel.util;

import java.util.LinkedHashSet;

/**
 * A set that iterates in the order its elements were added.
 */
public class OrderedSet extends LinkedHashSet
{
}

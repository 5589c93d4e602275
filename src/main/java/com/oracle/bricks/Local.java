package com.oracle.bricks;

/**
 * What a group's manager hands out for an object that this member owns: the object itself or a
 * facade in front of it.
 */
public interface Local {
}

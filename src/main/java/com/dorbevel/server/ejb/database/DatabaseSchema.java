package com.dorbevel.server.ejb.database;

/**
 * Mapping of Java types to the column types of one database, for container-managed persistence.
 */
public interface DatabaseSchema
{
}

package com.dorbevel.server.ejb.database;

/**
 * A view of the table that holds an entity bean's rows.
 */
public interface TableView {
    public Table getTable();
}

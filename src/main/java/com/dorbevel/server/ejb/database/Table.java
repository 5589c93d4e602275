package com.dorbevel.server.ejb.database;

import java.util.List;

/**
 * A database table of container-managed persistence: its name, its columns (named as the
 * container-managed fields) and its primary-key column.
 */
public class Table implements TableView {
    private final String name;
    private final List columns;
    private final String primaryKey;

    public Table(String name, List columns, String primaryKey) {
        this.name = name;
        this.columns = columns;
        this.primaryKey = primaryKey;
    }

    public Table getTable() {
        return this;
    }

    public String getName() {
        return name;
    }

    public List getColumns() {
        return columns;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}

package com.dorbevel.server.ejb.database;

/**
 * A database table of container-managed persistence: its name and its primary-key column (the
 * other columns are named as the container-managed fields).
 */
public class Table implements TableView {
    private final String name;
    private final String primaryKey;

    public Table(String name, String primaryKey) {
        this.name = name;
        this.primaryKey = primaryKey;
    }

    public Table getTable() {
        return this;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}

/*
 * Empty English bundle; every message comes from DataSourceMessageBundle.
 */
package oracle.j2ee.datasource;

public class DataSourceMessageBundle_en extends DataSourceMessageBundle {
}

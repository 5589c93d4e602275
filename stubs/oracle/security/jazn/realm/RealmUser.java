// Stand-in for the JAAS security provider (JAZN): a user of a realm.
package oracle.security.jazn.realm;

/**
 * A user of a realm.
 */
public interface RealmUser
{
  String getName();
}

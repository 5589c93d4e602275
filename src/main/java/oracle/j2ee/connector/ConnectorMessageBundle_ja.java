/*
 * Holds the Japanese patterns for seven connector log messages, keyed "J2EE JCA-00001" to "J2EE
 * JCA-00007", and returns them through getContents. The table is a single static array built when
 * the class loads.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Japanese log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_ja extends LogMessageBundle implements ConnectorMessageIDs {

  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "\u30b9\u30bf\u30f3\u30c9\u30a2\u30ed\u30f3\u3068\u3057\u3066\u30c7\u30d7\u30ed\u30a4\u3055\u308c\u305f\u30ea\u30bd\u30fc\u30b9\u30fb\u30a2\u30c0\u30d7\u30bf\u306e\u30ed\u30b1\u30fc\u30b7\u30e7\u30f3{0}\u306b\u7ba1\u7406\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093: {1}" },
    { "J2EE JCA-00002", "{1}\u306e\u30ea\u30bd\u30fc\u30b9\u30fb\u30a2\u30c0\u30d7\u30bf\u306e\u30ed\u30b1\u30fc\u30b7\u30e7\u30f3{0}\u306b\u7ba1\u7406\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093: {2}" },
    { "J2EE JCA-00003", "\u9589\u3058\u3089\u308c\u3066\u3044\u306a\u3044JCA\u63a5\u7d9a\u304c\u691c\u51fa\u3055\u308c\u307e\u3057\u305f\u3002" },
    { "J2EE JCA-00004", "\u30b9\u30ec\u30c3\u30c9: {0}...JCA\u63a5\u7d9a\u30d7\u30fc\u30eb\u304c\u63a5\u7d9a\u3092{1}\u30df\u30ea\u79d2\u9593\u5f85\u6a5f\u3057\u3066\u3044\u307e\u3059\u3002" },
    { "J2EE JCA-00005", "\u30b9\u30ec\u30c3\u30c9: {0}...JCA\u63a5\u7d9a\u30d7\u30fc\u30eb\u306f\u65b0\u3057\u3044\u63a5\u7d9a\u3092\u5272\u308a\u5f53\u3066\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093 - \u30d7\u30fc\u30eb\u304c\u3044\u3063\u3071\u3044\u306e\u305f\u3081\u3001\u63a5\u7d9a\u306e\u958b\u653e\u3092\u5f85\u6a5f\u4e2d\u306b\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002" },
    { "J2EE JCA-00006", "\u30b9\u30ec\u30c3\u30c9: {0}...JCA\u63a5\u7d9a\u30d7\u30fc\u30eb\u304c\u63a5\u7d9a\u3092\u53d6\u5f97\u3057\u307e\u3057\u305f\u3002" },
    { "J2EE JCA-00007", "\u30b9\u30ec\u30c3\u30c9\u30fb\u30d7\u30fc\u30eb\u306e\u6700\u5c0f\u30b5\u30a4\u30ba\u306f{0}\u4ee5\u4e0a\u3067\u3042\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002\u30b9\u30ec\u30c3\u30c9\u30fb\u30d7\u30fc\u30eb\u30fb\u30b5\u30a4\u30ba\u306e\u6700\u5927\u5024\u3068\u6700\u5c0f\u5024\u3092\u81ea\u52d5\u8abf\u6574\u3057\u3066\u3044\u307e\u3059\u3002" },
  };

  /**
   * Supplies this locale's key/pattern rows.
   */
  protected Object[][] getContents()
  {
    // Hands back the static array itself rather than a copy, so any write by a caller would change
    // it for every later call.
    return CONTENTS;
  }

}

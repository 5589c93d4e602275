/*
 * Supplies the Japanese text for the clustering log messages as a fixed table of key and pattern
 * pairs, reached through getContents. The _ja suffix follows the base name plus language code
 * naming that java.util.ResourceBundle uses to choose this bundle for a Japanese locale.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This is used for clustering messages (messages with IDs in the range J2EE CLSTR-xxxxx)
 */
public class ClusteringMessageBundle_ja extends LogMessageBundle implements ClusteringMessageIDs {
    /**
     * Maps keys J2EE CLSTR-00001 to 00017 to MessageFormat patterns, in which {0} and {1} take the
     * arguments in the order the caller passes them. For example, CLSTR-00001 with a and b gives
     * "ホストa:bのOPMN…". CLSTR-00007 writes ''{0}'', which prints the ID between apostrophes.
     */
    private static final Object[][] CONTENTS = {
       { "J2EE CLSTR-00001",
            "ホスト{0}:{1}のOPMNからサーバー・リストを取得中にエラーが発生しました。OPMNが実行中であることを確認してください。"},
        { "J2EE CLSTR-00002",
                      "例外が発生しました"},
        { "J2EE CLSTR-00003",
            "クラスタ構成: {0}"},
        { "J2EE CLSTR-00004",
                        "{0}クラスタリング・サービス: {1}が開始されました"},
        { "J2EE CLSTR-00005",
                        "HTTPクラスタリング・セッションがid = {0}で作成されました"},
        { "J2EE CLSTR-00006",
                        "EJBクラスタリング・セッションがid = {0}で作成されました"},
        { "J2EE CLSTR-00007",
                        "永続クラスタリング・セッションがid = ''{0}''で作成されました"},
        { "J2EE CLSTR-00008",
                        "HTTPクラスタリング・セッション{0}が更新されました"},
        { "J2EE CLSTR-00009",
                            "EJBクラスタリング・セッション{0}が更新されました"},
        { "J2EE CLSTR-00010",
                            "id {0}のHTTPセッション・フェイルオーバーが発生しました"},
        { "J2EE CLSTR-00011",
                            "id {0}のEJBセッション・フェイルオーバーが発生しました"},
        { "J2EE CLSTR-00012",
                            "HTTPセッション{0}を無効化しています"},
        { "J2EE CLSTR-00013",
                            "EJBセッション{0}を無効化/削除しています"},
        { "J2EE CLSTR-00014",
                            "データベースへのセッション{0}を永続化しています"},
        { "J2EE CLSTR-00015",
                            "データベースからセッション{0}を取得しています"},
        { "J2EE CLSTR-00016",
                            "ORMIピアがクラスタで見つかりました: {0}"},
        { "J2EE CLSTR-00017",
            "セキュアなORMIピアがクラスタで見つかりました: {0}"}
    };
    /**
     * Returns the same static table on every call, so every instance reads one set of rows.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}

/*
 * Supplies Japanese text for EJB deployment log messages. It holds a fixed table that maps each
 * message ID string to a pattern with numbered argument slots. The table is built once, when the
 * class initializes, and is exposed only through the overridden getContents method. Any lookup or
 * formatting of these patterns is left to the LogMessageBundle superclass.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Adds no state or behaviour beyond the table, so changing a message means editing its row in
 * CONTENTS and keeping the key string exactly as written.
 */
public class EJBDeploymentMessageBundle_ja extends LogMessageBundle implements EJBMessageIDs
{
  /**
   * Each row is a two-element pair: the key, such as "J2EE EJB-03001", then the Japanese pattern.
   * Slots like {0} are matched by index, not by where they appear, so a translation may reorder
   * them. For example, 03036 puts {2} before {1}. Given the arguments ("app", "pu1", "prov"), it
   * reads …永続性プロバイダprovを使用して、名前pu1の…. If the text is formatted with java.text.MessageFormat, the
   * doubled quotes around name in 03005 come out as one single quote each. A change to a row must
   * keep the same slot indexes the caller supplies, or arguments will be dropped or left unfilled.
   */
  static private final Object[][] CONTENTS =
    {
        { "J2EE EJB-03001", "[{0}] EJBモジュールにBeanが含まれていません。" },
        { "J2EE EJB-03002", "[{0}]複数のpersistence-managerエントリの定義はサポートされていません。永続性マネージャはすでに{1}に設定されています。" },
        { "J2EE EJB-03003", "[{0}]永続性マネージャの通知中に例外が発生しました(操作 {1}): {2}。" },
        { "J2EE EJB-03004", "[{0}]デフォルトのデータソース名の取得中に例外が発生しました: {1}。" },
        { "J2EE EJB-03005", "[{0}]pm-nameの使用はサポートされていません。かわりに、<persistence-manager>の''name''でpmの使用を指定します。" },
        { "J2EE EJB-03006", "'native_cmp'の値は推奨されていません。これは、将来のリリースで廃止されます。かわりに'orion'を使用してください。" },
        { "J2EE EJB-03007", "[{0}] {1}タグはステートフル・セッションBeanに対してのみ有効です。" },
        { "J2EE EJB-03008", "[{0}:{1}]モジュール{2}をデプロイ中です: {3}。" },
        { "J2EE EJB-03009", "[{0}:{1}]モジュール{2}のロード中にエラーが発生しました: {3}。" },
        { "J2EE EJB-03010", "永続性マネージャ・クラス{0}をロードできません。" },
        { "J2EE EJB-03011", "永続性マネージャ・クラスのインスタンス化中の無効なアクセスです: {0}。" },
        { "J2EE EJB-03012", "PMクラスはPersistenceManagerインタフェースを実装していません: {0}。" },
        { "J2EE EJB-03013", "[{0}]メッセージドリブンのホームを作成中です。" },
        { "J2EE EJB-03014", "[{0}]リモート・ホームをJNDIロケーション{1}にバインド中です。" },
        { "J2EE EJB-03015", "[{0}]リモートBeanファクトリをJNDIロケーション{1}にバインド中です。" },
        { "J2EE EJB-03016", "[{0}]ローカル・ホームをJNDIロケーション: {1}にバインド中です。" },
        { "J2EE EJB-03017", "[{0}]ローカルBeanファクトリをJNDIロケーション{1}にバインド中です。" },
        { "J2EE EJB-03018", "[{0}] {1}をアンバインド中です。" },
        { "J2EE EJB-03019", "[{0}]永続性マネージャを通知中です(操作 {1})。" },
        { "J2EE EJB-03020", "[{0}]クラス・ファイルをロードできません: {1}。" },
        { "J2EE EJB-03021", "[{0}] The <method-params> tag is currently ignored for the {1} tag because the signature is well-known." },
        { "J2EE EJB-03022", "[{0}:{1}] ejbTimeoutでは、NOTSUPPORTEDとREQUIRESNEWのトランザクション・タイブのみサポートされます。NOTSUPPORTEDにデフォルト設定されます。" },
        { "J2EE EJB-03023", "[{0}:{1}]セッション・ホームのcreateメソッドのトランザクション属性を無視します。" },
        { "J2EE EJB-03024", "[{0}] old_pessimisticロック・モードの使用はサポートされていません。かわりにデフォルトのロック・モードが使用されます。" },
        { "J2EE EJB-03025", "[{0}] jarにCMPエンティティBeanが含まれていません。指定された<persistence-manager>ノードは無視されます。" },
        { "J2EE EJB-03026", "[{0}:] ejbdeploy.batchシステム・プロパティはサポートされなくなりました。orion-application.xmlのbatch-compile属性でアプリケーションごとにバッチ・コンパイル・モードを指定できます。" },
        { "J2EE EJB-03027", "[{0}] EJBモジュールのデプロイ中にエラーが発生しました: {1}" },
        { "J2EE EJB-03028", "[{0}]永続性マネージャは選択された{1}を上書きします。テスト・モードは有効です。本番稼働時には使用しません。" },
        { "J2EE EJB-03029", "[{0}]永続性マネージャは選択された内容を上書きします。{1}の構成を無視します。" },
        { "J2EE EJB-03030", "Orionテスト・モード: 未サポートまたは無効なEJQ-QL文字列を無視します: {0}。" },
        { "J2EE EJB-03031", "[{0}] Orionテスト・モ\uff0dド: ファインダ{1}を無効化します。" },
        { "J2EE EJB-03032", "[{0}] Orionテスト・モード: selectメソッド{1}を無効化します。" },
        { "J2EE EJB-03033", "[{0}] USE_JAASフラグは推奨されていません。orion-application.xmlで<jazn>タグを使用してJAASサポートを構成してください。" },
        { "J2EE EJB-03034", "[{0}] PersistenceUnitManagerを初期化中です。" },
        { "J2EE EJB-03035", "[{0}]永続性ルート{1}からMETA-INF/persistence.xmlファイルを解析中です。" },
        { "J2EE EJB-03036", "[{0}]永続性プロバイダ{2}を使用して、名前{1}のEntityManagerFactoryを初期化中です。" },
        { "J2EE EJB-03037", "[{0}] PersistenceUnitManagerを破棄しています。" },
        { "J2EE EJB-03038", "[{0}]名前{1}のEntityManagerFactoryを閉じています。" },
        { "J2EE EJB-03039", "TopLinkプレビューの永続性プロバイダが有効になっているため、persistence.xmlはサポートされません。" },
        { "J2EE EJB-03040", "[{0}]名前{1}のEntityManagerFactoryを{2}のアプリケーションのJNDIネームスペースにバインド中です。" },
        { "J2EE EJB-03041", "[{0}] @Interceptorアノテーションは推奨されていません。かわりに@Interceptorsを使用してください。" },
        { "J2EE EJB-03042", "[{0}] - <{1}>サブタグ: <{2}>はこのリリースでサポートされていないため、コンポーネント・クラスとみなされます。" },
        { "J2EE EJB-03043", "<{0}>サブタグ: <{1}>はサポートされていないため、無視されます。" },
        { "J2EE EJB-03044", "[{0}] - Bean{1}には、セッションBeanタイプ(ステートレスまたはステートフル)の宣言がありません" },
        { "J2EE EJB-03045", "[{0}] - {2}として{1}で再定義されたBeanタイプが正しくありません。" },
        { "J2EE EJB-03046", "[{0}] - セッションBeanには、クライアントのアクセス用に定義された少なくとも1つのビジネス・インタフェースがありません。Beanはランタイムでアクセスおよび使用できません。" },
        { "J2EE EJB-03047", "[{0}] - Beanのトランザクション管理タイプが{1}を使用してxmlで正しく上書きされませんでした。したがって、ランタイムでの動作は定義されていません。" },
    };

  /**
   * Returns the same static array on every call rather than building a new one. Every caller
   * therefore sees one shared instance.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}

/*
 * Supplies Japanese text for the EJB runtime log messages as ID and MessageFormat pattern pairs.
 * getContents hands these pairs to the LogMessageBundle base class. The placeholder numbers match
 * the other locale tables, so the same argument list works for every language.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBRuntimeMessageBundle_ja extends LogMessageBundle implements EJBMessageIDs {

  /**
   * Word order here differs from the European tables, but the placeholders keep their numbers. For
   * example, 02012 with arguments 3 and 4 set to 2 and 5 prints "(2/5試行)". None of these patterns
   * contain an apostrophe, so no doubling is needed.
   */
  private static final Object[][] CONTENTS =
  {

    {
      "J2EE EJB-02001",
      "[{0}:{1}:{2}] ホーム・インスタンスを取得できません。"
    },
    {
      "J2EE EJB-02002",
      "[{0}] レプリケートされたステートフル・セッションBeanが見つかりません"
    },
    {
      "J2EE EJB-02003",
      "[{0}] 重複した表作成により例外が発生しました。"
    },
    {
      "J2EE EJB-02004",
      "[{0}]アクティブ・コールの完了を待機中にタイムアウトしました({1}はまだコール中です)。"
    },
    {
      "J2EE EJB-02005", 
      "[{0}:{1}:{2}]最大ステートフル・セッション・インスタンスのしきい値に達しました({3}/{4})。"
    },
    {
      "J2EE EJB-02006", 
      "[{0}:{1}:{2}]最大ステートフル・セッション・メモリーのしきい値に達しました({3}/{4})。"
    },
    {
      "J2EE EJB-02007", 
      "[{0}:{1}:{2}]コンテキスト値java:comp/env/{3}を参照中に例外が発生しました。"
    },
    {
      "J2EE EJB-02008",
      "[{0}:{1}:{2}]処理済メッセージ{3}の最大配信回数を超えました。"
    },
    {
      "J2EE EJB-02009", 
      "[{0}:{1}:{2}] JMSプロバイダによって予期しない例外が発生しました: {3}。"
    },
    {
      "J2EE EJB-02010", 
      "[{0}:{1}:{2}] onMessageを実行中に予期しないエラーが発生しました: {3}。"
    },
    {
      "J2EE EJB-02011", 
      "[{0}:{1}:{2}]メッセージ{3}を受信しました。"
    },
    {
      "J2EE EJB-02012", 
      "[{0}:{1}:{2}] JMS接続を再試行中です({3}/{4}試行)。"
    },
    {
      "J2EE EJB-02013", 
      "[{0}:{1}:{2}]メッセージ・コンシューマ{3}を停止中に例外が発生しました。"
    },
    {
      "J2EE EJB-02014", 
      "[{0}:{1}:{2}]プロバイダ・エラーのため、すべてのメッセージ・コンシューマ・スレッドが終了したので、MDBを停止しました。"
    },
    {
      "J2EE EJB-02015",
       "[{0}:{1}:{2}] JMS接続を再試行するまで{3}秒スリープしています。"
    },
    {
      "J2EE EJB-02020",
       "[{0}:{1}:{2}] CMT BeanからのUserTransactionアクセスは推奨されていません。かわりに、コンテナ管理トランザクションのデマケーションを使用してください。"
    },
  };

  /**
   * Returns the one static array shared by all instances, so callers must treat it as read-only.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }
}

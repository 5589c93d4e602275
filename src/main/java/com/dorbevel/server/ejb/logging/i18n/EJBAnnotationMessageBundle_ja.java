/*
 * Japanese message table with the same ten keys as the English bundle, returned through
 * getContents. The _ja suffix follows ResourceBundle locale naming.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBAnnotationMessageBundle_ja extends LogMessageBundle
  implements EJBMessageIDs
{
  /**
   * Indices, not positions, pick arguments: 05004 places {1} (the ejb-name) before {0} (the bean
   * class) to suit Japanese word order, while callers still pass the class first.
   */
  private static final Object[][] CONTENTS = { { "J2EE EJB-05001", "EJB 3.0は有効ですが、JDK 1.5が使用されていません。アノテーションは解析されません。" }, { "J2EE EJB-05002", "Webサービスのアノテーション・プロセッサが見つかりません。Webサービスのアノテーションは処理されません。" }, { "J2EE EJB-05003", "Webサービスのアノテーション・リスナーの初期化/起動に失敗しました。" }, { "J2EE EJB-05004", "ejb-name {1}を使用している注釈付きBeanクラス{0}。" }, { "J2EE EJB-05005", "注釈付きSLSBがWebServiceエンドポイント・インタフェース{0}を宣言しました。" }, { "J2EE EJB-05006", "注釈付きMDBがメッセージ・リスナー・インタフェース{0}を宣言しました。" }, { "J2EE EJB-05007", "注釈付きセッションBeanがローカル・インタフェース{0}を宣言しました。" }, { "J2EE EJB-05008", "注釈付きセッションBeanがリモート・インタフェース{0}を宣言しました。" }, { "J2EE EJB-05009", "注釈付きセッションBeanがローカル・ホーム・インタフェース{0}を宣言しました。" }, { "J2EE EJB-05010", "注釈付きセッションBeanがリモート・ホーム・インタフェース{0}を宣言しました。" } };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}

/*
 * Holds Arabic text for the twelve connector deployment messages J2EE JCA-02001 to J2EE JCA-02012,
 * kept in one static table that getContents returns.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Its keys are the same twelve IDs used by the other locale classes here, so one ID picks out
 * matching text in each language.
 */
public class JCADeploymentMessageBundle_ar extends LogMessageBundle
  implements ConnectorMessageIDs{
  /**
   * Each row pairs an ID with a pattern whose {n} markers are filled by argument position;
   * JCA-02008 uses {0} to {3}, while JCA-02009 uses none.
   */
  private static final Object[][] contents = { 

  {"J2EE JCA-02001", "غير قادر على إعداد مصنع اتصالات للموقع {0} الخاص بموفق المورد الذي تم توزيعه كوحدة قائمة بذاتها: {1}"},

  {"J2EE JCA-02002", "غير قادر على إعداد مصنع اتصالات للموقع {0} الخاص بموفق الموارد في {1}: {2}" },

  {"J2EE JCA-02003", "لم يتم تعريف موقع JNDI الخاص بموفق الموارد الذي تم توزيعه كوحدة قائمة بذاتها: {0}" },

  {"J2EE JCA-02004", "لم يتم تعريف موقع JNDI الخاص بموفق الموارد المسمى {0} والموجود في التطبيق {1}" },

  {"J2EE JCA-02005", "فشل ربط مؤدي التفاف موفق الموارد {0} (الموقع {1} قيد الاستخدام بالفعل) الخاص بموفق الموارد الذي تم توزيعه كوحدة قائمة بذاتها: {2}" },

  {"J2EE JCA-02006", "فشل ربط مؤدي التفاف موفق الموارد {0} (الموقع {1} قيد الاستخدام بالفعل) الخاص بموفق الموارد المسمى {2} والموجود في التطبيق: {3}" },

  {"J2EE JCA-02007", "فشل ربط مؤدي التفاف موفق الموارد {0} الخاص بموفق الموارد الذي تم توزيعه كوحدة قائمة بذاتها: {1}  {2}" },

  {"J2EE JCA-02008", "فشل ربط مؤدي التفاف موفق الموارد {0} الخاص بموفق الموارد المسمى {1} والموجود في التطبيق {2}: {3}" },

  {"J2EE JCA-02009", "تم اكتشاف messagelistener-type متكرر في ra.xml، يجب أن يكون محتوى عنصر messagelistener-type فريد\u064b\u0627 في messageadapter. "},

  {"J2EE JCA-02010",
  "لا تقوم طبقة activationspec بتنفيذ واجهة javax.resource.spi.ActivationSpec: {0}"},

  {"J2EE JCA-02011",
  "يجب أن تحتوي طبقة activationspec على مكون خال: {0}"},

  {"J2EE JCA-02012",
  "يجب أن توفر طبقة activationspec أساليب إحضار أو تحديد للوصول إلى الخصائص العمومية الخاصة بطبعة JavaBean: {0}"}
  };

  /**
   * Hands back the shared static array itself, not a copy.
   */
  protected Object[][] getContents() { return contents; }
}

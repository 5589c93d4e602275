/*
 * Supplies the Thai wording for the seventeen clustering message keys, as a static table of key
 * and pattern pairs read through getContents.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _th suffix names the locale this class serves under the Java resource-bundle naming pattern.
 */
public class ClusteringMessageBundle_th extends LogMessageBundle implements ClusteringMessageIDs{
    /**
     * Here CLSTR-00001 is a single literal, not two joined with +, yet it keeps both {0} and {1}.
     * Under MessageFormat rules, the doubled apostrophes around {0} in CLSTR-00007 print as
     * literal single quotes.
     */
    private static final Object[][] CONTENTS = {
  {
    "J2EE CLSTR-00001",
     "เกิดข้อผิดพลาดในการรับลิสต์ของเซิร์ฟเวอร์จาก OPMN ในโฮสต์ {0}:{1} โปรดตรวจสอบว่า OPMN ทำงานอยู่"
  },
  {
    "J2EE CLSTR-00002",
     "เกิดข้อผิดพลาด"
  },
  {
    "J2EE CLSTR-00003",
    "คอนฟิเกอเรชันของคลัสเตอร์: {0}"
  },
  {
     "J2EE CLSTR-00004",
     "เริ่มต้น {0} เซอร์วิสของคลัสเตอร์: {1} แล้ว"
 },
 {
     "J2EE CLSTR-00005", 
     "สร้างเซสชันของคลัสเตอร์ HTTP โดยมี ID = {0} แล้ว"
 } ,
 { 
     "J2EE CLSTR-00006", 
     "สร้างเซสชันของคลัสเตอร์ EJB โดยมี ID = {0} แล้ว"
  },
  { 
     "J2EE CLSTR-00007", 
     "สร้างเซสชันของคลัสเตอร์ถาวรโดยมี ID = ''{0}'' แล้ว"
  },
  {
     "J2EE CLSTR-00008",
     "อัปเดตเซสชันของคลัสเตอร์ HTTP {0} แล้ว"
  },
  {
     "J2EE CLSTR-00009",
     "อัปเดตเซสชันของคลัสเตอร์ EJB {0} แล้ว"
   },
  {
     "J2EE CLSTR-00010", 
     "มีการเฟลโอเวอร์ของเซสชัน HTTP สำหรับ ID {0}" 
  },
  { 
     "J2EE CLSTR-00011", 
     "มีการเฟลโอเวอร์ของเซสชัน EJB สำหรับ ID {0}"
  },
  { 
     "J2EE CLSTR-00012", 
     "กำลังยกเลิกการใช้งานเซสชัน HTTP {0}"
  },
  {
     "J2EE CLSTR-00013",
     "กำลังยกเลิกการใช้งาน/ลบเซสชัน EJB {0}"
  },
  { 
     "J2EE CLSTR-00014", 
     "กำลังกำหนดเซสชันถาวร {0} ในฐานข้อมูล"
  },
  { 
     "J2EE CLSTR-00015", 
     "เรียกคืนเซสชัน {0} จากฐานข้อมูล" 
  },
  { 
     "J2EE CLSTR-00016", 
     "พบ ORMI ระดับเดียวกันในคลัสเตอร์: {0}"
  },
  { 
     "J2EE CLSTR-00017", 
     "พบ ORMI การรักษาความปลอดภัยระดับเดียวกันในคลัสเตอร์: {0}"
  }
};
    /**
     * Returns the same static array on every call, so a write to it by a caller would alter the
     * messages for every later lookup.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}

/*
 * Provides Thai patterns for the five DEP deployment messages, held as key and pattern rows that
 * getContents returns to LogMessageBundle.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_th extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * The blank lines between the + joined pieces sit outside the string literals and add nothing to
   * the text. Only characters inside the quotes end up in the message, such as the trailing space
   * before the second part of DEP-00004.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "<{0} name=\"{1}\" ... /> ใน orion-application-client.xml ไม่มี" + 

      "รายการที่มาที่ตรงกันใน application-client.xml" } ,

    { "J2EE DEP-00002", 
      "มีการแมปสำหรับชื่อเซิร์ฟเล็ตหลายรายการ: {0} แต่ระบบจะพิจารณา" + 

      "ใช้ ({1}) รายการแรกเท่านั้นสำหรับจุดสิ้นสุดของเว็บเซอร์วิส" } ,

    { "J2EE DEP-00003", 
      "ไม่สามารถใช้ตัวเชื่อมต่อที่มีชื่อ: ''{0}'' มีการใช้ตัวเชื่อมต่อ" + 

      "ชื่อเดียวกันนี้ในแอปพลิเคชัน: ''{1}'' แล้ว" } ,

    { "J2EE DEP-00004", 
      "คำเตือน:  {0} ไม่ใช่ชื่อแอททริบิวของอีลิเมนต์ ojsp-init ที่ถูกต้อง " + 

      " พบใน {1}WEB-INF/orion-web.xml" } ,

    { "J2EE DEP-00005", 
      "มีการกำหนดข้อมูลอ้างอิงที่มี ref-name \"{0}\" แล้ว โดยรายการ Descriptor " + 

      "ของบันทึกย่อหรือการใช้งาน ค่าของข้อมูลอ้างอิงที่มีอยู่จะถูกแทนที่ด้วยค่าจาก " + 

      "Descriptor การใช้งาน" } ,
  };
    
    public DeploymentMessageBundle_th  ()
  {
  }

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}

/*
 * Supplies Thai text for the ten JNDI log message keys as one fixed table, returned by the
 * getContents override of LogMessageBundle. Each key pairs with a translated pattern whose {0} and
 * {1} slots are filled with arguments given at logging time.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JndiMessageBundle_th extends LogMessageBundle
        implements JndiMessageIDs
{
    /**
     * Each row is a key and its Thai pattern. The keys are the same ten strings used in the other
     * language tables, so each message ID has a Thai entry.
     */
    private static final Object[][] CONTENTS = {
        {"J2EE JNDI-00001", "ไม่พบข้อมูลอ้างอิงสภาวะแวดล้อมของทรัพยากร {0} คุณสามารถสร้าง J2EEContext ต่อไปได้"},
        {"J2EE JNDI-00002", "ไม่พบข้อมูลอ้างอิงทรัพยากร {0} คุณยังสามารถสร้าง J2EEContext ต่อไปได้"},
        {"J2EE JNDI-00003", "ไม่ได้ระบุตำแหน่งของ resource-ref {0}"},
        {"J2EE JNDI-00004", "ไม่พบ {0} ที่ {1}"},
        {"J2EE JNDI-00005", "เกิดข้อผิดพลาด"},
        {"J2EE JNDI-00006", "ตำแหน่งของข้อมูลอ้างอิงอาจเป็นการอ้างอิงที่วนซ้ำ ชื่อข้อมูลอ้างอิง {0} ที่มีตำแหน่ง \"{1}\"  OC4J จะไม่ประมวลผลข้อมูลอ้างอิงนี้ และให้คุณสามารถสร้างคอนเท็กซ์ต่อได้"},
        {"J2EE JNDI-00007", "เกิดข้อผิดพลาด EmptyStackException เมื่อมีการใช้งาน 'AssociateUserToThread' ซึ่งมักเกิดขึ้นในกรณีที่มีการสร้างคอนเท็กซ์ในเธรดหนึ่ง จากนั้นส่งไปยังเธรดใหม่ซึ่งไม่มีสิ่งที่ต้องตรวจสอบสิทธิ์สำหรับสภาะวของเธรดปัจจุบัน กำลังแสดงสิ่งที่ต้องตรวจสอบสิทธิ์สำหรับอินสแตนซ์ของคอนเท็กซ์นั้น"},
        {"J2EE JNDI-00008", "เกิดข้อผิดพลาด EmptyStackException ขณะพยายามลบผู้ใช้ออกจากสแต็คของเธรด"},
        {"J2EE JNDI-00009", "ไม่สามารถแปลค่าข้อมูลอ้างอิง EJB \"{0}\" คุณสามารถสร้าง J2EEContext ต่อไปได้"},
        {"J2EE JNDI-00010", "มีการกำหนดข้อมูลอ้างอิงหลายรายการ โดยใช้ชื่อการอ้างอิง \"{0}\" เหมือนกัน คอนเทนเนอร์จะเชื่อมต่อเฉพาะข้อมูลอ้างอิงที่กำหนดไว้ล่าสุดใน Descriptor ของการใช้งาน"}
    };
    
    /**
     * Returns the static array itself rather than a copy, so every caller shares the one table.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}

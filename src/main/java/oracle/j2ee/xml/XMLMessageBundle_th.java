/*
 * Supplies Thai text for the XML entity-resolver log messages: each row pairs a message ID with a
 * pattern whose numbered placeholders {0}, {1}, {2} are filled from the caller's arguments. The
 * class extends LogMessageBundle, implements XMLMessageIDs, and hands its table over through
 * getContents.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

// Thai Messages for oracle.j2ee.xml package

public class XMLMessageBundle_th extends LogMessageBundle
	implements XMLMessageIDs
{
   /**
    * Each row is {ID, pattern}, with IDs running from J2EE XML-00001 to 00015; an ID must be
    * spelled exactly as the lookup key, otherwise it gets no Thai text here.
    */
   private static final Object [][] contents = {

	{ "J2EE XML-00001",
	  "ไม่พบไฟล์คอนฟิกของตัวแปลค่าเอนทิตี {0} ข้อผิดพลาดนี้ทำให้ไม่สามารถตรวจสอบ XML" },
	
	{ "J2EE XML-00002",
	  "เกิดข้อผิดพลาด IOException ขณะอ่าน {0} โปรดตรวจสอบว่าไฟล์นี้สามารถอ่านได้" },

	{ "J2EE XML-00003",
	  "ID ส่วนกลาง {0} ที่ใช้เพื่อรีจิสเตอร์เอนทิตีที่ตำแหน่ง {1}" },

	{ "J2EE XML-00004",
	  "ID ระบบ {0} ที่ใช้เพื่อรีจิสเตอร์เอนทิตีที่ตำแหน่ง {1}" },

	{ "J2EE XML-00005",
	  "เกิดข้อผิดพลาด" },

	{ "J2EE XML-00006",
	  "แปลค่าเอนทิตีสำเร็จแล้วโดยใช้ ID ส่วนกลาง {0} หรือ ID ระบบ {1} หรือตำแหน่ง {2} " },

	{ "J2EE XML-00007",
	  "ไม่พบเอนทิตีเป็นไฟล์หรือ URL ของไฟล์ โปรดตรวจสอบคลาสพาธสำหรับ {0}" },

	{ "J2EE XML-00008",
	  "พบเอนทิตีเป็นไฟล์หรือ URL ของไฟล์ที่ {0}" },

	{ "J2EE XML-00009",
	  "พบเอนทิตี {0} ในคลาสพาธ" },

	{ "J2EE XML-00010",
	  "ไม่พบเอนทิตี {0} ในคลาสพาธ" },

	{ "J2EE XML-00011",
	  "สร้างตัวแปลค่าเอนทิตีโดยใช้ :{0} สำเร็จแล้ว " },

	{ "J2EE XML-00012",
	  "สร้างตัวแปลค่าเอนทิตีโดยใช้ :{0} ที่พบในคลาสพาธสำเร็จแล้ว" },

	{ "J2EE XML-00013",
	  "การอ่านคอนฟิกของตัวแปลค่าเอนทิตี {0} ทำให้เกิดข้อผิดพลาด IOException  {1}" },

	{ "J2EE XML-00014",
	  "การอ่านคอนฟิกของตัวแปลค่าเอนทิตี {0} ทำให้เกิดข้อผิดพลาด SAXException  {1}" },

	{ "J2EE XML-00015",
	  "พบ {0} ใกล้ {1}" }
   };
	
   /**
    * Returns the static table itself rather than a copy, so all callers share one array.
    */
   protected Object [][] getContents() {
     return contents;
   }
}

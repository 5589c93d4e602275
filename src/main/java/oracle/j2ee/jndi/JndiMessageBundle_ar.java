/*
 * Supplies Arabic texts for JNDI log messages as a fixed table of rows. Each row pairs an ID from
 * "J2EE JNDI-00001" to "J2EE JNDI-00010" with its text, some of which hold numbered placeholders
 * such as {0} and {1}.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JndiMessageBundle_ar extends LogMessageBundle implements JndiMessageIDs
{
    /**
     * Each row has exactly two elements, the ID first and the text second; rows run in ID order
     * and no ID repeats.
     */
    static private final Object[][] CONTENTS =
    {
{ "J2EE JNDI-00001", "لم يتم العثور على مرجع بيئة المورد {0}. وهو ما يسمح باستمرار تكوين J2EEContext بأية حال." },
{ "J2EE JNDI-00002", "لم يتم العثور على مرجع المورد {0}. وهو ما يسمح باستمرار تكوين J2EEContext بأية حال." },
{ "J2EE JNDI-00003", "لم يتم تحديد موقع لمرجع المورد {0}" },
{ "J2EE JNDI-00004", "لم يتم العثور على {0} في {1}" },
{ "J2EE JNDI-00005", "تمت مصادفة استثناء" },
{ "J2EE JNDI-00006", "من المحتمل أن يكون موقع المرجع مرجعًا دائريًا. اسم المرجع {0} مع الموقع \"{1}\". سيقوم OC4J بتجاهل هذا المرجع والسماح بتكوين سياق للاستمرار." },
{ "J2EE JNDI-00007", "تمت مصادفة استثناء EmptyStackException. عند تمكين 'AssociateUserToThread'، يحدث هذا عادة لاسيما عند تكوين سياق في واحدة من سلاسل العمليات مع تمرير السياق إلى سلسلة عمليات جديدة دون رئيس مقترن بحالة سلسلة العمليات الحالية. إرجاع الرئيس المقترن بطباعة السياق." },
{ "J2EE JNDI-00008", "تمت مصادفة استثناء EmptyStackException أثناء محاولة إزالة مستخدم من كومة سلاسل العمليات." },
{ "J2EE JNDI-00009", "تعذر تعريف مرجع EJB \"{0}\". وهو ما يسمح باستمرار تكوين سياق J2EEContext بأية حال" },
{ "J2EE JNDI-00010", "تم تعريف مراجع متعددة باستخدام نفس اسم المرجع \"{0}\". وستقوم الحاوية بربط آخر مرجع تم تحديده في واصف التوزيع." }
    };

    /**
     * Hands out the same static array on every call rather than a copy, so all callers share one
     * table.
     */
    protected Object [][] getContents()
    {
        return CONTENTS;
    }
}

/*
 * Holds the Turkish text for the ten JNDI log message keys in one static table, returned by the
 * getContents override of LogMessageBundle. The patterns use numbered placeholders, so a
 * translation can reorder its arguments without any change at the logging call.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JndiMessageBundle_tr extends LogMessageBundle
        implements JndiMessageIDs
{
    /**
     * Positional slots let the word order differ from other languages. For J2EE JNDI-00004 with
     * arguments X and Y, the text reads "Y konumunda X bulunamadı". Under MessageFormat rules, the
     * doubled apostrophe in thread''de prints as a single one.
     */
    private static final Object[][] CONTENTS = {
        {"J2EE JNDI-00001", "Kaynak Ortam başvurusu {0} bulunamadı. J2EEContext yaratmaya devam edilmesine yine de izin veriliyor."},
        {"J2EE JNDI-00002", "Kaynak başvurusu {0} bulunamadı. J2EEContext yaratmaya devam edilmesine yine de izin veriliyor."},
        {"J2EE JNDI-00003", "{0} kaynak başvurusu için konum belirtilmedi"},
        {"J2EE JNDI-00004", "{1} konumunda {0} bulunamadı"},
        {"J2EE JNDI-00005", "İstisnayla Karşılaşıldı"},
        {"J2EE JNDI-00006", "Başvuru konumu olası bir çevrimsel başvuru. Başvuru adı: {0}  konum: \"{1}\". OC4J bu başvuruyu yoksayacak ve içerik yaratmaya devam edilmesine izin verecek."},
        {"J2EE JNDI-00007", "EmptyStackException ile karşılaşıldı. 'AssociateUserToThread' etkin olduğunda bu genellikle içerik bir thread''de oluşturulup geçerli thread durumuyla ilişkilendirilmiş bir esas değere sahip olmayan yeni bir thread''e iletildiğinde olur. İçerik anıyla ilişkilendirilmiş esas değer döndürülüyor."},
        {"J2EE JNDI-00008", "Kullanıcıyı thread yığınından kaldırmaya çalışırken EmptyStackException ile karşılaşıldı."},
        {"J2EE JNDI-00009", "EJB Başvurusu \"{0}\" çözülemedi.  J2EEContext yaratmaya devam edilmesine yine de izin veriliyor."},
        {"J2EE JNDI-00010", "Aynı \"{0}\" başvuru adı kullanılarak birden çok başvuru tanımlandı. Kapsayıcı sadece dağıtım açıklayıcısında en son tanımlanan başvuruyu bağlayacak."}
    };
    
    /**
     * Hands back the shared static array, not a copy.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}

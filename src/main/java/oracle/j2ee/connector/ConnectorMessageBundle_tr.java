/*
 * Provides the Turkish text for the seven JCA log message IDs. It is a static key-to-pattern table
 * that the inherited LogMessageBundle reads through getContents. The IDs must stay the same as in
 * the other locale bundles for lookups to match.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Turkish messages for the JCA module
 */
public class ConnectorMessageBundle_tr extends LogMessageBundle implements ConnectorMessageIDs
{
    /**
     * Rows are {ID, pattern}. A placeholder is matched by its number, not its position, so
     * JCA-00002 can put {1} before {0} and still take its arguments in the order used by every
     * locale.
     */
    private static final Object[][] CONTENTS = {
      {"J2EE JCA-00001", 
       "Bağımsız olarak dağıtılan bir yönetim nesnesi için {0} konumuna bağlantı üreticisi kurulamadı: {1}"},
      {"J2EE JCA-00002", 
       "{1} içindeki bir yönetim nesnesi için {0} konumuna bağlantı üreticisi kurulamadı: {2}"},
      {"J2EE JCA-00003", 
       "Kapatılmayan JCA bağlantısı algılandı."},
      {"J2EE JCA-00004", 
       "Thread: {0}...JCA Bağlantı Havuzu bağlantı için {1} milisaniye bekliyor."},
      {"J2EE JCA-00005", 
       "Thread: {0}...JCA Bağlantı Havuzu yeni bağlantı ayıramıyor - havuz dolu ve bağlantı için yer açılmasını bekleme süresi doldu."},
      {"J2EE JCA-00006",
       "Thread: {0}...JCA Bağlantı Havuzu bağlantı kurdu."},
      {"J2EE JCA-00007",
       "Minimum thread havuz boyutu >= {0} olmalıdır. Minimum ve maksimum thread havuz boyutları otomatik olarak ayarlanır."},
      };
    @Override
	protected Object[][] getContents()
    {
        // Returns the static array itself.
        return CONTENTS;
    }
}

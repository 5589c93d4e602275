/*
 * Holds the Turkish patterns for the same fifteen XML entity-resolver message IDs as one {ID,
 * pattern} table, returned through getContents; the caller's arguments are inserted at the
 * numbered placeholders.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class XMLMessageBundle_tr extends LogMessageBundle
	implements XMLMessageIDs
{
   /**
    * The doubled apostrophe in url''si follows MessageFormat quoting, where '' prints one
    * apostrophe and a lone one would open quoted text and leave the {0} after it unfilled. In
    * XML-00015 placeholders bind by index, not position: arguments ("IOException", "stream") put
    * stream first and IOException second.
    */
   private static final Object [][] contents = {

	{ "J2EE XML-00001",
	  "Varlık Çözücü konfig dosyası {0} bulunamadı. Bu hata XML doğrulamayı yasaklayacak" },
	
	{ "J2EE XML-00002",
	  "{0} okunurken G/Ç İstisnası oluştu. Bu dosyanın okunur olduğundan emin olun" },

	{ "J2EE XML-00003",
	  "{0} Genel No, varlığı {1} konumunda kaydetmek için kullanıldı" },

	{ "J2EE XML-00004",
	  "{0} Sistem No, varlığı {1} konumunda kaydetmek için kullanıldı" },

	{ "J2EE XML-00005",
	  "İstisnayla Karşılaşıldı" },

	{ "J2EE XML-00006",
	  "Genel No {0}, sistem No {1} veya konum {2} kullanılarak varlık başarıyla çözüldü" },

	{ "J2EE XML-00007",
	  "Varlık dosya ya da url''si olarak bulunamadı, şimdi {0} için sınıf dizin yolu denetleniyor" },
	
	{ "J2EE XML-00008",
	  "Varlık, {0} konumunda başarıyla dosya veya dosya url''si olarak bulundu" },

	{ "J2EE XML-00009",
	  "{0} varlığı sınıf dizin yolunda bulundu" },

	{ "J2EE XML-00010",
	  "{0} varlığı sınıf dizin yolunda bulunmadı" },

	{ "J2EE XML-00011",
	  "{0}  kullanılarak Varlık Çözücü başarıyla oluşturuldu" },

	{ "J2EE XML-00012",
	  "Sınıf dizin yolunda bulunan {0} kullanılarak Varlık Çözücü başarıyla oluşturuldu" },

	{ "J2EE XML-00013",
	  "entity-resolver-config {0} okuması G/Ç İstisnası {1} ile sonuçlandı" },

	{ "J2EE XML-00014",
	  "entity-resolver-config {0} okuması SAX İstisnası {1} ile sonuçlandı" },

	{ "J2EE XML-00015",
	  "{1} kapatılırken {0} oluştu" }
   };
	
   /**
    * Hands back the shared static table; no copy is made.
    */
   protected Object [][] getContents() {
     return contents;
   }
}

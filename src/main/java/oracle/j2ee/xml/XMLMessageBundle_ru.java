/*
 * Supplies the Russian texts for the same fifteen XML log message keys as a static two-column
 * table, exposed through getContents. The table is built once, when the class loads, and is shared
 * by all instances. Each row maps a J2EE XML-000nn key to its translation.
 */
package oracle.j2ee.xml;

import oracle.j2ee.logging.XMLMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

// Russian
public class XMLMessageBundle_ru extends LogMessageBundle implements XMLMessageIDs
{

   /**
    * Keys must match the other language tables exactly, including the space inside the key. Some
    * texts, such as 00006, 00011 and 00012, end in spaces that belong to the value. Markers {0}
    * and {1} must keep their numbers even where Russian word order moves them.
    */
   static private final Object[][] CONTENTS =
   {
      {"J2EE XML-00001", "Файл конфигурации распознавателя логических объектов {0} не найден. Эта ошибка не позволяет выполнить проверку корректности XML"},
      {"J2EE XML-00002", "IOException при чтении {0} . Проверьте возможность чтения этого файла"},
      {"J2EE XML-00003", "Общедоступный идентификатор {0} используется для регистрации объекта в местоположении {1}"},
      {"J2EE XML-00004", "Системный идентификатор {0} используется для регистрации объекта в местоположении {1}"},
      {"J2EE XML-00005", "Исключение"},
      {"J2EE XML-00006", "Объект успешно решен с использованием общедоступного идентификатора {0}, или системного идентификатора {1}, или местоположения {2} "},
      {"J2EE XML-00007", "Объект не найден ни в виде файла, ни в виде адреса url файла; теперь проверяется путь к классам для {0}"},
      {"J2EE XML-00008", "Объект успешно найден в {0} либо как файл, либо как адрес URL файла"},
      {"J2EE XML-00009", "Объект {0} найден на пути классов"},
      {"J2EE XML-00010", "Объект {0} не найден на пути классов"},
      {"J2EE XML-00011", "Распознаватель логических объектов успешно создан с использованием:{0}  "},
      {"J2EE XML-00012", "Распознаватель логических объектов успешно создан с использованием:{0}, найденный на пути классов  "},
      {"J2EE XML-00013", "Чтение entity-resolver-config {0} вызвало IOException {1}"},
      {"J2EE XML-00014", "Чтение entity-resolver-config {0} вызвало SAXException {1}"},
      {"J2EE XML-00015", "{0} при закрытии {1}"},
   };

   /**
    * Returns the same array object on every call, so callers see one shared table rather than a
    * fresh one.
    */
   protected Object[][] getContents()
   {
      return CONTENTS;
   }
}

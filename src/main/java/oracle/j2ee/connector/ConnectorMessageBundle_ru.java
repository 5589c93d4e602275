/*
 * Provides the Russian text for the seven JCA log message IDs as one fixed table, which the
 * inherited LogMessageBundle reads through getContents. The keys are the same as in the other
 * locale bundles shown, so each of these IDs has a Russian translation.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Russian messages for the JCA module
 */
public class ConnectorMessageBundle_ru extends LogMessageBundle implements ConnectorMessageIDs
{
    /**
     * Each row pairs an ID with a pattern. The numbered placeholders keep the indices used by the
     * other locales; for example, JCA-00002 takes {0}, {1} and {2}, and JCA-00003 takes none.
     */
    private static final Object[][] CONTENTS = {
      {"J2EE JCA-00001", 
       "Невозможно настроить объект admin для местоположения {0} для адаптера ресурсов, развернутого как автономное приложение: {1}"},
      {"J2EE JCA-00002", 
       "Невозможно настроить объект admin для местоположения {0} для адаптера ресурсов в {1}: {2}"},
      {"J2EE JCA-00003", 
       "Обнаружено не закрытое соединение JCA."},
      {"J2EE JCA-00004", 
       "Поток: {0}...Пул соединений JCA ожидает соединения {1} мсек."},
      {"J2EE JCA-00005", 
       "Поток: {0}...Пул соединений JCA не может выделить новое соединение - пул заполнен, и время ожидания освобождения соединения истекло."},
      {"J2EE JCA-00006",
       "Поток: {0}...Пул соединений JCA получил соединение."},
      {"J2EE JCA-00007",
       "Минимальный размер пула потока должен быть больше или равен {0}. Выполняется автоматическая настройка минимального и максимального размера пула."},
    };
    @Override
	protected Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy.
        return CONTENTS;
    }
}

/*
 * Holds the Russian texts for the RMI log messages in a static table of key and pattern pairs
 * returned by getContents. Its keys are the same as in the other locale bundles, so a message
 * looked up by key comes back in Russian, with the same numbered arguments filled in.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class contains message bundles specific to J2EE RMI
 * component.
 *
 */
 
public class RMIMessageBundle_ru extends LogMessageBundle
    implements RMIMessageIDs 
{
    /**
     * The 00001 text is split into two literals, and the second one begins with a space, which is
     * the only separator between the joined words. Keys 00003 and 00004 carry identical text,
     * while 00007 and 00008 just pass their arguments through with no wording of their own.
     */
    static final private Object[][] CONTENTS = {
        { "J2EE RMI-00001",
          "Исключение при освобождении объекта во время завершения" +
                              " соединения: {0}" },
        { "J2EE RMI-00002",
          "Ошибка при запуске на сервере ORMI {0} порта {1}: {2}" },
        { "J2EE RMI-00003",
          "Недействительное имя пользователя или пароль для " +
          "{0} ({1}). Сбой при аутентификации." },
        { "J2EE RMI-00004",
          "Недействительное имя пользователя или пароль для " +
          "{0} ({1}). Сбой при аутентификации." },
        { "J2EE RMI-00005",
          "Не предоставлены полномочия входа для " +
          "{0} ({1})" },
        { "J2EE RMI-00006",
          "Невозможно связать {0} со значением ''{1}'': {2}" },
        { "J2EE RMI-00007",
          "{0}, {1}" },
        { "J2EE RMI-00008",
          "{0}" },
        { "J2EE RMI-00009",
          "Удаленный сервер возвратил исключение: {0}" },

        // Tunneling Messages
        { "J2EE RMI-01001",
          "Выполняется передача туннеллированного запроса RMI к {0}" },
        { "J2EE RMI-01002",
          "Выполняется передача туннеллированного запроса RMI к {0}\n{1}" },
        { "J2EE RMI-01003",
          "Получен туннеллированный ответ RMI от {0}" },
        { "J2EE RMI-01004",
          "Получен туннеллированный ответ RMI от {0}\n{1}" },
        { "J2EE RMI-01005",
          "Выполняется передача туннеллированной авторизации RMI: {0}" },
        { "J2EE RMI-01006",
          "Невозможно настроить конфигурацию SSL для туннеллирования: {0}" },
    };

    protected Object[][] getContents()
    {
        // The static table is handed out as is, not copied.
        return CONTENTS;
    }
}

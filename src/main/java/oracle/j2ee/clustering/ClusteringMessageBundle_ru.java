/*
 * Supplies the Russian wording for the seventeen clustering log messages as a fixed table of key
 * and pattern pairs, which the inherited bundle logic reads through getContents.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _ru suffix follows the Java resource-bundle naming pattern, where the part after the
 * underscore names the locale the class serves.
 */
public class ClusteringMessageBundle_ru extends LogMessageBundle implements ClusteringMessageIDs{
    /**
     * Each row is a key followed by its pattern, and numbered braces such as {0} and {1} mark the
     * arguments filled in when the message is logged. In CLSTR-00007 the doubled apostrophes are
     * the MessageFormat escape for one apostrophe, so the id prints inside single quotes.
     */
    private static final Object[][] CONTENTS = {
  {
    "J2EE CLSTR-00001",
     "Ошибка при получении списка серверов из OPMN для хоста {0}:{1}.  " +
     "Проверьте, что OPMN запущен."
  },
  {
    "J2EE CLSTR-00002",
    "Возникло исключение"
  },
  {
    "J2EE CLSTR-00003",
    "Конфигурация кластера: {0}"
  },
  {
    "J2EE CLSTR-00004",
     "{0} Запущена служба кластеризации: {1}"
  },
  { 
    "J2EE CLSTR-00005", 
     "Создан сеанс кластеризации HTTP с идентификатором = {0}" 
  } ,
  {
    "J2EE CLSTR-00006", 
     "Создан сеанс кластеризации EJB с идентификатором = {0}" 

  },
  { 
    "J2EE CLSTR-00007", 
     "Создан сеанс кластеризации сохранения с идентификатором = ''{0}''"
  },
  {
    "J2EE CLSTR-00008", 
     "Сеанс кластеризации HTTP {0} обновлен"
  },
  {
    "J2EE CLSTR-00009", 
     "Сеанс кластеризации EJB {0} обновлен"
  },
  {
    "J2EE CLSTR-00010", 
     "Выполнен failover сеанса HTTP для идентификатора {0}" 
  },
  { 
    "J2EE CLSTR-00011", 
     "Выполнен failover сеанса EJB для идентификатора {0}" 
  },
  { 
    "J2EE CLSTR-00012", 
     "Выполняется отмена действительности сеанса HTTP {0}" 
  },
  {
    "J2EE CLSTR-00013",
     "Выполняется отмена действительности/удаление сеанса EJB {0}"
  },
  { 
    "J2EE CLSTR-00014", 
     "Выполняется сохранение сеанса {0} в базе данных" 
  },
  { 
    "J2EE CLSTR-00015", 
     "Сеанс {0} извлекается из базы данных" 
  },
  { 
    "J2EE CLSTR-00016", 
     "В кластере {0} обнаружены участники ORMI" 
  },
  { 
    "J2EE CLSTR-00017", 
    "В кластере {0} обнаружены защищенные участники ORMI" 
  }
};
    /**
     * Returns the one static array itself, so a caller that wrote into it would change the text
     * for every later lookup.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}

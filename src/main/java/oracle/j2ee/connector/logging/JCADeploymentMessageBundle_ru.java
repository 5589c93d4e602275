/*
 * Supplies the Russian texts for the connector deployment log messages as a fixed table of key and
 * pattern pairs. getContents hands the table to the LogMessageBundle base class, which looks
 * messages up by key. The keys are the same as in the sibling language tables, so one key picks
 * the same message in each language.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JCADeploymentMessageBundle_ru extends LogMessageBundle implements ConnectorMessageIDs {

  /**
   * Each row holds a message key, then its pattern, where {n} marks the nth argument. For example,
   * JCA-02005 needs three arguments ({0} to {2}) and JCA-02009 needs none. The two literals of
   * JCA-02001 are joined at compile time, so the space ending the first one keeps the words apart.
   */
  static final private Object[][] contents = {

    {"J2EE JCA-02001", 
       "Невозможно настроить генератор соединения для местоположения {0} " +
       "для адаптера ресурсов, развернутого как автономное приложение: {1}"},
    
    {"J2EE JCA-02002", 
       "Невозможно настроить генератор соединения для местоположения {0} для адаптера ресурсов в {1}: {2}"},
       
    {"J2EE JCA-02003", 
       "Не определено местоположение JNDI для адаптера ресурсов, развернутого как автономное приложение: {0}"},

    {"J2EE JCA-02004", 
       "Не определено местоположение JNDI для адаптера ресурсов с именем {0} в приложении {1}"},
    
    {"J2EE JCA-02005", 
       "Сбой при связывании упаковщика адаптера ресурсов {0} (местоположение {1} уже используется) для адаптера ресурсов, развернутого как автономное приложение: {2}"},
    
    {"J2EE JCA-02006", 
       "Сбой при связывании упаковщика адаптера ресурсов {0} (местоположение {1} уже используется) для адаптера ресурсов с именем {2} в приложении {3}"},

    {"J2EE JCA-02007", 
       "Сбой при связывании упаковщика адаптера ресурсов {0} для адаптера ресурсов, развернутого как автономное приложение: {1}  {2}"},
    
    {"J2EE JCA-02008", 
       "Сбой при связывании упаковщика адаптера ресурсов {0} для адаптера ресурсов с именем {1} в приложении {2} {3}"},
       
    {"J2EE JCA-02009",
       "В ra.xml обнаружен повторяющийся messagelistener-type. Содержимое элемента messagelistener-type должно быть уникальным в пределах messageadapter. "},
       
    {"J2EE JCA-02010",
       "Класс activationspec не реализует интерфейс javax.resource.spi.ActivationSpec: {0}"},
       
    {"J2EE JCA-02011",
       "Класс activationspec должен содержать неопределенный конструктор: {0}"},

    {"J2EE JCA-02012",
       "Класс activationspec должен предоставлять методы считывания или задания значений для доступа к общедоступным свойствам экземпляра JavaBean: {0}"},
  };

  /**
   * Returns the same static table on every call; it is built once, when the class is initialized.
   */
  protected Object[][] getContents() {
    return contents;
  }
}

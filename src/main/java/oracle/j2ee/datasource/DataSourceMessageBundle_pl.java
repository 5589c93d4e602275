/*
 * Supplies Polish wording for data-source log messages as a fixed table that maps each key of the
 * form "J2EE DS-nnnnn" to its message text. The table is a single static two-dimensional array
 * built once when the class is initialised and shared by every instance. getContents is the only
 * method, and it returns that array. Non-ASCII Polish letters are written as Java Unicode escapes,
 * so the source stays plain ASCII; the compiler turns each escape into the real character before
 * the strings exist at run time. Numbered placeholders in braces mark where a caller's arguments
 * are meant to appear in the finished message.
 */
package oracle.j2ee.datasource;

import oracle.j2ee.logging.DataSourceMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 *  The message bundle for Polish language (data source log messages).
 */
public class DataSourceMessageBundle_pl
       extends LogMessageBundle implements DataSourceMessageIDs {

    /**
     * Each row has exactly two elements: the key string at index 0 and the message string at index
     * 1. A row added later should keep that two-element shape and the same "J2EE DS-" key pattern
     * as its neighbours. The rows are not in numeric key order: DS-00008 follows DS-00015, and
     * DS-00190 comes before DS-00189. The numbers also have gaps, such as nothing between DS-00015
     * and DS-00020, so nothing touching this table should assume sorted or consecutive keys.
     * Messages differ in how many arguments they expect. DS-00001 uses only {0}, DS-00011 uses {0}
     * and {1}, and DS-00021 uses {0} through {3}, so it needs four values. Rows such as DS-00003,
     * DS-00060 and DS-00181 have no placeholders and stand as written. Double quotes inside a
     * message are escaped as \" so they do not end the Java string literal. The comma after the
     * last row is legal in a Java array initialiser and adds no empty row.
     */
    private static final Object[][] CONTENTS =
        {
            { "J2EE DS-00001",  "Wyj\u0105tek podczas testowania po\u0142\u0105czenia. Wyj\u0105tek: {0}." },

            { "J2EE DS-00002",  "Wyj\u0105tek podczas zamykania po\u0142\u0105czenia XA (XAConnection) w ConnectionFactoryJDBCDriver.testConnection. Wyj\u0105tek: {0}." },

            { "J2EE DS-00003",  "Konstruktor puli po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych: adapter zasob\u00f3w nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00004",  "Konstruktor puli po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych: konfiguracja nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00005",  "Konstruktor puli po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych: nazwa aplikacji ma warto\u015b\u0107 Null. Nazwa aplikacji zostanie ustawiona jako pusty napis." },

            { "J2EE DS-00006",  "Wyj\u0105tek podczas ustawiania minimalnej liczby po\u0142\u0105cze\u0144. Wyj\u0105tek: {0}." },

            { "J2EE DS-00007",  "Wyj\u0105tek podczas ustawiania maksymalnej liczby po\u0142\u0105cze\u0144. Wyj\u0105tek: {0}." },

            { "J2EE DS-00009",  "Wyj\u0105tek podczas ustawiania limitu czasu u\u017cywanego po\u0142\u0105czenia. Wyj\u0105tek: {0}." },

            { "J2EE DS-00010",  "Wyj\u0105tek podczas ustawiania limitu czasu bezczynno\u015bci. Wyj\u0105tek: {0}." },

            { "J2EE DS-00011",  "Wyj\u0105tek podczas ustawiania w\u0142a\u015bciwo\u015bci \"{0}\" mened\u017cera po\u0142\u0105cze\u0144. Wyj\u0105tek: {1}." },

            { "J2EE DS-00012",  "Wyj\u0105tek podczas od\u015bwie\u017cania puli po\u0142\u0105cze\u0144. Wyj\u0105tek: {0}." },

            { "J2EE DS-00013",  "Wyj\u0105tek SQL podczas zatrzymywania \u017ar\u00f3d\u0142a danych Oracle. Wyj\u0105tek: {0}." },

            { "J2EE DS-00014",  "Wyst\u0105pi\u0142 b\u0142\u0105d \"Nie ma takiej metody\" podczas zatrzymywania \u017ar\u00f3d\u0142a danych Oracle. Prawdopodobnie wynika to z u\u017cywania starszej wersji programu obs\u0142ugi, kt\u00f3ry nie implementuje metody \"stop\"." },

            { "J2EE DS-00015",  "Napotkano nieznane zdarzenie: {0}" },

            { "J2EE DS-00008",  "Wyj\u0105tek podczas ustawiania pocz\u0105tkowej pojemno\u015bci. Wyj\u0105tek: {0}." },

            { "J2EE DS-00020",  "Wyj\u0105tek podczas ustawiania w\u0142a\u015bciwo\u015bci \"{0}\" \u017ar\u00f3d\u0142a danych. Wyj\u0105tek: {1}." },

            { "J2EE DS-00021",  "Wyj\u0105tek podczas ustawiania w\u0142a\u015bciwo\u015bci \"{0}\" na \"{1}\" dla \"{2}\". Wyj\u0105tek: {3}." },

            { "J2EE DS-00022",  "Wyj\u0105tek podczas ustawiania u\u017cytkownika na \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00023",  "Wyj\u0105tek podczas ustawiania has\u0142a na \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00024",  "Wyj\u0105tek podczas ustawiania adresu URL na \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00025",  "Wyj\u0105tek SQL podczas tworzenia macierzystego \u017ar\u00f3d\u0142a danych o nazwie \"{0}\". Wyj\u0105tek: {1}" },

            { "J2EE DS-00026",  "Wyj\u0105tek podczas ustawiania minimalnej liczby po\u0142\u0105cze\u0144 dla puli po\u0142\u0105cze\u0144 procesu \u0142\u0105cz\u0105cego \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00027",  "Wyj\u0105tek podczas ustawiania maksymalnej liczby po\u0142\u0105cze\u0144 dla puli po\u0142\u0105cze\u0144 procesu \u0142\u0105cz\u0105cego \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00028",  "Wyj\u0105tek podczas ustawiania limitu czasu oczekiwania dla puli po\u0142\u0105cze\u0144 procesu \u0142\u0105cz\u0105cego \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00029",  "Wyj\u0105tek podczas ustawiania limitu czasu bezczynno\u015bci dla puli po\u0142\u0105cze\u0144 procesu \u0142\u0105cz\u0105cego \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00030",  "Wyj\u0105tek podczas ustawiania schematu puli po\u0142\u0105cze\u0144 dla puli po\u0142\u0105cze\u0144 procesu \u0142\u0105cz\u0105cego \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00031",  "Wyj\u0105tek podczas ustawiania pocz\u0105tkowej pojemno\u015bci dla puli po\u0142\u0105cze\u0144 procesu \u0142\u0105cz\u0105cego \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00040",  "Wyj\u0105tek podczas przetwarzania w\u0142a\u015bciwo\u015bci programu obs\u0142ugi. Wyj\u0105tek: {0}." },

            { "J2EE DS-00041",  "Ustawianie w\u0142a\u015bciwo\u015bci programu obs\u0142ugi... Klucz w\u0142a\u015bciwo\u015bci lub jego warto\u015b\u0107 wynosi Null." },

            { "J2EE DS-00042",  "Ustawianie w\u0142a\u015bciwo\u015bci programu obs\u0142ugi \"{0}\" na \"{1}\"." },

            { "J2EE DS-00050",  "Wyj\u0105tek podczas tworzenia \u017ar\u00f3d\u0142a danych programu obs\u0142ugi dla fabryki po\u0142\u0105cze\u0144 \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00051",  "Wyj\u0105tek podczas ustawiania limitu czasu logowania dla \u017ar\u00f3d\u0142a danych \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00052",  "Wyj\u0105tek podczas ustawiania limitu czasu logowania dla \u017ar\u00f3d\u0142a danych puli po\u0142\u0105cze\u0144 \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00053",  "Wyj\u0105tek podczas ustawiania limitu czasu logowania dla \u017ar\u00f3d\u0142a danych XA \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00054",  "Nieznany obiekt proxy SQL \"{0}\". Nie mo\u017cna ustawi\u0107 interfejsu proxy \"{1}\"." },

            { "J2EE DS-00055",  "Wyj\u0105tek \"Nie znaleziono klasy\" podczas tworzenia interfejsu proxy \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00060",  "W\u0119ze\u0142 g\u0142\u00f3wny nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00061",  "Wyj\u0105tek podczas analizy sk\u0142adniowej zastanych \u017ar\u00f3de\u0142 danych. Wyj\u0105tek: {0}." },

            { "J2EE DS-00062",  "Wyj\u0105tek podczas analizy sk\u0142adniowej odwzorowania zastanych \u017ar\u00f3de\u0142 danych. Wyj\u0105tek: {0}." },

            { "J2EE DS-00070",  "Wyj\u0105tek podczas tworzenia nazwy obiektu dla \"{0}\". Wyj\u0105tek: {1}." },

            { "J2EE DS-00080",  "Wyj\u0105tek podczas uzyskiwania maksymalnej liczby po\u0142\u0105cze\u0144 z puli po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00081",  "Wyj\u0105tek podczas uzyskiwania minimalnej liczby po\u0142\u0105cze\u0144 z puli po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00082",  "Wyj\u0105tek podczas uzyskiwania rozmiar\u00f3w puli po\u0142\u0105cze\u0144 z puli po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00083",  "Wyj\u0105tek podczas uzyskiwania statystyk z pami\u0119ci podr\u0119cznej po\u0142\u0105cze\u0144 jawnych o nazwie \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00090",  "Nazwa statystyki DMS nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00091",  "Typ DMS nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00100",  "Konstruowanie JDBCConnectionStatsImpl: Obiekt Mbean \u017ar\u00f3d\u0142a danych JDBC nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00101",  "Konstruowanie JDBCConnectionStatsImpl: Statystyki po\u0142\u0105cze\u0144 DMS nie mog\u0105 mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00102",  "Wyj\u0105tek \"Niepoprawnie skonstruowana nazwa obiektu\" podczas uzyskiwania obiektu Mbean dla \"{0}\"." },

            { "J2EE DS-00110",  "Konstruowanie nadzorowanego \u017ar\u00f3d\u0142a danych JDBC. Nazwa puli po\u0142\u0105cze\u0144 nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00111",  "Konstruowanie nadzorowanego \u017ar\u00f3d\u0142a danych JDBC. Wywo\u0142anie zwrotne nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00112",  "Konstruowanie nadzorowanego \u017ar\u00f3d\u0142a danych JDBC. Nazwa wywo\u0142anie zwrotne aplikacji nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00113",  "Konstruowanie nadzorowanego \u017ar\u00f3d\u0142a danych JDBC. Nadzorowane \u017ar\u00f3d\u0142o danych nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00114",  "Konstruowanie nadzorowanego \u017ar\u00f3d\u0142a danych JDBC. Konfiguracja nadzorowanego \u017ar\u00f3d\u0142a danych nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00115",  "Wyj\u0105tek podczas testowania po\u0142\u0105czenia nadzorowanego \u017ar\u00f3d\u0142a danych. Wyj\u0105tek: \"{0}\"." },

            { "J2EE DS-00116",  "Wyj\u0105tek podczas zamykania po\u0142\u0105czenia nadzorowanego \u017ar\u00f3d\u0142a danych w trakcie testu po\u0142\u0105czenia. Wyj\u0105tek: \"{0}\"." },

            { "J2EE DS-00120",  "Konstruowanie ManagedJDBCDataSourceCallBackImpl. Nadzorowane \u017ar\u00f3d\u0142o danych nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00121",  "Konstruowanie ManagedJDBCDataSourceCallBackImpl. Konfiguracja nadzorowanego \u017ar\u00f3d\u0142a danych nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00130",  "Wyj\u0105tek podczas testowania po\u0142\u0105czenia macierzystego \u017ar\u00f3d\u0142a danych. Wyj\u0105tek: \"{0}\"." },

            { "J2EE DS-00131",  "Wyj\u0105tek podczas zamykania po\u0142\u0105czenia macierzystego \u017ar\u00f3d\u0142a danych w trakcie testu po\u0142\u0105czenia. Wyj\u0105tek: \"{0}\"." },

            { "J2EE DS-00140",  "Adapter zasob\u00f3w musi by\u0107 implementacj\u0105 \"{0}\"." },

            { "J2EE DS-00141",  "Podczas ustawiania konfiguracji nadzorowanego \u017ar\u00f3d\u0142a danych nie znaleziono puli po\u0142\u0105cze\u0144 o nazwie \"{0}\"." },

            { "J2EE DS-00142",  "Pula po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00150",  "B\u0142\u0105d podczas usuwania puli po\u0142\u0105cze\u0144 \u017ar\u00f3d\u0142a danych podczas zatrzymywania adaptera zasob\u00f3w dla puli o nazwie \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00160",  "Niepoprawna czynno\u015b\u0107 \"{0}\" przy stanie \"{1}\"." },

            { "J2EE DS-00170",  "Wywo\u0142ano isSameRM dla XAResourceWrapper." },

            { "J2EE DS-00180",  "Podczas zatwierdzania xid ma warto\u015b\u0107 Null." },

            { "J2EE DS-00181",  "Niepowodzenie zatwierdzenia." },

            { "J2EE DS-00182",  "Podczas ko\u0144czenia xid ma warto\u015b\u0107 Null." },

            { "J2EE DS-00183",  "Jest niepoprawne wywo\u0142ywanie instrukcji forget dla emulowanego zasobu XA." },

            { "J2EE DS-00184",  "Podczas przygotowywania xid ma warto\u015b\u0107 Null." },

            { "J2EE DS-00185",  "Podczas przygotowywania zatwierdzenie dla po\u0142\u0105czenia fizycznego zako\u0144czy\u0142o si\u0119 niepowodzeniem. Wyj\u0105tek: \"{0}\"." },

            { "J2EE DS-00186",  "Jest niepoprawne wywo\u0142ywanie instrukcji recover dla emulowanego zasobu XA." },

            { "J2EE DS-00187",  "Podczas wycofywania xid ma warto\u015b\u0107 Null." },

            { "J2EE DS-00188",  "Podczas wycofywania wycofanie dla po\u0142\u0105czenia fizycznego zako\u0144czy\u0142o si\u0119 niepowodzeniem. Wyj\u0105tek: \"{0}\"." },

            { "J2EE DS-00190",  "Podczas rozpoczynania xid ma warto\u015b\u0107 Null." },

            { "J2EE DS-00189",  "Po\u0142\u0105czenie fizyczne ma warto\u015b\u0107 Null." },

            { "J2EE DS-00210",  "\u0179r\u00f3d\u0142o danych Oracle XA z obs\u0142ug\u0105 ICC nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00211",  "Wyj\u0105tek podczas uzyskiwania zasobu XA. Program obs\u0142ugi nie obs\u0142uguje uzyskiwania zasobu XA z obiektu po\u0142\u0105czenia. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00212",  "Wyj\u0105tek podczas wykonywania metody getXAResource. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00220",  "\u0179r\u00f3d\u0142o danych Oracle XA nie mo\u017ce mie\u0107 warto\u015bci Null." },

            { "J2EE DS-00230",  "Wyj\u0105tek SQL w initStatementCache podczas zamykania przygotowanej instrukcji. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00231",  "Wyj\u0105tek SQL w destroyStatementCache podczas zamykania przygotowanej instrukcji. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00232",  "Wyj\u0105tek SQL w activateOracleSQLTrace podczas uaktywniania \u015bladu Oracle SQL. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00233",  "Wyj\u0105tek SQL w activateOracleSQLTrace podczas wykonywania instrukcji ko\u0144cowej po uaktywnieniu \u015bladu Oracle SQL. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00234",  "Wyj\u0105tek SQL w deactivateOracleSQLTrace podczas dezaktywowania \u015bladu Oracle SQL. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00235",  "Wyj\u0105tek SQL w deactivateOracleSQLTrace podczas wykonywania instrukcji ko\u0144cowej po zdezaktywowaniu \u015bladu Oracle SQL. Wyj\u0105tek: \"{0}\"" },

            { "J2EE DS-00240",  "Utworzono klas\u0119 dynamicznego izolatora proxy \"{0}\" : superklasa \"{1}\" : cel \"{2}\"." },

            { "J2EE DS-00241",  "Wyj\u0105tek podczas tworzenia klasy dynamicznego izolatora proxy: \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00250",  "Metoda poprzedzaj\u0105ca wywo\u0142anie (invoke) musi zwraca\u0107 typ void i musi mie\u0107 ten sam podpis co metoda \"target\": \"{0}\"." },

            { "J2EE DS-00260",  "Nie mo\u017cna wywo\u0142a\u0107 dla po\u0142\u0105czenia: \"{0}\"." },

            { "J2EE DS-00261",  "Wyj\u0105tek podczas wi\u0105zania uchwytu po\u0142\u0105czenia: \"{0}\"." },

            { "J2EE DS-00262",  "Nie mo\u017cna wywo\u0142a\u0107 metody \"{0}\", gdy jest aktywna globalna transakcja." },

            { "J2EE DS-00263",  "Pr\u00f3ba u\u017cycia zamkni\u0119tego uchwytu: \"{0}\"." },

            { "J2EE DS-00264",  "Pr\u00f3ba u\u017cycia niepoprawnego uchwytu: \"{0}\"." },

            { "J2EE DS-00265",  "Wykryto niezamkni\u0119te po\u0142\u0105czenie: \"{0}\" : \"{1}\"." },

            { "J2EE DS-00266",  "Wykryto kod b\u0142\u0119du krytycznego \"{0}\" podczas obs\u0142ugi wyj\u0105tku SQL: \"{1}\"." },

            { "J2EE DS-00267",  "Wyj\u0105tek podczas przetwarzania b\u0142\u0119du krytycznego. Wyj\u0105tek: \"{0}\"." },

            { "J2EE DS-00270",  "Niezatwierdzona transakcja lokalna: zostanie wykonane zatwierdzenie jawne! Je\u015bli automatyczne zatwierdzanie jest ustawione na warto\u015b\u0107 \"fa\u0142sz\", to po\u0142\u0105czenie powinno zosta\u0107 zatwierdzone jawnie, zanim zostanie wywo\u0142ana instrukcja zamkni\u0119cia." },

            { "J2EE DS-00280",  "Wyj\u0105tek podczas tworzenia konfiguracyjnego XML dla obiektu: \"{0}\". Wyj\u0105tek: \"{1}\"." },

            { "J2EE DS-00310",  "Uzyskiwanie po\u0142\u0105czenia z fabryki po\u0142\u0105cze\u0144: {0}" },

            { "J2EE DS-00311",  "Zwr\u00f3cone z uzyskiwania po\u0142\u0105czenia z fabryki po\u0142\u0105cze\u0144: {0}" },
        };

    /**
     * Returns the static table itself rather than a copy, so every caller receives the same array
     * object. Writing into the returned array or into any of its rows would change the messages
     * seen by every later reader for as long as the class stays loaded. Because the method is
     * protected, subclasses and classes in the oracle.j2ee.datasource package can reach it, but
     * other outside code cannot. It takes no arguments and has no branches, so it cannot return a
     * different table from one call to the next.
     */
    protected Object[][] getContents() {
        // Only the field is read here, with no allocation or lookup, so repeated calls are cheap.
        // The result is never null, because CONTENTS is a final field assigned its array
        // initialiser during class initialisation, before any instance method can run.
        return CONTENTS;
    }
}

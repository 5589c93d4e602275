/*
 * Holds the Portuguese texts for the RMI log messages as one static table of key and pattern
 * pairs, which getContents hands out. The keys are the same fifteen used by the other locale
 * bundles, so one key finds the same message in each language and only the wording changes.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class contains message bundles specific to J2EE RMI
 * component.
 *
 */
 
public class RMIMessageBundle_pt extends LogMessageBundle
    implements RMIMessageIDs 
{
    /**
     * Each row is a key and then its pattern, where {n} stands for the n-th argument. Split
     * literals are joined at compile time with nothing added, so the trailing space in fragments
     * such as the one ending in objecto is the only thing that keeps two words apart. The comma
     * after the last row is legal Java.
     */
    static final private Object[][] CONTENTS = {
        { "J2EE RMI-00001",
          "Foi detectada uma excepção na libertação do objecto " +
          "durante o encerramento da ligação: {0}" },
        { "J2EE RMI-00002",
          "Erro na inicialização do servidor de ORMI " +
                          "{0} na porta {1}: {2}" },
        { "J2EE RMI-00003",
          "Nome de utilizador ou senha inválida para " +
          "{0} ({1}). Falha na autenticação." },
        { "J2EE RMI-00004",
          "Nome de utilizador ou senha inválida para " +
          "{0} ({1}). Falha na autenticação." },
        { "J2EE RMI-00005",
          "A permissão de entrada em sessão não foi concedida a " +
          "{0} ({1})" },
        { "J2EE RMI-00006",
          "Incapaz de associar {0} com o valor ''{1}'': {2}" },
        { "J2EE RMI-00007",
          "{0}, {1}" },
        { "J2EE RMI-00008",
          "{0}" },
        { "J2EE RMI-00009",
          "Excepção devolvida pelo servidor remoto: {0}" },

        // Tunneling Messages
        { "J2EE RMI-01001",
          "A enviar um pedido de RMI por túnel para {0}" },
        { "J2EE RMI-01002",
          "A enviar um pedido de RMI por túnel para {0}\n{1}" },
        { "J2EE RMI-01003",
          "Foi recebida uma resposta de RMI por túnel de {0}" },
        { "J2EE RMI-01004",
          "Foi recebida uma resposta de RMI por túnel de {0}\n{1}" },
        { "J2EE RMI-01005",
          "A enviar autorização de RMI por túnel: {0}" },
        { "J2EE RMI-01006",
          "Incapaz de definir a Configuração de SSL para túneis: {0}" },
    };

    protected Object[][] getContents()
    {
        // The static array itself is returned, not a copy.
        return CONTENTS;
    }
}

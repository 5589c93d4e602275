/*
 * Holds the Brazilian Portuguese texts for the RMI log messages in a static table of key and
 * pattern pairs that getContents returns. The keys repeat those of the sibling bundles, so code
 * picks a message by key and gets this wording when this locale applies.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class contains message bundles specific to J2EE RMI
 * component.
 *
 */
 
public class RMIMessageBundle_pt_BR extends LogMessageBundle
    implements RMIMessageIDs 
{
    /**
     * Placeholders go by position, so a translation may reorder them. The 00002 text places {1}
     * and {2} before {0}, yet callers still pass their arguments in the same order as for every
     * other language.
     */
    static final private Object[][] CONTENTS = {
        { "J2EE RMI-00001",
          "Exceção detectada ao lançar o objeto quando a conexão está sendo desativada: {0}" },
        { "J2EE RMI-00002",
               "Erro ao iniciar porta {1}: {2} do servidor ORMI " +
                          "{0} " },
        { "J2EE RMI-00003",
          "Nome do usuário ou senha inválida para " +
          "{0} ({1}). Falha na autenticação." },
        { "J2EE RMI-00004",
          "Nome do usuário ou senha inválida para " +
          "{0} ({1}). Falha na autenticação." },
        { "J2EE RMI-00005",
          "Permissão de login não concedida para " +
          "{0} ({1})" },
        { "J2EE RMI-00006",
          "Não é possível associar {0} ao valor ''{1}'': {2}" },
        { "J2EE RMI-00007",
          "{0}, {1}" },
        { "J2EE RMI-00008",
          "{0}" },
        { "J2EE RMI-00009",
          "Exceção retornada pelo servidor remoto: {0}" },

        // Tunneling Messages
        { "J2EE RMI-01001",
          "Enviando uma solicitação RMI tunelada para {0}" },
        { "J2EE RMI-01002",
          "Enviando uma solicitação RMI tunelada para {0}\n{1}" },
        { "J2EE RMI-01003",
          "Recebida a resposta do RMI tunelada de {0}" },
        { "J2EE RMI-01004",
          "Recebida a resposta do RMI tunelada de {0}\n{1}" },
        { "J2EE RMI-01005",
          "Enviando autorização tunelada do RMI: {0}" },
        { "J2EE RMI-01006",
          "Não é possível configurar o SSL Config para tunelamento: {0}" },
    };

    /**
     * Gives back the shared static array, so a write into it would change the text for every later
     * lookup.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}

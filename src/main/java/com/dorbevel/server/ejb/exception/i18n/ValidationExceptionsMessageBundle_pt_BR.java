/*
 * Holds Brazilian Portuguese text for EJB validation messages. ResourceBundle.getBundle reaches it
 * for the pt_BR locale by the class-name suffix, and may fall back to a pt or base bundle as the
 * parent. The constants are the keys, CONTENTS pairs each key with a pattern, and getContents
 * passes that table to ListResourceBundle to build its key map on first use.
 */
package com.dorbevel.server.ejb.exception.i18n;

import java.util.ListResourceBundle;

public class ValidationExceptionsMessageBundle_pt_BR  extends ListResourceBundle
{
    /**
     * Each value is the real lookup key and must be the same string in every language bundle. The
     * series skips from 0010 to 0018.
     */
    public static final String MISSING_EJB_NAME      = "0001";
    public static final String MISSING_EJB_CLASS     = "0002";
    public static final String UNABLE_TO_LOAD_BEAN_CLASS = "0003";
    public static final String UNABLE_TO_RESOLVE_EJB_ANNOT = "0004";
    public static final String EJB_ANNOT_RESOLVES_TO_MULT = "0005";
    public static final String MIN_EXCEEDS_MAX = "0006";
    public static final String UNKNOWN_JAR_IN_MESS_DEST_LINK = "0007";
    public static final String DEST_LINK_TARGET_MISMATCH = "0008";
    public static final String UNKNOWN_DEST_LINK = "0009";
    public static final String UNKNOWN_SEC_IDENTITY = "0010";
    public static final String UNEXPECTED_HOME_METHOD = "0018";
    public static final String STATELESS_CREATE_METHOD_ARGS = "0019";
    public static final String MUST_THROW_REMOTEEXCEPTION = "0020";
    public static final String MUST_THROW_CREATEEXCEPTION = "0021";
    public static final String MUST_RETURN_TYPE = "0022";
    public static final String MUST_HAVE_INIT_METHOD = "0023";
    public static final String MULTIPLE_INIT_METHOD = "0024";

    private static final Object[][] CONTENTS = {
        { "SPEC_SECTION",              ", consulte a seção {0} da especificação do EJB {1}"},
        { MISSING_EJB_NAME,            "{0} - Bean com nome ejb não encontrado"},
        { MISSING_EJB_CLASS,           "{0} - Bean com classe ejb não encontrada"},
        { UNABLE_TO_LOAD_BEAN_CLASS,   "{0} - Não é possível carregar classe ejb {1}"},
        { UNABLE_TO_RESOLVE_EJB_ANNOT, "{0} - Não é possível resolver anotação @EJB {1}"},
        { EJB_ANNOT_RESOLVES_TO_MULT,  "{0} - A anotação @EJB {1} resolve para mais de um bean possível"},
        { MIN_EXCEEDS_MAX,             "{0} - instâncias mínimas \"{1}\" não podem exceder instâncias máximas \"{2}\""},
        { UNKNOWN_JAR_IN_MESS_DEST_LINK, "{0} - ejb-jar desconhecido \"{1}\" mencionado em link de destino de mensagem para referência \"{2}\""},
        { DEST_LINK_TARGET_MISMATCH,  "{0} - N\u00e3o correspond\u00eancia de alvo de link de destino com <message-destination-ref> \"{1}\": O objeto-alvo deve ser de tipo compat\u00edvel com o tipo declarado no descritor de montagem. O tipo de refer\u00eancia \u00e9 {2}, mas o tipo-alvo \u00e9 {3}"},
        { UNKNOWN_DEST_LINK,          "{0} - link de destino de mensagem {1} para referência ou MDB {2} deve ser compatível com o nome de um destino definido por um elemento <message-destination> no descritor de montagem"},
        { UNKNOWN_SEC_IDENTITY,        "{0} - Nenhuma atribuição com o nome \"{1}\" como especificado em <security-identity>"},
        { UNEXPECTED_HOME_METHOD,      "{0} - Método inesperado {1} na interface do home"},
        { STATELESS_CREATE_METHOD_ARGS,"{0} - Métodos de criação stateless não podem declarar argumentos: {1}"},
        { MUST_THROW_REMOTEEXCEPTION,  "{0} - O método {1} deve gerar java.rmi.RemoteException"},
        { MUST_THROW_CREATEEXCEPTION,  "{0} - O método {1} deve gerar javax.ejb.CreateException"},
        { MUST_RETURN_TYPE,            "{0} - O método {1} deve retornar o tipo {2}"},
        { MUST_HAVE_INIT_METHOD,       "{0} - O método {1} deve ter o método init ou o método ejbCreate na classe de bean"},
        { MULTIPLE_INIT_METHOD,        "{0} - Os beans de sessão stateful não podem ter vários métodos init: {1}"}
    };

    /**
     * Returns the shared array as is. Keys not found here go to the parent bundle, and
     * MissingResourceException results if none has them.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}

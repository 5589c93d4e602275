/*
 * Holds the element names and fixed text values of the EJB deployment descriptor as String
 * constants, so that parsers and writers compare and emit the same spellings. Being interface
 * fields they are implicitly public, static and final and are inlined as compile-time constants. A
 * class can use them qualified, as EJBRelationship does with DESCRIPTION_TAG, or unqualified by
 * implementing the interface. Most names ending in _TAG are element names; the others are the text
 * a given element may hold or, in the activation-config group, property names.
 */
package com.dorbevel.server.ejb.deployment;

public interface EJBJarXMLTags
{
    /**
     * Descriptive elements shared by many descriptor entries; this single declaration defines all
     * four constants.
     */
    final public static String
        DESCRIPTION_TAG = "description",
        DISPLAY_NAME_TAG = "display-name",
        SMALL_ICON_TAG = "small-icon",
        LARGE_ICON_TAG = "large-icon";

    final public static String EJB_NAME_TAG = "ejb-name";
    final public static String EJB_CLASS_TAG = "ejb-class";
    final public static String SECURITY_IDENTITY_TAG = "security-identity";
    final public static String SECURITY_ROLE_REF_TAG = "security-role-ref";
    final public static String TIMEOUT_METHOD_TAG = "timeout-method";
    final public static String METHOD_TAG = "method";
    final public static String METHOD_NAME_TAG = "method-name";
    final public static String METHOD_PARAMS_TAG = "method-params";
    final public static String METHOD_PARAM_TAG = "method-param";
    /**
     * Despite lacking the _TAG suffix, this is an element name like its neighbours.
     */
    final public static String MAPPED_NAME = "mapped-name";
    final public static String CALLBACK_LISTENER_TAG = "callback-listener";

    /**
     * Element names for lifecycle callbacks and interceptors; a callback element holds the class
     * and method tags declared just below.
     */
    final public static String POST_CONSTRUCT_TAG = "post-construct";
    final public static String PRE_DESTROY_TAG = "pre-destroy";
    final public static String POST_ACTIVATE_TAG = "post-activate";
    final public static String PRE_PASSIVATE_TAG = "pre-passivate";
    final public static String LIFECYCLE_CALLBACK_CLASS_TAG = "lifecycle-callback-class";
    final public static String LIFECYCLE_CALLBACK_METHOD_TAG = "lifecycle-callback-method";
    final public static String INTERCEPTOR_TAG = "interceptor";
    final public static String INTERCEPTORS_TAG = "interceptors";
    final public static String INTERCEPTOR_CLASS_TAG = "interceptor-class";
    final public static String INTERCEPTOR_ORDER_TAG = "interceptor-order";


    final public static String AROUND_INVOKE_METHOD_TAG = "around-invoke";
    /**
     * The value is the bare name class, so a match on it is only meaningful inside an
     * around-invoke element.
     */
    final public static String AROUND_INVOKE_CLASS_TAG = "class";

    final public static String INTERCEPTOR_BINDING_TAG = "interceptor-binding";
    final public static String EXCLUDE_DEFAULT_INTERCEPTORS_TAG = "exclude-default-interceptors";
    final public static String EXCLUDE_CLASS_INTERCEPTORS_TAG = "exclude-class-interceptors";

    final public static String APPLICATION_EXCEPTION_TAG = "application-exception";
    final public static String EXCEPTION_CLASS_TAG = "exception-class";
    final public static String ROLLBACK_TAG = "rollback";

    /**
     * The remote home interface is written under the element home, not remote-home, so the
     * constant name and its value differ.
     */
    final public static String REMOTE_HOME_TAG = "home";
    final public static String REMOTE_INTF_TAG = "remote";
    final public static String BUSINESS_REMOTE_TAG = "business-remote";
    final public static String LOCAL_HOME_TAG = "local-home";
    final public static String LOCAL_INTF_TAG = "local";
    final public static String BUSINESS_LOCAL_TAG = "business-local";


    final public static String SESSION_TAG = "session";
    final public static String SESSION_TYPE_TAG = "session-type";
    /**
     * Stateful and Stateless are the allowed text of session-type, not element names.
     */
    final public static String SESSION_TYPE_STATEFUL = "Stateful";
    final public static String SESSION_TYPE_STATELESS = "Stateless";
    /**
     * transaction-type takes Bean or Container; the Required through Never values are container
     * transaction attribute names, kept in the same group.
     */
    final public static String TX_TYPE_TAG = "transaction-type";
    final public static String TX_TYPE_BEAN = "Bean";
    final public static String TX_TYPE_CONTAINER = "Container";
    final public static String TX_TYPE_REQUIRED = "Required";
    final public static String TX_TYPE_REQUIRES_NEW = "RequiresNew";
    final public static String TX_TYPE_MANDATORY = "Mandatory";
    final public static String TX_TYPE_SUPPORTS = "Supports";
    final public static String TX_TYPE_NOT_SUPPORTED = "NotSupported";
    final public static String TX_TYPE_NEVER = "Never";

    final public static String SERVICE_ENDPOINT_TAG = "service-endpoint";

    final public static String INIT_METHOD_TAG= "init-method";
    final public static String REMOVE_METHOD_TAG = "remove-method";
    final public static String BEAN_METHOD_TAG= "bean-method";
    final public static String RETAIN_IF_EXCEPTION_TAG = "retain-if-exception";
    final public static String CREATE_METHOD_TAG ="create-method";

    final public static String ENTITY_TAG = "entity";
    final public static String PERSISTENCE_TYPE_TAG = "persistence-type";
    /**
     * These share their strings with TX_TYPE_BEAN and TX_TYPE_CONTAINER, so which constant applies
     * depends on the element being read, persistence-type here.
     */
    final public static String PERSISTENCE_TYPE_BEAN = "Bean";
    final public static String PERSISTENCE_TYPE_CONTAINER = "Container";
    final public static String CMP_VERSION_TAG = "cmp-version";
    /**
     * Text values of cmp-version.
     */
    final public static String CMP_VERSION_1_X = "1.x";
    final public static String CMP_VERSION_2_X = "2.x";
    /**
     * PRIMKEY_CLASS_TAG and PRIM_KEY_CLASS_TAG differ only by a hyphen (primkey-class versus
     * prim-key-class), so the one used must match the spelling in the descriptor being read.
     */
    final public static String PRIMKEY_CLASS_TAG = "primkey-class";
    /**
     * Value of the primary key class element when the key class is left unknown.
     */
    final public static String PRIMKEY_CLASS_UNKNOWN = "java.lang.Object";
    final public static String PRIM_KEY_CLASS_TAG = "prim-key-class";
    final public static String REENTRANT_TAG = "reentrant";
    final public static String CMP_FIELD_TAG = "cmp-field";
    final public static String PRIMKEY_FIELD_TAG = "primkey-field";
    final public static String ABSTRACT_SCHEMA_NAME_TAG = "abstract-schema-name";
    final public static String QUERY_TAG = "query";

    final public static String MESSAGE_DRIVEN_TAG = "message-driven";
    final public static String MESSAGE_SELECTOR_TAG = "message-selector";
    final public static String ACKNOWLEDGE_MODE_TAG = "acknowledge-mode";
    /**
     * Text values of acknowledge-mode.
     */
    final public static String AUTO_ACKNOWLEDGE = "Auto-acknowledge";
    final public static String DUPS_OK_ACKNOWLEDGE = "Dups-ok-acknowledge";
    final public static String MESSAGE_DRIVEN_DESTINATION_TAG = "message-driven-destination";
    final public static String DESTINATION_TYPE_TAG = "destination-type";
    final public static String SUBSCRIPTION_DURABILITY_TAG = "subscription-durability";
    /**
     * Text values of subscription-durability.
     */
    final public static String DURABLE = "Durable";
    final public static String NON_DURABLE = "NonDurable";

    final public static String MESSAGING_TYPE_TAG = "messaging-type";
    final public static String MESSAGE_DESTINATION_TYPE_TAG="message-destination-type";
    final public static String MESSAGE_DESTINATION_LINK_TAG="message-destination-link";

    final public static String ACTIVATION_CONFIG_TAG = "activation-config";
    final public static String ACTIVATION_CONFIG_PROPERTY_TAG = "activation-config-property";
    /**
     * From here on the strings are camel-case property names carried inside
     * activation-config-property, not element names. Several mirror older elements, such as
     * acknowledgeMode for acknowledge-mode and messageSelector for message-selector.
     */
    final public static String ACTIVATION_CONFIG_ACKNOWLEDGE_MODE = "acknowledgeMode";
    final public static String ACTIVATION_CONFIG_DESTINATION_TYPE = "destinationType";
    final public static String ACTIVATION_CONFIG_MESSAGE_SELECTOR = "messageSelector";
    final public static String ACTIVATION_CONFIG_SUBSCRIPTION_NAME = "subscriptionName";
    final public static String ACTIVATION_CONFIG_DURABILITY = "subscriptionDurability";
    final public static String ACTIVATION_CONFIG_DESTINATION_NAME = "destinationName";
    final public static String ACTIVATION_CONFIG_CONNECTION_FACTORY = "connectionFactoryJndiName";
    final public static String ACTIVATION_CONFIG_MAX_DELIVERY_CNT = "maxDeliveryCnt";
    final public static String ACTIVATION_CONFIG_TRANSACTION_TIMEOUT = "transactionTimeout";
    final public static String ACTIVATION_CONFIG_RECEIVER_THREADS = "receiverThreads";
}

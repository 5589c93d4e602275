/*
 * Gathers as named Class constants the annotation types, and one marker interface, that EJB
 * deployment code checks for on bean classes and members. Code implementing or referring to this
 * interface can compare against these fields instead of writing out each class literal. Every
 * field is a class literal, so each referenced class must be on the classpath when the interface
 * is loaded.
 */
package com.dorbevel.server.ejb.deployment;

public
interface EJBJarAnnotations {

  /**
   * Object.class, for code that needs a Class value representing the top of a class hierarchy.
   */
  public final static Class         OBJECT                             = java.lang.Object.class;

  /**
   * TRANSACTION_ATTR_ANNOTATION and TX_ATTRIBUTE_ANNOTATION both hold
   * javax.ejb.TransactionAttribute, so a test against either one matches the same annotation.
   */
  public final static Class         TRANSACTION_ATTR_ANNOTATION        = javax.ejb.TransactionAttribute.class;
  public final static Class         TRANSACTION_MGMT_ANNOTATION        = javax.ejb.TransactionManagement.class;
  public final static Class         EJB_ANNOTATION                     = javax.ejb.EJB.class;
  public final static Class         EJBS_ANNOTATION                    = javax.ejb.EJBs.class;
  public final static Class         RESOURCE_ANNOTATION                = javax.annotation.Resource.class;
  public final static Class         RESOURCES_ANNOTATION               = javax.annotation.Resources.class;
  /**
   * The four interceptor constants cover binding interceptors, opting out of default or
   * class-level interceptors, and marking the around-invoke method.
   */
  public final static Class         INTERCEPTORS_ANNOTATION            = javax.interceptor.Interceptors.class;
  public final static Class         EXCLUDE_DEFAULT_INTERCEPTORS_ANNOTATION   = javax.interceptor.ExcludeDefaultInterceptors.class;
  public final static Class         EXCLUDE_CLASS_INTERCEPTORS_ANNOTATION =javax.interceptor.ExcludeClassInterceptors.class;
  public final static Class         AROUND_INVOKE_ANNOTATION           = javax.interceptor.AroundInvoke.class;
  public final static Class         TX_ATTRIBUTE_ANNOTATION            = javax.ejb.TransactionAttribute.class;
  /**
   * Security annotations for method permissions, run-as identity and declared roles.
   */
  public final static Class         ROLES_ALLOWED_ANNOTATION           = javax.annotation.security.RolesAllowed.class;
  public final static Class         PERMIT_ALL_ANNOTATION              = javax.annotation.security.PermitAll.class;
  public final static Class         RUN_AS_ANNOTATION                  = javax.annotation.security.RunAs.class;
  public final static Class         DENY_ALL_ANNOTATION                = javax.annotation.security.DenyAll.class;
  public final static Class         DECLARE_ROLES_ANNOTATION           = javax.annotation.security.DeclareRoles.class;
  /**
   * The singular and plural forms of the persistence annotations are both listed, since the plural
   * form wraps several of the singular one.
   */
  public final static Class         PERSISTENCE_UNIT_ANNOTATION        = javax.persistence.PersistenceUnit.class;
  public final static Class         PERSISTENCE_UNITS_ANNOTATION       = javax.persistence.PersistenceUnits.class;
  public final static Class         PERSISTENCE_CONTEXT_ANNOTATION     = javax.persistence.PersistenceContext.class;
  public final static Class         PERSISTENCE_CONTEXTS_ANNOTATION    = javax.persistence.PersistenceContexts.class;
  public final static Class         APPLICATION_EXCEPTION_ANNOTATION   = javax.ejb.ApplicationException.class;

  /**
   * Lifecycle callback annotations, including the passivation and activation callbacks.
   */
  public final static Class         POST_CONSTRUCT_ANNOTATION          = javax.annotation.PostConstruct.class;
  public final static Class         PRE_DESTROY_ANNOTATION             = javax.annotation.PreDestroy.class;
  public final static Class         PRE_PASSIVATE_ANNOTATION           = javax.ejb.PrePassivate.class;
  public final static Class         POST_ACTIVATE_ANNOTATION           = javax.ejb.PostActivate.class;
  public final static Class         TIMEOUT_ANNOTATION                 = javax.ejb.Timeout.class;
  public final static Class         INIT_ANNOTATION                    = javax.ejb.Init.class;
  /**
   * The bean-defining annotations, with the message-driven one listed separately below.
   */
  public final static Class         STATEFUL_ANNOTATION                = javax.ejb.Stateful.class;
  public final static Class         STATELESS_ANNOTATION               = javax.ejb.Stateless.class;
  public final static Class         REMOVE_ANNOTATION                  = javax.ejb.Remove.class;
  public final static Class         LOCAL_ANNOTATION                   = javax.ejb.Local.class;
  public final static Class         REMOTE_ANNOTATION                  = javax.ejb.Remote.class;
  public final static Class         LOCAL_HOME_ANNOTATION              = javax.ejb.LocalHome.class;
  public final static Class         REMOTE_HOME_ANNOTATION             = javax.ejb.RemoteHome.class;

  public final static Class         WEB_SERVICE_ANNOTATION             = javax.jws.WebService.class;

  /**
   * java.rmi.Remote is an interface, not an annotation, so it can be used to test whether a
   * business interface extends it.
   */
  public final static Class         REMOTE_CLASS                       = java.rmi.Remote.class;

  /**
   * Deployment annotation types from outside the javax packages, one each for stateful, stateless
   * and message-driven beans.
   */
  public final static Class         STATEFUL_DEPLOYMENT                = oracle.j2ee.ejb.StatefulDeployment.class;
  public final static Class         STATELESS_DEPLOYMENT               = oracle.j2ee.ejb.StatelessDeployment.class;
  public final static Class         MESSAGE_DRIVEN_ANNOTATION          = javax.ejb.MessageDriven.class;
  public final static Class         MESSAGE_DRIVEN_DEPLOYMENT          = oracle.j2ee.ejb.MessageDrivenDeployment.class;
}

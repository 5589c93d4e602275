/*
 * Holds the Class objects for the Java EE annotation types covering resource, EJB, web-service and
 * persistence references, security roles, run-as identity and the post-construct and pre-destroy
 * lifecycle callbacks, as constants shared through this interface.
 */
package com.dorbevel.server.http.deployment;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.annotation.Resources;
import javax.annotation.security.DeclareRoles;
import javax.annotation.security.RunAs;
import javax.ejb.EJB;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceUnit;
import javax.xml.ws.WebServiceRef;

public interface WARAnnotations
{
  public static final Class RESOURCE_ANNOTATION = Resource.class;
  
  public static final Class RESOURCES_ANNOTATION = Resources.class;

  public static final Class EJB_ANNOTATION = EJB.class;

  public static final Class WEB_SERVICE_REF_ANNOTATION = WebServiceRef.class;

  public static final Class PERSISTENCE_UNIT_ANNOTATION = PersistenceUnit.class;

  public static final Class PERSISTENCE_CONTEXT_ANNOTATION = PersistenceContext.class;

  public static final Class DECLARE_ROLES_ANNOTATION = DeclareRoles.class;

  public static final Class RUN_AS_ANNOTATION = RunAs.class;

  public static final Class PRE_DESTROY_ANNOTATION = PreDestroy.class;

  public static final Class POST_CONSTRUCT_ANNOTATION = PostConstruct.class;
  
  /**
   * Unlike the other constants, this is not an annotation type but the root class
   * java.lang.Object.
   */
  public static final Class OBJECT = java.lang.Object.class;
  
}

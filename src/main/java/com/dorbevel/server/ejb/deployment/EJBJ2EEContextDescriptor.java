package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.ejb.interceptor.UserInterceptor;
import com.dorbevel.util.AbstractDescribable;

import java.util.Iterator;
import java.util.List;

import oracle.oc4j.configuration.J2EEContextConfigDelegate;
import oracle.oc4j.configuration.J2EEContextDescriptor;

/**
 * this class contains a summary of the J2EEComponentDescripor settings
 */
public class EJBJ2EEContextDescriptor
  implements J2EEContextDescriptor

{
  /**
   * Holds either the bean's own delegate or a merged one built in initialize; every getter reads
   * from it.
   */
  private J2EEContextConfigDelegate configDelegate;

  public EJBJ2EEContextDescriptor(BeanDescriptor beanDescriptor) {
    initialize(beanDescriptor);
  }


  /**
   * Without user interceptors, the bean's delegate is used directly. Otherwise a fresh delegate
   * collects the bean's references first, then each interceptor's in list order, so the getters
   * also cover names declared on interceptors.
   */
  protected void initialize(BeanDescriptor beanDescriptor) {
    // init the descriptor from the config
    if (beanDescriptor.getInterceptorManager().getUserInterceptorsList().isEmpty()){
    	configDelegate = beanDescriptor.getConfigDelegate();
    } else{
    	// The anonymous AbstractDescribable gives the merged delegate an owner of its own instead
    	// of the bean.
    	configDelegate = new J2EEContextConfigDelegate(new AbstractDescribable(){});
    	
    	configDelegate.addReferences(beanDescriptor.getConfigDelegate());
    	
    	//retrieve the UserInterceptors references from all the UserInteceptors applied on a ejb
    	Iterator iter = beanDescriptor.getInterceptorManager().getUserInterceptorsList().iterator();
    	while (iter.hasNext()) {
    		UserInterceptor userIterceptor = (UserInterceptor)iter.next();
    		InterceptorDescriptor interceptor = userIterceptor.getInterceptorDescriptor() ;
    		configDelegate.addReferences(interceptor.getConfigDelegate());
    	} 
    }
  }

  /**
   * option element used to describe this context.
   * @return String
   */
  public String getDisplayName(){
    return configDelegate.getDisplayName();
  }

  /**
   * list of the environment-entry elements
   * @see EnvironmentEntry
   * @return List
   */
  public List getEnvironmentEntries(){
    return configDelegate.getEnvironmentEntries();
  }

  /**
   * list of the resource-ref elements
   * @see ResourceReference
   * @return List
   */
  public List getResourceReferences(){
    return configDelegate.getResourceReferences();
  }

  /**
   * list of the resource-env-ref elements
   * @see ResourceEnvironmentReference
   * @return List
   */
  public List getResourceEnvironmentReferences(){
    return configDelegate.getResourceEnvironmentReferences();
  }

  /**
   * list of the message-destination-ref elements
   * @see DestinationReference
   * @return List
   */
  public List getDestinationReferences(){
    return configDelegate.getDestinationReferences();
  }

  /**
   * list of the mapping elements for <ejb-ref>
   * @see EJBReference
   * @return List
   */
  public List getEJBReferences(){
    return configDelegate.getEJBReferences();
  }

  /**
   * list of the mapping elements for <service-ref>
   * @see ServiceReferenceDescriptor
   * @return List
   */
  public List getServiceReferences() {
    return configDelegate.getServiceReferences();
  }

  /**
   * list of the PersistenceUnitReference's
   * @return List
   */
  public List getPersistenceUnitReferences() {
    return configDelegate.getPersistenceUnitReferences();
  }

  /**
   * list of the PersistenceContextReference's
   * @return List
   */
  public List getPersistenceContextReferences() {
    return configDelegate.getPersistenceContextReferences();
  }
}

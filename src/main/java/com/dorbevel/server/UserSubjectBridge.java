package com.dorbevel.server;

import com.dorbevel.security.AbstractGroup;
import com.dorbevel.security.AbstractUser;
import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.security.Principal;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.j2ee.util.TraceLogger;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;
import oracle.security.jazn.oc4j.SubjectUtil;

/**
 *  Translate between our two representations of a principal with credentials:
 *  User and javax.security.auth.Subject.
 *  See getInstance()
 */

public class UserSubjectBridge
{ 

  /**
   * Created eagerly. The protected constructor lets subclasses override newUser, newGroup and
   * pickUserPrincipal.
   */
  private static final UserSubjectBridge s_singleton = new UserSubjectBridge();
  private static final Logger s_logger = TraceLogger.getLogger(UserSubjectBridge.class);
  
  protected UserSubjectBridge() {};
  
  /**
   * Get the singleton instance
   * @return the singleton instance
   */
  public static UserSubjectBridge getInstance() {
    return s_singleton;
  }
   
  /**
   * Convert a Subject into a V2 User.
   * @param subject the Subject with a complete set of Principal objects
   * @return the User representing delegating to subject. If null == subject return null.
   *  The result is an instance of a subclass of AbstractUser based on the 
   * Principal for the delegate or the selected User principal.
   */
  public User toUser(Subject subject) {
        
    if (null == subject) return null;
    
    // which one in the set of principals is the user
    Principal userPrincipal = pickUserPrincipal(subject);
    // If the Subject has no authenticated user principal, the result is null rather than a User
    // without a principal.
    if (null == userPrincipal) return null;
    

    // Every other principal becomes a group of this user unless the loop returns early.
    User user = newUser(userPrincipal);
    
    // add the rest
    Iterator iter = subject.getPrincipals().iterator();
    // The first principal that is already a User is returned as is. The PrincipalUser built above,
    // and any groups added to it so far, are then dropped.
    while (iter.hasNext()) {
      Principal p = (Principal) iter.next();
      if (p instanceof User) {
        // we have a user
        return (User) p;
      }
      // skip userPrincipal
      if (userPrincipal == p) continue;
      
      // add other groups
      user.addToGroup(newGroup(p));      
    }
    return user;
    
  }
  
  /**
   * Return a Subject with an instance of the delegate (or the User itself) as the Subject User Principal and 
   * zero or more Principals for each group in user.getGroups() as the group Principals in a new instance of Subject.
   * 
   * @param user the user to convert
   * @return A fresh Subject with zero or more elements in the Set<Principal> return by subject.getPrincipals or
   *  null if null == user. 
   */
  public Subject toSubject(User user) {
    
    if (null == user) return null;
    
    // if it is a JAZN user, simply return the actual Subject
    if (user instanceof JAZNUserAdaptor) {
      // A JAZN adaptor's own Subject is returned directly, without copying. Only a null Subject
      // falls through to building a new one.
      Subject subject = ((JAZNUserAdaptor)user).getSubject();
      if (null != subject) return subject;
      
      // else - even though it implements the JAZNUserAdaptor interface
      // it does not necessarily return a real JAZN User object in its getSubject method
      s_logger.log(Level.FINE, "Subject in JAZNUserAdaptor null");
      // build a subject with the base user itself as principal
    }
    
    // Subject with the base user itself as principal
    // use com.dorbevel.security.* class to represent the user and its groups.
    Subject subject = new Subject();
    
    // the base
    subject.getPrincipals().add(user);
    

    // add the base user's groups as principals to the subject 
    try {

      // A null group set leaves only the user principal. If reading groups throws, the failure is
      // logged at INFO and the Subject keeps whatever was added before it.
      Set groups = user.getGroups();
      if (null != groups) {
        Iterator iter = groups.iterator();
        while (iter.hasNext()) { 
          addPrincipalToSubject(subject, (Principal) iter.next());
        }
      }
    }
    catch (Exception e) {
      s_logger.log(Level.INFO, "caught exception in user.getGroups() - unable to build full Subject for user {0}", user);
    }
    return subject;
  }

  
  /**
   * Add a principal to a subject, skipping Users 
   * @param subject the subject
   * @param p the principal (may be User or PrincipalGroup)
   */
  private void addPrincipalToSubject(Subject subject, Principal p) {
    // do not add users - they have or may have subprincipals
    // do add groups
    if (p instanceof User) return;
    
    // use the delegated principal, mainly for the group-of-groups case
    if (p instanceof PrincipalGroup) {
      // The PrincipalGroup wrapper is unwrapped, so the Subject holds the principal it was created
      // from.
      subject.getPrincipals().add(((PrincipalGroup) p).getPrincipal());
    }
    else
    {
      subject.getPrincipals().add(p);
    }    
  }

  /**
   * Subclass of com.dorbevel.security.AbstractUser that delegates
   * to the Principal it is created from.
   */
  static class PrincipalUser extends AbstractUser {
    private Principal m_delegate;
    public PrincipalUser(Principal p) {
      // The name is copied from the delegate once at construction; p must be non-null.
      super(p.getName());
      m_delegate = p;
    }
    public Principal getPrincipal() { return m_delegate; }    
    public String toString() { return m_delegate.toString(); }

    /**
     * Equality is decided by the wrapped principal's equals.
     */
    public boolean equals(Object another) { return m_delegate.equals(another); }
    
  }
  
  /**
   * Subclass of com.dorbevel.security.AbstractGroup that delegates
   * to the Principal it is created from.
   */
  static class PrincipalGroup extends AbstractGroup {
    private Principal m_delegate;
    public PrincipalGroup(Principal p) {
      super(p.getName());
      m_delegate = p;
    }
    public Principal getPrincipal() { return m_delegate; }
    public String toString() { return m_delegate.toString(); }

    public boolean equals(Object another) { return m_delegate.equals(another); }
  }
    
  /**
   * Create a User that saves the Principal.
   * This can be overridden by subclasses to create more powerful instances.
   * @param delegate the Principal
   * @return a PrincipalUser delegating to the given Principal
   */
  protected User newUser(Principal delegate) {
    return new PrincipalUser(delegate);
  }

  protected Group newGroup(Principal delegate) {
    return new PrincipalGroup(delegate);
  }
  
  /**
   * Pick the Authenticated User. See SubjectUtil.getAuthenticatedUser.
   */
  protected Principal pickUserPrincipal(Subject subject) {
    return SubjectUtil.getAuthenticatedUser(subject);
  }
}

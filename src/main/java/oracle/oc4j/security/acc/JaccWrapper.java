package oracle.oc4j.security.acc;

import com.dorbevel.security.User;
import com.dorbevel.server.UserSubjectBridge;

import java.security.CodeSource;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;

import javax.ejb.EnterpriseBean;
import javax.security.jacc.EJBMethodPermission;
import javax.security.jacc.PolicyContext;
import javax.xml.soap.SOAPMessage;

/**
 * Access to the JACC provider of an application: whether JACC is on (a provider is configured
 * through javax.security.jacc.policy.provider), and the check of an EJB method permission for a
 * user against the installed policy in the application's policy context.
 */
public class JaccWrapper
{
  private final String contextId;

  public JaccWrapper(String contextId)
  {
    this.contextId = contextId;
  }

  public static boolean isJaccEnabled()
  {
    return System.getProperty("javax.security.jacc.policy.provider") != null;
  }

  public boolean authorizeEJB(EJBMethodPermission permission, User user, Object[] params, EnterpriseBean bean, SOAPMessage message)
  {
    String previous = PolicyContext.getContextID();
    PolicyContext.setContextID(contextId);
    try
    {
      Principal[] principals = UserSubjectBridge.getInstance().toSubject(user).getPrincipals().toArray(new Principal[0]);
      ProtectionDomain domain = new ProtectionDomain(new CodeSource(null, (java.security.cert.Certificate[]) null), null, null, principals);
      return Policy.getPolicy().implies(domain, permission);
    }
    finally
    {
      PolicyContext.setContextID(previous);
    }
  }
}

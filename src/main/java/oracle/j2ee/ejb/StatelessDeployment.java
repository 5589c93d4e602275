package oracle.j2ee.ejb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The server's deployment settings of a stateless session bean class, as its
 * orion-ejb-jar.xml &lt;session-deployment&gt; would give them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatelessDeployment
{
  /** The JNDI location of the bean's home; the bean's name when empty. */
  String location() default "";
}

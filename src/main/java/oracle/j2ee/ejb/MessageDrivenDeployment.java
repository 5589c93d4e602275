package oracle.j2ee.ejb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The server's deployment settings of a message-driven bean class, as its
 * orion-ejb-jar.xml &lt;message-driven-deployment&gt; would give them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageDrivenDeployment
{
  /** The JNDI location of the destination the bean consumes. */
  String destinationLocation() default "";

  /** The JNDI location of the connection factory of that destination. */
  String connectionFactoryLocation() default "";
}

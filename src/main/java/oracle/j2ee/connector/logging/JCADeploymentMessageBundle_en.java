/*
 * Exposes JCADeploymentMessageBundle under the English suffix, inheriting all its content
 * unchanged.
 */
package oracle.j2ee.connector.logging;

public class JCADeploymentMessageBundle_en extends JCADeploymentMessageBundle
{
}

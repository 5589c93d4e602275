/*
 * Exercises the EJB deployment layer against small inline descriptors: ejbJar builds a one-bean
 * ejb-jar.xml around caller-supplied tags, parse turns text into a DOM root, and failure feeds an
 * orion-ejb-jar.xml through an existing EJBPackage and reports the exception message or null. The
 * first test reuses one package, so later Oracle descriptors apply to the bean already declared;
 * it checks method-permission resolution, writes the package to disk and rereads it, and matches
 * exact error texts. The other tests cover callback lookup across an override and
 * EJBTimerSchedule's next-fire arithmetic and text form.
 */
package com.dorbevel.server.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorbevel.server.ejb.deployment.EJBPackage;
import com.dorbevel.server.ejb.deployment.InterceptorDescriptor;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The descriptor rules the deployment rests on, and the calendar of calendar timers.
 */
public class EJBDescriptorRulesTest
{
  private static Element parse(String xml) throws Exception
  {
    return XMLUtils.getDocument(new InputSource(new StringReader(xml)), null, null, true).getDocumentElement();
  }

  private static String ejbJar(String beanTags, String assembly)
  {
    return "<ejb-jar><enterprise-beans><session><ejb-name>S</ejb-name><ejb-class>x.S</ejb-class><session-type>Stateless</session-type>"
           + beanTags + "</session></enterprise-beans><assembly-descriptor>" + assembly + "</assembly-descriptor></ejb-jar>";
  }

  /**
   * Parsing also sits inside the try, so malformed XML comes back as a message too; a null result
   * means the descriptor was accepted.
   */
  private static String failure(EJBPackage pkg, String orion)
  {
    try
    {
      pkg.parseOracleEJBJarXML(parse(orion));
      return null;
    }
    catch (Exception e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void descriptorTagsAttributesAndPermissions() throws Exception
  {
    EJBPackage pkg = new EJBPackage(null, "m.jar");
    // Five grants on bean S: user on every method, admin on hashCode, unchecked on toString, and
    // both admin and unchecked on notify.
    String permissions = "<method-permission><role-name>user</role-name><method><ejb-name>S</ejb-name><method-name>*</method-name></method></method-permission>"
      + "<method-permission><role-name>admin</role-name><method><ejb-name>S</ejb-name><method-name>hashCode</method-name></method></method-permission>"
      + "<method-permission><unchecked/><method><ejb-name>S</ejb-name><method-name>toString</method-name></method></method-permission>"
      + "<method-permission><role-name>admin</role-name><method><ejb-name>S</ejb-name><method-name>notify</method-name></method></method-permission>"
      + "<method-permission><unchecked/><method><ejb-name>S</ejb-name><method-name>notify</method-name></method></method-permission>";
    // An empty mapped-name followed by a second one must not make parsing throw.
    pkg.parseEJBJarXML(parse(ejbJar("<mapped-name/><mapped-name>ignored</mapped-name>", permissions)));
    // A grant naming the method wins over the wildcard, so hashCode yields only admin and not user
    // as well; equals, named nowhere, falls back to the wildcard's user.
    assertEquals(Collections.singleton("admin"), pkg.getPermittedRoles("S", Object.class.getMethod("hashCode"), 3));
    assertEquals(Collections.singleton("user"), pkg.getPermittedRoles("S", Object.class.getMethod("equals", Object.class), 3));
    assertNull("unchecked", pkg.getPermittedRoles("S", Object.class.getMethod("toString"), 3));
    // Unchecked outranks a role granted on the same method, and null here means no role check.
    assertNull("unchecked beside a role", pkg.getPermittedRoles("S", Object.class.getMethod("notify"), 3));

    assertNull(failure(pkg, "<orion-ejb-jar><enterprise-beans><session-deployment name=\"S\" pool-cache-timeout=\"never\" max-instances=\"3\"/></enterprise-beans>"
                            + "<assembly-descriptor><security-role-mapping name=\"admin\"><user name=\"carol\"/><group name=\"staff\"/>"
                            + "</security-role-mapping></assembly-descriptor></orion-ejb-jar>"));
    // The text "never" is stored as -1.
    assertEquals(-1, pkg.getBean("S").getCacheTimeout());
    File written = File.createTempFile("orion-ejb-jar", ".xml");
    pkg.writeOracleEJBJarXML(written);
    String xml = new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8);
    // Writing back restores the attribute text "never" rather than the stored -1.
    assertTrue(xml, xml.contains("max-instances=\"3\"") && xml.contains("pool-cache-timeout=\"never\""));
    assertTrue("a user mapping stays a user", xml.contains("<user name=\"carol\"/>") && xml.contains("<group name=\"staff\"/>"));
    // The location holds an escaped ampersand; the reread below would fail if the writer did not
    // escape it again.
    assertNull(failure(pkg, "<orion-ejb-jar><enterprise-beans><session-deployment name=\"S\" location=\"ejb/a&amp;b\"/></enterprise-beans></orion-ejb-jar>"));
    pkg.writeOracleEJBJarXML(written);
    assertNull("the written file reads back", failure(pkg, new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8)));
    assertEquals("ejb/a&b", pkg.getBean("S").getLocation());

    // Bean S is already known from the ejb-jar parse, so only the unknown attribute is at fault.
    assertEquals("Unknown <session-deployment> attribute: colour, see section 22.5 of the EJB 2.1 specification",
                 failure(pkg, "<orion-ejb-jar><enterprise-beans><session-deployment name=\"S\" colour=\"red\"/></enterprise-beans></orion-ejb-jar>"));
    assertEquals("Illegal pool-cache-timeout value: '30s', must be numeric or 'never'",
                 failure(pkg, "<orion-ejb-jar><enterprise-beans><session-deployment name=\"S\" pool-cache-timeout=\"30s\"/></enterprise-beans></orion-ejb-jar>"));
    try
    {
      // Appends a Stateful session-type and splices a relationships block after enterprise-beans;
      // multiplicity Few must raise InstantiationException, and any other exception type escapes
      // the test.
      new EJBPackage(null, "m.jar").parseEJBJarXML(parse(ejbJar("<session-type>Stateful</session-type>", "")
        .replace("</enterprise-beans>", "</enterprise-beans><relationships><ejb-relation><ejb-relationship-role><multiplicity>Few</multiplicity>"
                 + "</ejb-relationship-role></ejb-relation></relationships>")));
      fail("an illegal multiplicity");
    }
    catch (InstantiationException e)
    {
      assertEquals("Illegal multiplicity value: Few (Must be 'One' or 'Many'), see section 22.5 of the EJB 2.1 specification", e.getMessage());
    }
  }

  public static class BaseBean
  {
    @javax.annotation.PostConstruct
    void init()
    {
    }
  }

  /**
   * This init is package-private in the same package, so it overrides BaseBean.init but carries no
   * annotation.
   */
  public static class OverridingBean extends BaseBean
  {
    void init()
    {
    }
  }

  @Test
  public void overriddenCallbackMethodIsCalledOnce()
  {
    InterceptorDescriptor bean = new InterceptorDescriptor((String) null);
    bean.readAnnotations(OverridingBean.class);
    // A single entry shows that the inherited annotated init and its override count as one
    // callback.
    assertEquals(1, bean.getCallbackMethods(OverridingBean.class, InterceptorDescriptor.CALLBACK_TAGS[0], false).size());
  }

  @Test
  public void calendarTimerSchedule()
  {
    Calendar monday = Calendar.getInstance();
    // Clearing first drops the current milliseconds, so the start is exactly 10:00:00.000 and the
    // +15000 below is exact.
    monday.clear();
    monday.set(2026, Calendar.DECEMBER, 14, 10, 0, 0);
    Calendar next = Calendar.getInstance();
    // Six fields, seconds first, fire at 9:30:00 on week days 1-5; from Monday 10:00 that day's
    // 9:30 has passed, so the next fire is the following day at 9:30.
    next.setTimeInMillis(new EJBTimerSchedule("0 30 9 * * 1-5").next(monday.getTimeInMillis()));
    assertEquals(15, next.get(Calendar.DAY_OF_MONTH));
    assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
    assertEquals(30, next.get(Calendar.MINUTE));
    // Both -1 and null render as "*", while strings pass through unchanged.
    assertEquals("*/15 * * * *", EJBTimerSchedule.toText(new Object[] { "*/15", -1, null, -1, "*" }));
    // Five fields, seconds first, fire every 15 seconds; from 10:00:00.001 the next multiple of 15
    // is 10:00:15, 15000 ms after the start.
    assertEquals(monday.getTimeInMillis() + 15000, new EJBTimerSchedule("*/15 * * * *").next(monday.getTimeInMillis() + 1));
    try
    {
      // 61 lies outside the 0-59 minute range, so the constructor must throw
      // IllegalArgumentException.
      new EJBTimerSchedule("0 61 * * *");
      fail("minute 61");
    }
    catch (IllegalArgumentException expected)
    {
    }
  }
}

/*
 * Checks message selectors through JMSServerUtils: Selector.parse builds a selector that matches a
 * message, check refuses malformed selectors with InvalidSelectorException, and compare treats
 * selectors that differ only in spacing and keyword case as equal. Conditions use three-valued
 * logic: a missing property or a mismatched type gives unknown, which selects nothing.
 */
package com.dorbevel.server.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.jms.InvalidSelectorException;

import org.junit.Test;

/**
 * The rules of message selectors.
 */
public class JMSServerUtilsTest
{
  private static boolean matches(String selector, DorbevelMessage m) throws Exception
  {
    // Parses and evaluates in one step, so a parse failure throws from here.
    return JMSServerUtils.Selector.parse(selector).matches(m);
  }

  @Test
  public void selectorsEvaluateWithThreeValuedLogic() throws Exception
  {
    DorbevelMessage m = new DorbevelTextMessage();
    m.setStringProperty("color", "red");
    m.setIntProperty("size", 7);
    m.setDoubleProperty("weight", 2.5);
    m.setJMSType("car");
    m.setJMSPriority(6);
    assertTrue(matches("color = 'red' AND size BETWEEN 5 AND 10", m));
    // Worked: size 7 gives 7 * 2 + 1 = 15, and weight 2.5 gives 2.5 / 2 = 1.25 < 1.5.
    assertTrue(matches("size * 2 + 1 = 15 AND weight / 2 < 1.5", m));
    assertTrue(matches("color IN ('blue', 'red') AND JMSType LIKE 'c_r' AND JMSPriority > 4", m));
    // The escaped pattern matches strings starting with a literal "r%"; "red" does not, so NOT
    // LIKE holds.
    assertTrue(matches("color NOT LIKE 'r\\%%' ESCAPE '\\'", m));
    // Both sides are false: color is "red" and 7 lies between 5 and 10.
    assertFalse(matches("color <> 'red' OR size NOT BETWEEN 5 AND 10", m));
    // An absent property is unknown: neither the condition nor its negation selects.
    assertFalse(matches("missing = 1", m));
    assertFalse(matches("NOT (missing = 1)", m));
    assertTrue(matches("missing IS NULL AND color IS NOT NULL", m));
    // Unknown OR true is true, so one known match is enough.
    assertTrue(matches("missing = 1 OR size = 7", m));
    // A property of another type than the literal never compares.
    assertFalse(matches("color = 1", m) || matches("NOT (size = '7')", m));
    // A boolean property alone is a condition; two strings only compare for (in)equality.
    m.setBooleanProperty("urgent", true);
    m.setStringProperty("shade", "blue");
    assertTrue(matches("urgent", m));
    // Ordering two strings is unknown, so neither the comparison nor its negation selects.
    assertFalse(matches("color > shade", m) || matches("NOT (color >= shade)", m));
  }

  @Test
  public void badSelectorsAreRefusedAndEqualOnesCompare() throws Exception
  {
    // Each string is malformed, so check must throw InvalidSelectorException for every one.
    for (String bad : new String[] { "color = ", "color = 'red' AND", "'a' > 'b'", "size +", "NOT 5", "color IN (1, 2)", "a LIKE b", "(a = 1", "a LIKE 'r%' ESCAPE" })
    {
      try
      {
        JMSServerUtils.check(bad);
        fail(bad);
      }
      catch (InvalidSelectorException e)
      {
        // refused
      }
    }
    assertTrue(JMSServerUtils.compare("a=1 and b='x'", "  a = 1 AND b = 'x'"));
    assertFalse(JMSServerUtils.compare("a = 1", "a = 2"));
    // A selector of blanks only is checked to the empty string.
    assertEquals("", JMSServerUtils.check("  "));
  }
}

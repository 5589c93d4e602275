/*
 * Feeds argument lists to CommandParser.parseArguments and checks the accepted values, the
 * rejected combinations and the instance name rule behind them.
 */
package oracle.oc4j.admin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The instance tools' argument parsing and instance name rule.
 */
public class CommandParserTest
{
  /**
   * Arrays.asList is fixed-size, so the arguments are copied into an ArrayList before parsing.
   */
  private CommandParser parse(String... args) throws CreationException
  {
    CommandParser parser = new CommandParser();
    parser.parseArguments(new ArrayList(Arrays.asList(args)));
    return parser;
  }

  /**
   * Passes only when parsing throws CreationException; any other exception propagates and fails
   * the test.
   */
  private void refused(String... args)
  {
    try
    {
      parse(args);
      fail("accepted " + Arrays.asList(args));
    }
    catch (CreationException expected)
    {
    }
  }

  @Test
  public void options() throws Exception
  {
    // Option names match regardless of case, as -INSTANCENAME shows, and the protocol value comes
    // back lower-cased.
    CommandParser p = parse("-INSTANCENAME", "i1", "-protocol", "HTTP", "-httpPort", "8888", "-noCloneHome");
    assertEquals("i1", p.getInstanceName());
    assertEquals("http", p.getProtocol());
    assertEquals("8888", p.getPort());
    assertFalse(p.needCloneHome());
    refused("-groupName", "g");
    // -instanceName needs a value, and a following option is not taken as that value.
    refused("-instanceName");
    refused("-instanceName", "-groupName");
    refused("-instanceName", "i1", "-httpPort", "80a");
    refused("-instanceName", "i1", "-protocol", "ftp");
    refused("-instanceName", "i1", "-bogus");
  }

  @Test
  public void instanceNames()
  {
    assertTrue(ConfigUtils.isValidName("my_inst-2"));
    assertFalse(ConfigUtils.isValidName("a/b"));
    assertFalse(ConfigUtils.isValidName("a b"));
    assertFalse(ConfigUtils.isValidName("caf\u00e9"));
    // The parser itself applies the name rule, so a colon is rejected at parse time.
    refused("-instanceName", "a:b");
  }
}

/*
 * Parses JMS message selectors into a tree of evaluator nodes; it also picks the listening port
 * and builds the copy of an expired message. A recursive-descent Parser splits the text into
 * tokens. Then or, and, not, comparison, sum, product, unary and primary each take one precedence
 * level, loosest first, and build their nodes through node(). Each node has a kind, checked at
 * parse time, an eval lambda run for each message, and a canonical text. check and compare use
 * only that text, while Selector.matches runs the tree, where an unknown (null) value flows
 * through and3, compare and the operators.
 */
package com.dorbevel.server.jms;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

/**
 * Server-side helpers: message selectors (the SQL-92 conditional expressions of JMS), the
 * listening port and the wrapping of expired messages.
 */
final class JMSServerUtils
{
  private JMSServerUtils()
  {
  }

  /**
   * Parses a selector and returns its canonical form; an empty selector gives "".
   * @exception InvalidSelectorException when it is badly formed
   */
  static String check(String selector) throws JMSException
  {
    // Every comparison and logical step wraps its operands in parentheses with single spaces, so
    // "a=1 and b>2" gives "((a = 1) AND (b > 2))".
    Selector s = Selector.parse(selector);
    return s == null ? "" : s.toString();
  }

  /** Whether two selectors have one canonical form. */
  static boolean compare(String s1, String s2) throws JMSException
  {
    // Only the canonical texts are compared, so "a = 1" and "(a=1)" match, both giving "(a = 1)";
    // an invalid selector on either side throws rather than returning false.
    return check(s1).equals(check(s2));
  }

  /** The port to listen to: the process manager's, when it gives one, else the configured one. */
  static int getPort(int port)
  {
    // The system property is read only when JMSServer.IN_OPMN is set; its value is trimmed and
    // parsed, so a non-numeric value throws NumberFormatException instead of falling back to port.
    String opmn = JMSServer.IN_OPMN ? System.getProperty(JMSServer.OPMN_JMS_PORT) : null;
    return opmn == null ? port : Integer.parseInt(opmn.trim());
  }

  /**
   * The copy of an expired message that goes to the exception queue: it no longer expires and
   * names where it expired (the destination, and for a topic "#" and the subscription).
   */
  static DorbevelMessage wrapExpired(DorbevelMessage msg, ConsumerInfo cons) throws JMSException
  {
    DorbevelMessage copy = msg.copy();
    // The copy is made writable before the property setters and setJMSExpiration run on it.
    copy.setReadOnly(false);
    // For a queue, or with no consumer, the value is the bare destination name; for a topic
    // consumer it is the name, "#" and the consumer's key.
    copy.setStringProperty("JMSXExpiredFrom", JMSUtils.getName(msg.getJMSDestination())
                           + (cons == null || !cons.destination.isTopic() ? "" : "#" + cons.getKey()));
    copy.setLongProperty("JMSXExpiration", msg.getJMSExpiration());
    // The old expiration is saved in JMSXExpiration first; 0 then means the copy never expires.
    copy.setJMSExpiration(0);
    return copy;
  }

  /**
   * A parsed selector. Its conditions are evaluated with SQL's three values: an unknown
   * (null) result does not select the message.
   */
  static final class Selector
  {
    /**
     * The top node, whose kind parse has checked to be 'b' or '?'.
     */
    private final Node root;

    private Selector(Node root) { this.root = root; }

    /** null for an empty selector. */
    static Selector parse(String text) throws InvalidSelectorException
    {
      // Blank or null text counts as no selector.
      if (JMSUtils.isNull(text))
        return null;
      Parser p = new Parser(text);
      Node n = p.or();
      // or() stops at the first token it cannot use, so leftovers such as the ")" in "a = 1)" are
      // rejected here.
      if (p.pos < p.tokens.size())
        throw p.error("unexpected " + p.tokens.get(p.pos));
      // A bare number or string such as "5" parses but is not a condition; an identifier alone
      // passes, since its type is only known per message.
      if (n.kind() != 'b' && n.kind() != '?')
        throw new InvalidSelectorException("Not a condition: " + text);
      return new Selector(n);
    }

    boolean matches(DorbevelMessage m)
    {
      // Only a true result selects; false, unknown (null) and a non-Boolean value from a bare
      // identifier all reject the message.
      return Boolean.TRUE.equals(root.eval(m));
    }

    public String toString() { return root.toString(); }
  }

  /** A node of a selector; kind is 'b' (boolean), 'n' (number), 's' (string) or '?' (identifier). */
  private interface Node
  {
    Object eval(DorbevelMessage m);
    char kind();
  }

  private static final class Parser
  {
    /**
     * Tokens are made once, in the constructor; pos is the cursor that the grammar methods
     * advance, and text is kept for error messages.
     */
    final List<String> tokens = new ArrayList<String>();
    int pos;
    final String text;

    /**
     * The alternatives are a quoted literal with '' for a quote, a number (optional fraction,
     * exponent and type suffix, or starting with '.'), a name that may hold dots, or an operator;
     * keywords come through as names, and a leading minus is an operator token.
     */
    private static final Pattern TOKEN = Pattern.compile(
      "\\s*(?:('(?:[^']|'')*')|([0-9]+\\.?[0-9]*(?:[eE][-+]?[0-9]+)?[lLfFdD]?|\\.[0-9]+(?:[eE][-+]?[0-9]+)?)|([A-Za-z_$][A-Za-z0-9_$.]*)|(<>|<=|>=|[=<>+\\-*/(),]))");

    Parser(String text) throws InvalidSelectorException
    {
      this.text = text;
      java.util.regex.Matcher m = TOKEN.matcher(text);
      int at = 0;
      while (at < text.length())
      {
        // Trailing blanks end the text; without this the pattern, which needs a token after its
        // optional whitespace, would fail on them.
        if (text.substring(at).trim().isEmpty())
          break;
        // find may match further on, so the match must start here; in "a ! b" the search from 1
        // matches " b" at 3, which is reported.
        if (!m.find(at) || m.start() != at)
          throw new InvalidSelectorException("Bad selector at " + at + ": " + text);
        // The group includes the leading whitespace that \s* consumed.
        tokens.add(m.group().trim());
        at = m.end();
      }
    }

    InvalidSelectorException error(String what)
    {
      return new InvalidSelectorException("Bad selector (" + what + "): " + text);
    }

    /**
     * Gives "" past the last token, so lookahead never goes out of range and primary can report
     * the end.
     */
    private String peek() { return pos < tokens.size() ? tokens.get(pos) : ""; }

    /**
     * The comparison ignores case, so and, And and AND are one keyword.
     */
    private boolean accept(String word)
    {
      if (peek().equalsIgnoreCase(word))
      {
        pos++;
        return true;
      }
      return false;
    }

    private void expect(String word) throws InvalidSelectorException
    {
      if (!accept(word))
        throw error(word + " expected");
    }

    /**
     * Each operand of OR, AND and NOT must be a condition or an identifier; a number or string
     * operand throws the given error.
     */
    private static Node bool(Node n, InvalidSelectorException e) throws InvalidSelectorException
    {
      if (n.kind() != 'b' && n.kind() != '?')
        throw e;
      return n;
    }

    Node or() throws InvalidSelectorException
    {
      Node left = and();
      // Left to right: "a OR b OR c" builds "((a OR b) OR c)"; OR binds loosest, below AND.
      while (accept("OR"))
        left = logic("OR", bool(left, error("OR needs conditions")), bool(and(), error("OR needs conditions")));
      return left;
    }

    Node and() throws InvalidSelectorException
    {
      Node left = not();
      while (accept("AND"))
        left = logic("AND", bool(left, error("AND needs conditions")), bool(not(), error("AND needs conditions")));
      return left;
    }

    Node not() throws InvalidSelectorException
    {
      if (accept("NOT"))
      {
        Node n = bool(not(), error("NOT needs a condition"));
        // NOT recurses into itself, so NOT NOT a is allowed, and it applies to a whole comparison;
        // a non-Boolean operand stays unknown.
        return node('b', "NOT " + n, m -> { Object v = n.eval(m); return v instanceof Boolean ? !(Boolean) v : null; });
      }
      return comparison();
    }

    Node comparison() throws InvalidSelectorException
    {
      Node left = sum();
      String op = peek().toUpperCase(Locale.ENGLISH);
      if (op.equals("=") || op.equals("<>") || op.equals("<") || op.equals(">") || op.equals("<=") || op.equals(">="))
      {
        pos++;
        Node right = sum();
        // Kinds must match unless a side is an identifier, so 'x' = 1 fails at parse time but a =
        // 'x' waits for the message.
        if (left.kind() != '?' && right.kind() != '?' && left.kind() != right.kind())
          throw error("cannot compare " + left + " with " + right);
        // Strings and booleans allow only = and <>; an identifier holding a string under < is left
        // to compare, which returns unknown.
        if ((left.kind() == 'b' || left.kind() == 's' || right.kind() == 'b' || right.kind() == 's') && !op.equals("=") && !op.equals("<>"))
          throw error(op + " compares numbers only");
        return node('b', "(" + left + " " + op + " " + right + ")", m -> compare(op, left.eval(m), right.eval(m)));
      }
      // This is the infix NOT before BETWEEN, IN or LIKE; if none of these follows, the check
      // further down throws.
      boolean negate = accept("NOT");
      if (accept("BETWEEN"))
      {
        Node low = sum();
        // This AND belongs to BETWEEN, and high is a sum, so "x BETWEEN 1 AND 3 AND y" still
        // leaves "AND y" to and().
        expect("AND");
        Node high = sum();
        String s = "(" + left + (negate ? " NOT" : "") + " BETWEEN " + low + " AND " + high + ")";
        return node('b', s, m -> {
          // left is evaluated twice, once per bound, and either test may be unknown.
          Object a = compare(">=", left.eval(m), low.eval(m)), b = compare("<=", left.eval(m), high.eval(m));
          Object r = and3(a, b);
          // NOT flips only a known result: with x = 5 the range test is false, so NOT BETWEEN
          // gives true; an unknown result stays unknown.
          return negate && r != null ? !(Boolean) r : r;
        });
      }
      if (accept("IN"))
      {
        expect("(");
        List<String> values = new ArrayList<String>();
        // At least one literal is required, so "IN ()" throws, and only quoted strings are
        // accepted.
        do
        {
          String t = peek();
          if (!t.startsWith("'"))
            throw error("IN takes string literals");
          pos++;
          values.add(unquote(t));
        }
        while (accept(","));
        expect(")");
        String s = "(" + left + (negate ? " NOT" : "") + " IN " + values + ")";
        return node('b', s, m -> {
          Object v = left.eval(m);
          // A missing or non-string value makes IN unknown, and NOT IN as well.
          if (!(v instanceof String))
            return null;
          // With values [a, b] and v "b", contains is true, so IN gives true and NOT IN gives
          // false.
          return values.contains(v) != negate;
        });
      }
      if (accept("LIKE"))
      {
        String t = peek();
        // The pattern must be a literal, so it can be compiled once, at parse time.
        if (!t.startsWith("'"))
          throw error("LIKE takes a string literal");
        pos++;
        String pattern = unquote(t);
        String escape = null;
        if (accept("ESCAPE"))
        {
          String e = peek();
          if (!e.startsWith("'"))
            throw error("ESCAPE takes a string literal");
          escape = unquote(e);
          pos++;
          // The length is checked after unquoting, so '''' (one quote) counts as one character.
          if (escape.length() != 1)
            throw error("ESCAPE takes one character");
        }
        Pattern regex = like(pattern, escape);
        String s = "(" + left + (negate ? " NOT" : "") + " LIKE '" + pattern + "'" + (escape == null ? "" : " ESCAPE '" + escape + "'") + ")";
        return node('b', s, m -> {
          Object v = left.eval(m);
          // A missing or non-string value makes LIKE unknown.
          return v instanceof String ? regex.matcher((String) v).matches() != negate : null;
        });
      }
      if (negate)
        throw error("BETWEEN, IN or LIKE expected after NOT");
      if (accept("IS"))
      {
        boolean not = accept("NOT");
        expect("NULL");
        // IS NULL and IS NOT NULL always give true or false, never unknown.
        return node('b', "(" + left + " IS " + (not ? "NOT " : "") + "NULL)", m -> (left.eval(m) == null) != not);
      }
      // A bare sum is returned unchanged; bool() or Selector.parse decides whether it may stand as
      // a condition.
      return left;
    }

    Node sum() throws InvalidSelectorException
    {
      Node left = product();
      // + and - bind looser than * and /, and both work left to right, so "a - b - c" is ((a - b)
      // - c).
      while (peek().equals("+") || peek().equals("-"))
      {
        String op = tokens.get(pos++);
        left = arithmetic(op, left, product());
      }
      return left;
    }

    Node product() throws InvalidSelectorException
    {
      Node left = unary();
      while (peek().equals("*") || peek().equals("/"))
      {
        String op = tokens.get(pos++);
        left = arithmetic(op, left, unary());
      }
      return left;
    }

    Node unary() throws InvalidSelectorException
    {
      if (accept("-"))
        return arithmetic("-", node('n', "0", m -> 0L), unary());
      // A unary plus is dropped.
      accept("+");
      return primary();
    }

    Node primary() throws InvalidSelectorException
    {
      String t = peek();
      if (t.isEmpty())
        throw error("unexpected end");
      pos++;
      // Parentheses restart at or(), and the inner node is returned as it is, so the canonical
      // text keeps only the parentheses that nodes add.
      if (t.equals("("))
      {
        Node n = or();
        expect(")");
        return n;
      }
      if (t.startsWith("'"))
      {
        String s = unquote(t);
        // The node's text is the token as written, with its quotes and doubled quotes; its value
        // is the unquoted string.
        return node('s', t, m -> s);
      }
      if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.')
      {
        Number n = number(t);
        // The canonical text is the parsed value, so "1.50" becomes "1.5" and "1L" becomes "1".
        return node('n', String.valueOf(n), m -> n);
      }
      String upper = t.toUpperCase(Locale.ENGLISH);
      if (upper.equals("TRUE") || upper.equals("FALSE"))
        return node('b', upper, m -> Boolean.valueOf(upper));
      for (String reserved : new String[] { "NOT", "AND", "OR", "BETWEEN", "LIKE", "IN", "IS", "NULL", "ESCAPE" })
        if (upper.equals(reserved))
          throw error(t + " is reserved");
      // The tokenizer reads "a.b" as one name, so it is rejected here.
      if (t.indexOf('.') >= 0)
        throw error("bad identifier " + t);
      // The value is looked up for each message at evaluation time, so its type is unknown until
      // then.
      return node('?', t, m -> m.getSelectorValue(t));
    }

    private Number number(String t) throws InvalidSelectorException
    {
      try
      {
        // A trailing type letter is dropped; an all-digit body becomes a Long and anything else a
        // Double, so "5" is 5L while "5.0" and "1e3" are doubles.
        String body = t.replaceAll("[lLfFdD]$", "");
        if (body.matches("[0-9]+"))
          return Long.valueOf(body);
        return Double.valueOf(body);
      }
      catch (NumberFormatException e)
      {
        // This also covers a digit run too long for a long.
        throw error("bad number " + t);
      }
    }

    private Node arithmetic(String op, Node left, Node right) throws InvalidSelectorException
    {
      // Only strings and booleans are refused at parse time; identifiers are checked per message,
      // where a non-number gives unknown.
      if (left.kind() == 's' || left.kind() == 'b' || right.kind() == 's' || right.kind() == 'b')
        throw error(op + " takes numbers");
      return node('n', "(" + left + " " + op + " " + right + ")", m -> {
        Object a = left.eval(m), b = right.eval(m);
        if (!(a instanceof Number) || !(b instanceof Number))
          return null;
        // Any float or double operand, or a division, switches to double, so 7 / 2 gives 3.5 while
        // 7 * 2 gives the long 14; dividing by zero yields infinity or NaN instead of throwing.
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float || op.equals("/"))
        {
          double x = ((Number) a).doubleValue(), y = ((Number) b).doubleValue();
          return op.equals("+") ? x + y : op.equals("-") ? x - y : op.equals("*") ? x * y : x / y;
        }
        long x = ((Number) a).longValue(), y = ((Number) b).longValue();
        // Long results wrap on overflow, as Java long arithmetic does.
        return op.equals("+") ? x + y : op.equals("-") ? x - y : x * y;
      });
    }

    private static Node logic(String op, Node left, Node right)
    {
      return node('b', "(" + left + " " + op + " " + right + ")", m -> {
        Object a = left.eval(m), b = right.eval(m);
        if (op.equals("AND"))
          return and3(a, b);
        // OR is true when either side is true, even if the other is unknown; it is false only when
        // both sides are known, and unknown otherwise.
        if (Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b))
          return true;
        return a instanceof Boolean && b instanceof Boolean ? (Object) false : null;
      });
    }
  }

  /**
   * SQL AND: false when either side is false, even against unknown; true only when both are
   * Booleans (so both true); else null, with non-Boolean values counting as unknown.
   */
  private static Object and3(Object a, Object b)
  {
    if (Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b))
      return false;
    return a instanceof Boolean && b instanceof Boolean ? (Object) true : null;
  }

  private static Object compare(String op, Object a, Object b)
  {
    // A missing side makes any comparison unknown.
    if (a == null || b == null)
      return null;
    int c;
    // Numbers compare by double value, so the long 1 equals the double 1.0.
    if (a instanceof Number && b instanceof Number)
      c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    else if (a.getClass() == b.getClass() && (a instanceof String || a instanceof Boolean))
    {
      // Strings and booleans of one class have no order, so <, >, <= and >= are unknown; values of
      // different classes, such as a string and a number, are unknown for every operator.
      if (!op.equals("=") && !op.equals("<>"))
        return null;
      c = a.equals(b) ? 0 : 1;
    }
    else
      return null;
    switch (op)
    {
      case "=": return c == 0;
      case "<>": return c != 0;
      case "<": return c < 0;
      case ">": return c > 0;
      case "<=": return c <= 0;
      // default covers >=, the only operator left.
      default: return c >= 0;
    }
  }

  private static String unquote(String t)
  {
    // The outer quotes are stripped and each '' becomes ', so 'it''s' gives it's.
    return t.substring(1, t.length() - 1).replace("''", "'");
  }

  /**
   * Builds a regex from a LIKE pattern: % becomes .*, _ becomes ., and every other character is
   * quoted so that regex symbols match themselves.
   */
  private static Pattern like(String pattern, String escape)
  {
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++)
    {
      char c = pattern.charAt(i);
      // The escape character takes the next character literally, so with escape \ the pattern 10\%
      // matches only 10%; an escape character at the very end falls through to the branches below.
      if (escape != null && c == escape.charAt(0) && i + 1 < pattern.length())
        re.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
      else if (c == '%')
        re.append(".*");
      else if (c == '_')
        re.append('.');
      else
        re.append(Pattern.quote(String.valueOf(c)));
    }
    // DOTALL lets % and _ match line breaks; the caller uses matches(), so the pattern must cover
    // the whole value.
    return Pattern.compile(re.toString(), Pattern.DOTALL);
  }

  /**
   * A single-method interface, so the parser's lambdas can be passed to node().
   */
  private interface Eval { Object eval(DorbevelMessage m); }

  /**
   * Joins a kind, a canonical text and an evaluator into a Node; its toString gives the text that
   * check and compare use.
   */
  private static Node node(char kind, String text, Eval eval)
  {
    return new Node()
    {
      public Object eval(DorbevelMessage m) { return eval.eval(m); }
      public char kind() { return kind; }
      public String toString() { return text; }
    };
  }
}

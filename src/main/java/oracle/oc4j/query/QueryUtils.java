package oracle.oc4j.query;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Properties;

import oracle.classloader.query.ReportQuery;

public class QueryUtils {
	/**
	 * Filled on the first call to getEnvProperties and then reused, so every caller gets the same
	 * Properties object and sees any change made to it.
	 */
	private static Properties envs = null;
		
	public static final String javaHome = 
		System.getProperty("java.home");	
	public final static String osName =
		System.getProperty("os.name").toLowerCase(Locale.US);

	public final static String pathSep =
		System.getProperty("path.separator");

	/**
	 * True if DOS file name conventions should be followed
	 */
	public final static boolean isDos =
		pathSep.equals(";")&&osName.indexOf("netware")<=-1;
			
	/**
	 * The end-of-line character(s) for this OS
	 */
	public final static String EOL =
		System.getProperty("line.separator");

	/**
	 * get a cached properties object of the current process's environment
	 *
	 * @return	a properties object of all environment variables
	 *
	 * @throws Exception	in the event a IO resource problem is hit
	 */
	public static Properties getEnvProperties() throws Exception {
		// Only the first call spawns a subprocess. Later calls return the cached object, so
		// environment changes made after that first call are not seen.
		if (envs == null) {
			envs = getEnvs();
		}

		return envs;
	}

	/**
	 * load the environment from an invocation of env/set in the current getRuntime()
	 *
	 * @return	a Properties object of env vars of the current process
	 * @throws Exception	forwarded IO exception from from File and Runtime access
	 */
	private static Properties getEnvs() throws Exception {
		String tempFilePath = File.createTempFile("temp", ".env", new File(VMStat.tmpDirName))
			.getAbsolutePath();
		Properties envProps = new Properties();

		// spawn a subprocess to call env or set on to get the environment vars
		Runtime r = Runtime.getRuntime();
		Process p = null;
		// The output redirection '>' is handled by the shell, which is why the command runs
		// through cmd or /bin/sh rather than being run directly.
		if (isDos) {
			p = r.exec(new StringBuffer().append("cmd /c set>")
					   .append(tempFilePath).toString());
		} else {
			p = r.exec(new StringBuffer().append("/bin/sh -c env>")
					   .append(tempFilePath).toString());
		}

		// wait for env vs or shell vars to dump to the temp file
		p.waitFor();

		// open an input stream reader and read the contents into the properties object
		FileInputStream in = new FileInputStream(tempFilePath);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line = null;
		while ((line = br.readLine()) != null) {
			int index = -1;
			// Splits at the first '=', so values may contain '='. For example, "A=b=c" gives key
			// "A" and value "b=c". Keys and values are trimmed.
			if ((index = line.indexOf("=")) > -1) {
				String key = line.substring(0, index).trim();
				String value = line.substring(index+1).trim();
				envProps.setProperty(key, value);
			} else {
				// lines without '=' are added with empty values
				envProps.setProperty(line, "");
			}
		}
		in.close();

		// discard temp file and return the environment properties object
		new File(tempFilePath).delete();
		return envProps;
	}

	/**
	 *Prints a buffer in hex format an offset that is not its first index.
	 *<p>
	 *<code><pre>
	 *  00000000  30 0F 06 0A 2B 06 01 04 01 8A 38 01 01 01 05 0A  0...+.....8.....
	 *  00000010  30 1A 06 0A 2B 06 01 04 01 8A 38 01 01 01 06 0C  0...+.....8.....
	 *  00000020  2B 06 01 04 01 8A 38 01 01 01 1E 04 01 00       +.....8.....
	 *</pre></code>
	 *<p>
	 *@param out the PrintSteam interface to use to dump the hex
	 *@param data the byte array of data to hex dump
	 *@param off the starting index of the data to dump from (inclusive)
	 *@param len the length of data to dump
	 *@param base an arbitrary base value
	 */
	public static void hexDumpAt(PrintStream out, byte[] data, int off, int len, int base) {
		// Clamps off and off+len to the array end. An offset past the end, or a len of zero or
		// less, prints nothing.
		if (off>=data.length)
			off = data.length;
		int end = off+len;
		if (end>=data.length)
			end = data.length;
		len = end-off;
		if (len<=0)
			return;
		// Rows start on 16-byte boundaries. For example, off=20 gives loc=16, and the first row
		// shows ".." for bytes 16 to 19.
		int loc = (off/16)*16;
		for (int i = loc; i<end; i += 16) {
			// The row label is base+loc as 8 hex digits, printed from the high nibble down (shifts
			// 28 to 0).
			int v = base+loc;
			for (int j = 28; j>=0; j -= 4) {
				int d = (v>>>j)&0xF;
				d = d<10?d+'0':d-10+'A';
				out.print((char)d);
			}
			out.print("  ");
			int j = 0;
			while (i+j<off) {
				out.print(".. ");
				j++;
			}
			while ((j<16)&&(i+j<end)) {
				// The extra space before the ninth byte splits each row into two groups of eight.
				if (j==8) out.print(' ');
				int ch = data[i+j]&0xFF;
				int d = ch>>>4;
				d = d<10?d+'0':d-10+'A';
				out.print((char)d);
				d = ch&0xF;
				d = d<10?d+'0':d-10+'A';
				out.print((char)d);
				out.print(' ');
				j++;
			}
			// Fills a short last row with ".." so the text column stays aligned.
			while (j<16) {
				if (j==8) out.print(' ');
				out.print(".. ");
				j++;
			}
			out.print(" |");
			j = 0;
			while (i+j<off) {
				out.print(' ');
				j++;
			}
			while ((j<16)&&(i+j<end)) {
				int ch = data[i+j]&0xFF;
				// Bytes below 32 and bytes 127 to 159 print as '.'. Bytes 160 to 255 print as
				// their Latin-1 characters.
				if ((ch<32)||((ch>=127)&&(ch<160))||(ch>255)) {
					ch = '.';
				}
				out.print((char)ch);
				j++;
			}
			while (j<16) {
				out.print(' ');
				j++;
			}
			out.println("|");
			loc += 16;
		}
	}

	/**
	 * Prints a buffer in hex format.
	 * <p>
	 * <code><pre>
	 *  00000000  30 0F 06 0A 2B 06 01 04 01 8A 38 01 01 01 05 0A  0...+.....8.....
	 *  00000010  30 1A 06 0A 2B 06 01 04 01 8A 38 01 01 01 06 0C  0...+.....8.....
	 *  00000020  2B 06 01 04 01 8A 38 01 01 01 1E 04 01 00       +.....8.....
	 * </pre></code>
	 *<p>
	 *
	 *@param out		stream to dump hex to
	 *@param data		buffer to dump
	 *@param off		internal char offset starting point
	 *@param len		number of chars to dump *from offset*
	 */
	public static void hexDump(PrintStream out, byte[] data, int off, int len) {
		// A null stream does nothing. Null data prints "Null" instead of throwing.
		if (out==null)
			return;
		if (data==null) {
			out.println("Null");
			return;
		}
		// Base 0 makes each row label the offset into data.
		hexDumpAt(out, data, off, len, 0);
		out.flush();
	}

	/**
	 * Creates a <code>File</code> for the given path.
	 *
	 * @param path the path
	 * @return the <code>File</code> for the path
	 */
	public static File normalize(String path) {
		return new File(path);
	}

	/**
	 * Take a string and fix a give length, either filling
	 * spaces out to the right, or trunking it at an arbitrary length.
	 *
	 * @param in		buffer of data to fill/trunk
	 * @param length	length the static field should be (0+ int)
	 *
	 * @return		in fixed to length sized buffer
	 */
	public final static String pad(String in, int length) {
		// A null input is treated as a single space, so the result is all spaces, or "" when
		// length is 0. Length must not be negative.
		if (in == null) in = " ";
		if (length==0) return "";
		int len = in.length();
		// For example, pad("abc",5) gives "abc  " and pad("abcdef",4) gives "abcd".
		if (len<length) {
			for (int i = 0; i<length-len; i++) {
				in = in+" ";
			}
		} else {
			if (in.length()>length)
				in = in.substring(0, length);
		}
		return in;
	}

	/**
	 * Take a long and fix a give length, either filling
	 * spaces out to the right, or trunking it at an arbitrary length.
	 *
	 * @param in		long to display
	 * @param length	length the static field should be (0+ int)
	 *
	 * @return		in fixed to length sized buffer
	 */
	 public final static String pad(long in, int length)  {
			return pad(String.valueOf(in), length);
	}

	/**
	 * Take a int and fix a give length, either filling
	 * spaces out to the right, or trunking it at an arbitrary length.
	 *
	 * @param in		int to display
	 * @param length	length the static field should be (0+ int)
	 *
	 * @return		in fixed to length sized buffer
	 */
	 public final static String pad(int in, int length)  {
			return pad(String.valueOf(in), length);
	}

	/**
	 * Take a boolean and fix a give length, either filling
	 * spaces out to the right, or trunking it at an arbitrary length.
	 *
	 * @param in		boolean to display
	 * @param length	length the static field should be (0+ int)
	 *
	 * @return		in fixed to length sized buffer
	 */
	 public final static String pad(boolean in, int length)  {
			return pad(String.valueOf(in), length);
	}

	/**
	 * Take a Object and fix a give length, either filling
	 * spaces out to the right, or trunking it at an arbitrary length.
	 *
	 * @param in		Object to display
	 * @param length	length the static field should be (0+ int)
	 *
	 * @return		in fixed to length sized buffer
	 */
	 public static String pad(Object in, int length)  {
			return pad(String.valueOf(in), length);
	}

	/**
	 * append an underline below the string.
	 *
	 * @param in		string to display
	 * @param c			seperator char
	 *
	 * @return		in string followed by a line of the seperator char
	 */
	public final static String underline(String in, char c)  {
		// in must be non-null. The underline has the same length as in.
		String line = sep(c, in.length());
		return in+ReportQuery.EOL+line;
	}

	/**
	 * Take a filler string and create a pad to the desired length
	 *
	 * @param length		number of filler chars
	 *
	 * @return		filler padding
	 */
	 public final static String pad(int length) {
		// Returns the first length characters of the filler, used as the indent in dump. For
		// example, pad(3) gives " +-". Lengths past the filler add trailing spaces.
		return pad(" +----------------------------", length);
	}

	public final static String sep(char in, int length)  {
		String out = "";
		// A length of zero or less gives "".
		for (int i = 0; i<length; out += in, i++);
		return out;
	}

	/**
	 * Captures the same text printStackTrace would write, including causes, as a String.
	 */
	public static String getStackTrace(Throwable aThrowable) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		aThrowable.printStackTrace(printWriter);
		return result.toString();
	}

	/**
	 * Indent 1, and field objects are shown by their toString rather than expanded.
	 */
	public static String dump(Object o) {
		return dump(o, 1, false);
	}

	public static String dump(Object o, int ident, boolean recurse) {
		StringBuffer buffer = new StringBuffer();
		try {
			// A null o throws here, and the outer catch turns that into stack trace text instead
			// of an exception.
			Class oClass = o.getClass();
			// special case instances of strings and primitives
			if (oClass.isPrimitive() || o instanceof Number || o instanceof Boolean || o instanceof Character ||
				(stringClass != null?stringClass:(stringClass = loadClassOrFail("java.lang.String"))).isInstance(o)) {
				buffer.append(pad(ident) + String.valueOf(o) + ReportQuery.EOL);
			} else if (oClass.isArray()) {
				buffer.append(pad(ident) + "[");
				for (int i = 0; i < Array.getLength(o); i++) {
					if (i > 0) {
						buffer.append(",");
					} else {
						buffer.append(pad(ident));
					}
					Object value = Array.get(o,i);
					// ident++ passes the current indent to the nested dump and deepens the indent
					// for everything printed after it.
					buffer.append(value != null && value.getClass().isArray()? dump(value, ident++, recurse) : value);
				}
				buffer.append(pad(ident) + "]");
			} else {
				buffer.append(pad(ident) + oClass.getName() + " {" + ReportQuery.EOL);
				// Walks up the superclass chain so inherited fields, including private and static
				// ones, are listed too.
				while (oClass != null) {
					Field[] fields = oClass.getDeclaredFields();
					for (int i = 0; i < fields.length; i++) {
						// Needed to read private fields. A SecurityException here ends up as stack
						// trace text through the outer catch.
						fields[i].setAccessible(true);
						String fieldvalue = null;
						try {
							Object value = fields[i].get(o);
							if (value != null) {
								if (value.getClass().isArray()) {
									// Arrays are always expanded, while other objects are expanded
									// only when recurse is true.
									fieldvalue = dump(value, ident++, recurse);
								} else if (recurse) {
									fieldvalue = dump(value, ident++, recurse);
								} else {
									fieldvalue = String.valueOf(value);
								}
							}
						} catch (IllegalAccessException e){
							buffer.append(getStackTrace(e) + ReportQuery.EOL);
						}
						// A null field value prints as "null". Field names are padded or cut to 30
						// columns.
						buffer.append(pad(ident) + pad(fields[i].getName(), 30) + " " + fieldvalue + ReportQuery.EOL);
					}
					oClass = oClass.getSuperclass();
				}
				buffer.append(pad(ident) + "}");
			}
		}
		catch (Exception e) {buffer.append(getStackTrace(e) + ReportQuery.EOL);}
		return buffer.toString();
	}

	private static Class stringClass;
	static Class loadClassOrFail(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception in an Error with the cause kept, so callers need no
			// throws clause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}


}

/*
 * Serializable id carrying an application name, turned into a CORBA object key by framing its Java
 * serialization between START_TOKEN and END_TOKEN. hasOC4JObjectID only checks for that framing.
 * extract locates it, copies the bytes between the tokens and deserializes them, optionally
 * through a given class loader, under a filter that admits id classes and simple primary-key value
 * types.
 */
package oracle.oc4j.corba.transport;

import com.dorbevel.io.ClassLoaderObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OC4JObjectID implements Serializable{
    private static final byte[] START_TOKEN = ("OC4J<").getBytes();
    private static final byte[] END_TOKEN = (">OC4J").getBytes();
	private String m_applicationName;
	
	public OC4JObjectID(final String application) {
		m_applicationName = application;
	}
	
    public static boolean hasOC4JObjectID(byte[] key) {
        int startOffset = indexOf(key, START_TOKEN, 0);

        if (startOffset < 0) return false;

        // The end token is searched after the start token, so the two cannot overlap.
        int endOffset = indexOf(key, END_TOKEN, startOffset + START_TOKEN.length);
        return endOffset > 0;
    }
    
    public static OC4JObjectID extract(byte[] key) throws IOException, ClassNotFoundException {
        return extract(key, null);
    }

    public static OC4JObjectID extract(byte[] key, ClassLoader loader) throws IOException, ClassNotFoundException {
        if (key == null) {
            throw new IOException("ObjectKey is null");
        }

        int startOffset = indexOf(key, START_TOKEN, 0);

        if (startOffset < 0) throw new CannotExtractObjectIDException();

        int endOffset = indexOf(key, END_TOKEN, startOffset + START_TOKEN.length);

        if (endOffset < 0) throw new CannotExtractObjectIDException();

        // With the start token at 2 and the end token at 107, the payload is 107 - 2 - 5 = 100
        // bytes, copied from index 7.
        byte[] rawObjectID = new byte[endOffset - startOffset - START_TOKEN.length];
        System.arraycopy(key, startOffset + START_TOKEN.length, rawObjectID, 0, rawObjectID.length);
        ObjectInputStream ois;

        if (loader != null) {
            ois = new ClassLoaderObjectInputStream(new ByteArrayInputStream(rawObjectID), loader);
        } else {
            ois = new ObjectInputStream(new ByteArrayInputStream(rawObjectID));
        }

        // The filter must be set before readObject; any other class in the stream, such as a
        // custom primary key type, is rejected and the read fails, while checks without a class
        // stay undecided.
        ois.setObjectInputFilter(info -> {
            Class<?> c = info.serialClass();
            if (c == null) return ObjectInputFilter.Status.UNDECIDED;
            // the id itself, and an entity's primary key: the value of its primkey-field
            return (OC4JObjectID.class.isAssignableFrom(c) || c == String.class || c == Boolean.class || c == Character.class
                    || Number.class.isAssignableFrom(c) || java.util.Date.class.isAssignableFrom(c))
                    ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
        });

        return (OC4JObjectID) ois.readObject();
    }
	
    /**
     * Serializes this id framed by the start and end tokens.
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(START_TOKEN);
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(this);
        // Flushing moves the stream's buffered data into baos first; otherwise the end token could
        // land inside the payload.
        oos.flush();
        baos.write(END_TOKEN);

        return baos.toByteArray();
    }
    
	public String getApplicationName() {
		return m_applicationName;
	}

    private static int indexOf(final byte[] sequence, final byte[] subsequence, int offset) {
        int i=offset;

        outer:
        while (i <= sequence.length - subsequence.length) {
            for (int j=0; j < subsequence.length; j++) {
                if (sequence[i+j] != subsequence[j])
                    { i++; continue outer; }
            }
            return i;
        }

        return -1;
    }
}

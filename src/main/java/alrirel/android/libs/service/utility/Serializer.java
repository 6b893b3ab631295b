/*
 * Copies an object graph by writing it to bytes and reading it back, so the copy shares no objects
 * with the source object.
 */
package alrirel.android.libs.service.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serializer {

	/**
	 * Deep copy through Java serialization.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Serializable> T copy(T object) throws IOException, ClassNotFoundException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// Every object reachable from the argument must be Serializable, or this throws
		// NotSerializableException, which is an IOException.
		out.writeObject(object);
		// Closing flushes the buffered data before the bytes are read back.
		out.close();

		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try {
			return (T) in.readObject();
		} finally {
			in.close();
		}
	}
}

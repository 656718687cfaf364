/*
 * Stand-in for the B4X runtime's RandomAccessFile: stores Java-serialized objects (optionally deflated)
 * at given positions, each one as a length, a compressed flag and the data.
 */
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class RandomAccessFile {
	private java.io.RandomAccessFile file;
	public long CurrentPosition;

	/** Opens the file, creating it when it is not read-only, and starts at position 0. */
	public void Initialize(String dir, String name, boolean readOnly) throws IOException {
		file = new java.io.RandomAccessFile(new java.io.File(dir, name), readOnly ? "r" : "rw");
		CurrentPosition = 0;
	}

	public void Close() throws IOException {
		file.close();
	}

	public long getSize() throws IOException {
		return file.length();
	}

	/** Writes the object at position and moves CurrentPosition past it. */
	public void WriteObject(Object obj, boolean compress, long position) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream out = compress ? new DeflaterOutputStream(bytes) : bytes;
		try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
			objects.writeObject(obj);
		}
		byte[] data = bytes.toByteArray();
		file.seek(position);
		file.writeInt(data.length);
		file.writeBoolean(compress);
		file.write(data);
		CurrentPosition = file.getFilePointer();
	}

	/** Reads the object stored at position and moves CurrentPosition past it. */
	public Object ReadObject(long position) throws IOException, ClassNotFoundException {
		file.seek(position);
		byte[] data = new byte[file.readInt()];
		boolean compressed = file.readBoolean();
		file.readFully(data);
		CurrentPosition = file.getFilePointer();
		InputStream in = new ByteArrayInputStream(data);
		try (ObjectInputStream objects = new ObjectInputStream(compressed ? new InflaterInputStream(in) : in)) {
			return objects.readObject();
		}
	}
}

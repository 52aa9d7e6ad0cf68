/*
 * Stand-in for Enea OSE's Java signal API: reads a signal's data, big-endian.
 */
package enea.ose.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SignalInputStream extends DataInputStream {

	public SignalInputStream(InputStream in) {
		super(in);
	}

	public long readU32() throws IOException {
		return readInt() & 0xFFFFFFFFL;
	}

	public int readU8() throws IOException {
		return readUnsignedByte();
	}

	public int[] readU8Array(int n) throws IOException {
		int[] array = new int[n];
		for (int i = 0; i < n; i++) {
			array[i] = readU8();
		}
		return array;
	}

	// A C char array of len bytes, up to its first NUL
	public String readString(int len) throws IOException {
		byte[] field = new byte[len];
		readFully(field);
		int end = 0;
		while (end < len && field[end] != 0) {
			end++;
		}
		return new String(field, 0, end, StandardCharsets.ISO_8859_1);
	}
}

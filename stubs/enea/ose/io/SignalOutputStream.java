/*
 * Stand-in for Enea OSE's Java signal API: writes a signal's data, big-endian.
 */
package enea.ose.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SignalOutputStream extends DataOutputStream {

	public SignalOutputStream(OutputStream out) {
		super(out);
	}

	public void writeU32(long value) throws IOException {
		writeInt((int) value);
	}

	public void writeU8(int value) throws IOException {
		writeByte(value);
	}

	// A C char array of len bytes, padded with NUL
	public void writeString(String s, int len) throws IOException {
		byte[] field = new byte[len];
		byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, len));
		write(field);
	}
}

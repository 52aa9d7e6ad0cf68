/*
 * Stand-in for Enea OSE's Java signal API: a signal as it arrives in a
 * process, with its data bytes.
 */
package enea.ose.system;

import enea.ose.io.SignalInputStream;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;

public class InSignal extends Signal {

	private byte[] data = new byte[0];

	public InSignal(int sigNo, byte[] data) {
		super(sigNo);
		this.data = data;
	}

	protected InSignal(int sigNo) {
		super(sigNo);
	}

	byte[] getData() {
		return data;
	}

	public SignalInputStream getSignalInputStream() {
		return new SignalInputStream(new ByteArrayInputStream(data));
	}

	// A new instance of signalClass filled from this signal, or null when its number differs
	public <T extends InSignal> T as(Class<T> signalClass) {
		T sig;
		try {
			sig = signalClass.getDeclaredConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException
				| InvocationTargetException | NoSuchMethodException e) {
			throw new IllegalArgumentException("Not a signal class: " + signalClass, e);
		}
		if (sig.getSigNo() != getSigNo()) {
			return null;
		}
		((InSignal) sig).data = data;
		sig.setSender(getSender());
		if (sig instanceof UnlinkedSignal) {
			((UnlinkedSignal) sig).initReceive();
		}
		return sig;
	}
}

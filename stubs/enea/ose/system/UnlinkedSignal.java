/*
 * Stand-in for Enea OSE's Java signal API: a signal whose subclass writes its
 * data in initSend() and reads it back in initReceive().
 */
package enea.ose.system;

import enea.ose.io.SignalOutputStream;

import java.io.ByteArrayOutputStream;

public abstract class UnlinkedSignal extends InSignal {

	private ByteArrayOutputStream out;

	protected UnlinkedSignal(int sigNo) {
		super(sigNo);
	}

	protected abstract void initSend();

	protected abstract void initReceive();

	protected SignalOutputStream getSignalOutputStream() {
		return new SignalOutputStream(out);
	}

	byte[] getData() {
		out = new ByteArrayOutputStream();
		initSend();
		return out.toByteArray();
	}
}

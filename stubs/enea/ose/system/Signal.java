/*
 * Stand-in for Enea OSE's Java signal API: a signal, its number and its sender.
 */
package enea.ose.system;

public abstract class Signal {

	private final int sigNo;
	private OseProcess sender;

	protected Signal(int sigNo) {
		this.sigNo = sigNo;
	}

	public int getSigNo() {
		return sigNo;
	}

	public OseProcess getSender() {
		return sender;
	}

	void setSender(OseProcess sender) {
		this.sender = sender;
	}

	// The data bytes that travel with the signal
	abstract byte[] getData();
}

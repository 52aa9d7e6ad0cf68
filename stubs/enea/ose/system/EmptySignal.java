/*
 * Stand-in for Enea OSE's Java signal API: a signal without data.
 */
package enea.ose.system;

public class EmptySignal extends UnlinkedSignal {

	public EmptySignal(int sigNo) {
		super(sigNo);
	}

	protected void initSend() {
	}

	protected void initReceive() {
	}
}

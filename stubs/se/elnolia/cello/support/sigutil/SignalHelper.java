/*
 * Stand-in for the CELLO support library's signal helpers.
 */
package se.elnolia.cello.support.sigutil;

import enea.ose.system.AttachSignal;
import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;
import enea.ose.system.Signal;

public class SignalHelper {

	private SignalHelper() {
	}

	/*
	 * From a fresh process, attaches to "to" and sends the signal. Returns the
	 * first reply of replyClass, the AttachSignal when "to" ends, or null when
	 * the time runs out.
	 */
	public static Signal sendAndReceiveAttachedClean(OseProcess to, Signal signal,
			Class<? extends InSignal> replyClass, long timeoutMs) {
		OseProcess self = new OseProcess();
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			to.attach(self);
			to.send(signal, self);
			for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
				InSignal in = self.receive(left);
				if (in == null || in instanceof AttachSignal) {
					return in;
				}
				InSignal reply = in.as(replyClass);
				if (reply != null) {
					return reply;
				}
			}
			return null;
		} finally {
			to.detach(self);
			self.kill();
		}
	}

	// Sends with "from" as the sender, so that the reply goes to it
	public static void sendWithSender(OseProcess to, OseProcess from, Signal signal) {
		to.send(signal, from);
	}
}

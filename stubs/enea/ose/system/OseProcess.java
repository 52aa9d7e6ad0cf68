/*
 * Stand-in for an Enea OSE process: a queue of signals that its owner
 * receives from. Signals travel as their number, data bytes and sender.
 */
package enea.ose.system;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class OseProcess {

	private final BlockingQueue<InSignal> queue = new LinkedBlockingQueue<InSignal>();
	private final Set<OseProcess> attached = new HashSet<OseProcess>();
	private boolean alive = true;

	// Sends the signal to this process with from as its sender
	public void send(Signal sig, OseProcess from) {
		InSignal in = new InSignal(sig.getSigNo(), sig.getData());
		in.setSender(from);
		deliver(in);
	}

	private synchronized void deliver(InSignal in) {
		if (alive) {
			queue.add(in);
		}
	}

	// The next signal, or null when none comes within the timeout
	public InSignal receive(long timeoutMs) {
		try {
			return queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	// The watcher gets an AttachSignal when this process ends, at once if it has
	public synchronized void attach(OseProcess watcher) {
		if (alive) {
			attached.add(watcher);
		} else {
			watcher.deliver(new AttachSignal(this));
		}
	}

	public synchronized void detach(OseProcess watcher) {
		attached.remove(watcher);
	}

	public synchronized boolean isAlive() {
		return alive;
	}

	public synchronized void kill() {
		alive = false;
		queue.clear();
		for (OseProcess watcher : attached) {
			watcher.deliver(new AttachSignal(this));
		}
		attached.clear();
	}
}

/*
 * Stand-in for the CELLO support library: the JVM's one signal port, an
 * OseProcess whose daemon thread hands each signal of a registered class to
 * that class's observers.
 */
package se.elnolia.cello.support.sigutil;

import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PortManager implements SignalPort {

	private static PortManager instance;

	private final OseProcess process = new OseProcess();

	private final Map<Class<? extends InSignal>, List<SignalObserver>> observers =
			new ConcurrentHashMap<Class<? extends InSignal>, List<SignalObserver>>();

	private PortManager() {
	}

	public static synchronized PortManager instance() {
		if (instance == null) {
			instance = new PortManager();
			Thread thread = new Thread(instance::run, "PortManager");
			thread.setDaemon(true);
			thread.start();
		}
		return instance;
	}

	public void addSignalObserver(SignalObserver observer, Class<? extends InSignal> signalClass) {
		observers.computeIfAbsent(signalClass, c -> new CopyOnWriteArrayList<SignalObserver>())
				.add(observer);
	}

	public OseProcess getOseProcess() {
		return process;
	}

	private void run() {
		while (true) {
			InSignal in = process.receive(Long.MAX_VALUE);
			if (in == null) {
				continue;
			}
			for (Map.Entry<Class<? extends InSignal>, List<SignalObserver>> entry : observers.entrySet()) {
				InSignal sig = in.as(entry.getKey());
				if (sig != null) {
					for (SignalObserver observer : entry.getValue()) {
						observer.signalReceived(sig);
					}
				}
			}
		}
	}
}

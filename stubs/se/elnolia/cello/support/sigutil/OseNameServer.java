/*
 * Stand-in for the CELLO name server: processes published under names, and
 * the observers told when a name is published or withdrawn.
 */
package se.elnolia.cello.support.sigutil;

import enea.ose.system.OseProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OseNameServer {

	private static final Map<String, OseProcess> processes = new HashMap<String, OseProcess>();

	private static final Map<String, List<SubscriptionObserver>> observers =
			new HashMap<String, List<SubscriptionObserver>>();

	private OseNameServer() {
	}

	public static synchronized OseProcess lookup(String name) {
		return processes.get(name);
	}

	// Tells the observer of each publishing of name, at once if it is published
	public static void addSubscriptionObserver(String name, SubscriptionObserver observer) {
		boolean published;
		synchronized (OseNameServer.class) {
			observersOf(name).add(observer);
			published = processes.containsKey(name);
		}
		if (published) {
			observer.serviceAdded(name);
		}
	}

	public static void publish(String name, OseProcess process) {
		synchronized (OseNameServer.class) {
			processes.put(name, process);
		}
		for (SubscriptionObserver observer : observersCopy(name)) {
			observer.serviceAdded(name);
		}
	}

	public static void withdraw(String name) {
		synchronized (OseNameServer.class) {
			processes.remove(name);
		}
		for (SubscriptionObserver observer : observersCopy(name)) {
			observer.serviceRemoved(name);
		}
	}

	private static List<SubscriptionObserver> observersOf(String name) {
		return observers.computeIfAbsent(name, n -> new ArrayList<SubscriptionObserver>());
	}

	// Observers are called outside the lock, so they may look names up
	private static synchronized List<SubscriptionObserver> observersCopy(String name) {
		return new ArrayList<SubscriptionObserver>(observersOf(name));
	}
}

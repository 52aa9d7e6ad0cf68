/*
 * Stand-in for the CELLO support library: receives the signals it registered for.
 */
package se.elnolia.cello.support.sigutil;

import enea.ose.system.InSignal;

public interface SignalObserver {

	void signalReceived(InSignal sig);
}

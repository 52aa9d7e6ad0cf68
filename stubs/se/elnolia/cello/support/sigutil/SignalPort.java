/*
 * Stand-in for the CELLO support library: a process whose signals go to observers.
 */
package se.elnolia.cello.support.sigutil;

import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;

public interface SignalPort {

	void addSignalObserver(SignalObserver observer, Class<? extends InSignal> signalClass);

	OseProcess getOseProcess();
}

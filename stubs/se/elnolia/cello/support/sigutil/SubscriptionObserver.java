/*
 * Stand-in for the CELLO support library: told when a name is published or withdrawn.
 */
package se.elnolia.cello.support.sigutil;

public interface SubscriptionObserver {

	void serviceAdded(String name);

	void serviceRemoved(String name);
}

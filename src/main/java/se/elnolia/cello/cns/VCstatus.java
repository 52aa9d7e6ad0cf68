/*
 * Singleton VendorCredentials that forwards the presence check to the shared CNSProxy, which
 * either returns true or throws VendorCredentialsException.
 */
package se.elnolia.cello.cns;

import se.elnolia.cello.cns.proxy.CNSProxy;

public class VCstatus implements VendorCredentials {

	private CNSProxy myCNSProxy;
	private static VCstatus theOneAndOnly = new VCstatus();

	private VCstatus() {
		myCNSProxy = CNSProxy.instance();
	}

	@Override
	public boolean isVCPresent() throws VendorCredentialsException {
		return myCNSProxy.isVCPresent();
	}

	public static VCstatus instance() {
		return theOneAndOnly;
	}

}

/*
 * Holds the shared VendorCredentials: the first get installs the VCstatus singleton, and
 * setInstance replaces it under the same class lock.
 */
package se.elnolia.cello.cns;


public class VendorCredentialsMgr {

	private static VendorCredentials instance = null;

	private VendorCredentialsMgr() {
	}
	
	public static synchronized VendorCredentials getVCInterface() {
		if (instance == null) {
			instance = VCstatus.instance();
		}
		return instance;
	}
	
	public static synchronized void setInstance(VendorCredentials newInstance) {
		instance = newInstance;
	}
	
}

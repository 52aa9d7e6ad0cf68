/*
 * Contract for the VC presence check; the shown implementation returns true or throws.
 */
package se.elnolia.cello.cns;


public interface VendorCredentials {

	boolean isVCPresent() throws VendorCredentialsException;

}

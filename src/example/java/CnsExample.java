/*
 * Starts a CnsServer in this JVM, prints whether vendor credentials are present, then prints the
 * content fetched over HTTPS for each argument, printing each TransferClientException instead.
 */
import java.net.MalformedURLException;
import java.net.URL;

import se.elnolia.cello.cns.TransferClientException;
import se.elnolia.cello.cns.TransferClientMgr;
import se.elnolia.cello.cns.VendorCredentialsException;
import se.elnolia.cello.cns.VendorCredentialsMgr;
import se.elnolia.cello.cns.server.CnsServer;

// Asks for the vendor credentials, then fetches each URL given
public class CnsExample {

	public static void main(String[] args) throws MalformedURLException {
		new CnsServer().start();
		try {
			System.out.println("Vendor credentials present: "
					+ VendorCredentialsMgr.getVCInterface().isVCPresent());
		} catch (VendorCredentialsException e) {
			System.out.println(e);
		}
		for (String arg : args) {
			try {
				// A malformed argument escapes main as MalformedURLException and stops the
				// remaining fetches.
				System.out.println(TransferClientMgr.getHttpsTransferClient().fetchFile(new URL(arg)));
			} catch (TransferClientException e) {
				System.out.println(e);
			}
		}
	}
}

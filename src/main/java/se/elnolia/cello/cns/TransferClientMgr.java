/*
 * Holds the shared TransferClient: the first get installs the HttpsClient singleton, and
 * setInstance replaces it under the same class lock.
 */
package se.elnolia.cello.cns;

public class TransferClientMgr {

	private static TransferClient instance = null;

	private TransferClientMgr() {
	}

	public static synchronized TransferClient getHttpsTransferClient() {
		if (instance == null) {
			instance = HttpsClient.instance();
		}
		return instance;
	}

	public static synchronized void setInstance(TransferClient newInstance) {
		instance = newInstance;
	}

}

/*
 * Singleton TransferClient that checks the form of a URL and passes the fetch to the shared
 * CNSProxy, which sends the signals.
 */
package se.elnolia.cello.cns;

import java.net.URL;

import se.elnolia.cello.cns.proxy.CNSProxy;

public class HttpsClient implements TransferClient {

	private CNSProxy myCNSProxy;
	private static HttpsClient theOneAndOnly = new HttpsClient();

	private HttpsClient() {
		myCNSProxy = CNSProxy.instance();
	}

	public static HttpsClient instance() {
		return theOneAndOnly;
	}

	
	@Override
	public String fetchFile(URL targetUrl) throws TransferClientException {
		// getPort returns -1 when the URL gives no explicit port, so a URL without a written port
		// is rejected even for https.
		if (targetUrl == null || "".equals(targetUrl.getHost())
				|| targetUrl.getPort() == -1 || "".equals(targetUrl.getFile())) {
			throw new TransferClientException("URL format is not valid!",
					TransferClientException.CNS_URL_NOT_VALID);
		}

		return myCNSProxy.fetchFile(targetUrl);
	}

}

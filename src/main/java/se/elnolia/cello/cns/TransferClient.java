/*
 * Contract for fetching the content at a URL as a String, failing with TransferClientException.
 */
package se.elnolia.cello.cns;

import java.net.URL;

public interface TransferClient {

	String fetchFile(URL url) throws TransferClientException;

}

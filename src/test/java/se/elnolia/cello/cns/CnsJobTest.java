/*
 * Builds a TLS context from localhost.p12, serves two paths from a loopback HttpsServer on a free
 * port, and makes the same file the JDK default trust store so that the server's HTTPS connections
 * accept that certificate. One CnsServer is shared by all tests, so a test that stops it must
 * start it again before later tests fetch through it. Each test goes through TransferClientMgr or
 * VendorCredentialsMgr and checks the content or the error code that comes back.
 */
package se.elnolia.cello.cns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.elnolia.cello.cns.proxy.CppCnsjiSigNo;
import se.elnolia.cello.cns.server.CnsServer;
import se.elnolia.cello.support.sigutil.OseNameServer;

// The jobs through the managers, against the CNS server stand-in and a local HTTPS server
class CnsJobTest {

	/**
	 * The key store, its private key and the trust store all use this password.
	 */
	private static final char[] PASSWORD = "changeit".toCharArray();

	private static final CnsServer cnsServer = new CnsServer();

	private static HttpsServer https;

	private static Path vcFile;

	@BeforeAll
	static void startServers(@TempDir Path dir) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = CnsJobTest.class.getResourceAsStream("/localhost.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port on the loopback address, and fetch reads that
		// port back from getAddress().
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/file.txt", exchange -> reply(exchange, "served content"));
		// stops the CNS server while its fetch waits
		https.createContext("/stop", exchange -> {
			// Stopping here, while the server's thread still waits on this response, kills the
			// server process before its confirm is sent.
			cnsServer.stop();
			reply(exchange, "too late");
		});
		https.start();
		// These must be set before the JDK builds its default SSLContext, which reads them once,
		// and the key store that holds the server's key doubles as the trust store.
		System.setProperty("javax.net.ssl.trustStore",
				Path.of(CnsJobTest.class.getResource("/localhost.p12").toURI()).toString());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		// The certificate is written in DER form, which the credentials check reads as X.509.
		vcFile = dir.resolve("vc.der");
		Files.write(vcFile, keys.getCertificate("localhost").getEncoded());
		cnsServer.start();
	}

	@AfterAll
	static void stopServers() {
		https.stop(0);
	}

	private static void reply(HttpExchange exchange, String content) throws IOException {
		byte[] body = content.getBytes(StandardCharsets.ISO_8859_1);
		// A length above zero makes the body fixed-length rather than chunked, so it must match
		// the bytes written.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The URL always carries an explicit port, because fetchFile refuses one without it.
	 */
	private static String fetch(String path) throws Exception {
		return TransferClientMgr.getHttpsTransferClient()
				.fetchFile(new URL("https://localhost:" + https.getAddress().getPort() + path));
	}

	/**
	 * assertThrows fails the test if the fetch returns normally or throws another type.
	 */
	private static int fetchError(String path) {
		return assertThrows(TransferClientException.class, () -> fetch(path)).getErrorCode();
	}

	@Test
	void fetchFileReturnsTheServedFile() throws Exception {
		assertEquals("served content", fetch("/file.txt"));
	}

	@Test
	void fetchFileOfAMissingFileGivesFileNotFound() {
		// No context matches this path, so the HTTPS server answers 404, and any status other than
		// 200 maps to FILE_NOT_FOUND.
		assertEquals(TransferClientException.CNS_TRANSFER_CLIENT_FILE_NOT_FOUND, fetchError("/missing.txt"));
	}

	@Test
	void fetchFileRefusesAUrlWithoutPortOrWithTooLongAPath() {
		TransferClient client = TransferClientMgr.getHttpsTransferClient();
		assertEquals(TransferClientException.CNS_URL_NOT_VALID, assertThrows(TransferClientException.class,
				() -> client.fetchFile(new URL("https://localhost/file.txt"))).getErrorCode());
		// For the long path only the message is checked, not an error code.
		TransferClientException e = assertThrows(TransferClientException.class,
				() -> fetch("/" + "a".repeat(254)));
		assertTrue(e.getMessage().contains("too long"), e.getMessage());
	}

	@Test
	void isVCPresentReadsTheCredentialsFile() throws Exception {
		VendorCredentials vc = VendorCredentialsMgr.getVCInterface();
		// The property is read again on each request, so changing it between calls changes the
		// answer without a restart.
		System.setProperty(CnsServer.VC_FILE_PROPERTY, vcFile.toString());
		assertTrue(vc.isVCPresent());
		// A file that cannot be opened gives FLASH_READ_ERROR, while a file that opens but does
		// not parse would give CNS_VC_PARSE_ERROR instead.
		System.setProperty(CnsServer.VC_FILE_PROPERTY, vcFile + ".missing");
		assertEquals(VendorCredentialsException.CNS_VC_FLASH_READ_ERROR,
				assertThrows(VendorCredentialsException.class, vc::isVCPresent).getErrorCode());
	}

	@Test
	void fetchFileWorksAgainAfterTheServerRestarts() throws Exception {
		// The restart publishes a new process under the same name, which the client must find for
		// this fetch to succeed.
		cnsServer.stop();
		cnsServer.start();
		assertEquals("served content", fetch("/file.txt"));
	}

	@Test
	void stoppingTheServerDuringAFetchGivesProcTerminated() {
		try {
			assertEquals(TransferClientException.CNS_PROC_TERMINATED, fetchError("/stop"));
		} finally {
			// Restarted in finally so that later tests still have a server even if the assertion
			// fails.
			cnsServer.start();
		}
	}

	@Test
	void aServiceThatRefusedToInitiateIsInitiatedWhenItComesBack() throws Exception {
		// The real server is withdrawn first, so that publishing the refusing process announces
		// the service as coming back.
		cnsServer.stop();
		// answers the initiate request with PV 1 and an internal error, then ends
		OseProcess refusing = new OseProcess();
		new Thread(() -> {
			InSignal req = refusing.receive(60 * 1000);
			// ByteBuffer writes big-endian, which matches how U32 values are read from signal
			// data, and eight bytes hold the two words.
			req.getSender().send(new InSignal(CppCnsjiSigNo.CPP_CNSJI_INITIATE_SERVICE_CFM,
					ByteBuffer.allocate(8).putInt(1).putInt(106).array()), refusing);
			// Killing it sends an AttachSignal to each process attached to it.
			refusing.kill();
		}).start();
		try {
			// Publishing calls the subscribed observers, which leads to the initiate this process
			// refuses, and the finally then publishes the real server under the same name.
			OseNameServer.publish("CELLO_CNSI_SERVICE_NAME", refusing);
		} finally {
			cnsServer.start();
		}
		// This passes only if the client initiates again with the real server after the refusal.
		assertEquals("served content", fetch("/file.txt"));
	}
}

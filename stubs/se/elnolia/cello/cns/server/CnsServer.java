/*
 * Stand-in for the node's CNS server process. It publishes itself as
 * CELLO_CNSI_SERVICE_NAME and answers the CNSJI signals: it fetches files
 * over HTTPS with the JDK, and reads the vendor credentials from the file
 * named by the system property se.elnolia.cello.cns.vc_file.
 */
package se.elnolia.cello.cns.server;

import enea.ose.io.SignalInputStream;
import enea.ose.io.SignalOutputStream;
import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import se.elnolia.cello.cns.TransferClientException;
import se.elnolia.cello.cns.VendorCredentialsException;
import se.elnolia.cello.cns.proxy.CppCnsjiSigNo;
import se.elnolia.cello.support.debug.MessageLog;
import se.elnolia.cello.support.sigutil.OseNameServer;

public class CnsServer {

	public static final String VC_FILE_PROPERTY = "se.elnolia.cello.cns.vc_file";

	private static final String SERVICE_NAME = "CELLO_CNSI_SERVICE_NAME";

	private static final int PROTOCOL_VERSION = 1;

	private static final int CPP_CNSJI_OK = 0;

	private static final int CPP_CNSJI_INVALID_PV = 101;

	private OseProcess process;

	private Thread thread;

	public synchronized void start() {
		final OseProcess served = new OseProcess();
		process = served;
		thread = new Thread(() -> serve(served), "CnsServer");
		thread.setDaemon(true);
		thread.start();
		OseNameServer.publish(SERVICE_NAME, served);
	}

	public synchronized void stop() {
		OseNameServer.withdraw(SERVICE_NAME);
		process.kill();
		thread.interrupt();
	}

	private void serve(OseProcess self) {
		while (self.isAlive()) {
			InSignal req = self.receive(Long.MAX_VALUE);
			if (req == null) {
				continue;
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			try {
				if (answer(req, new SignalOutputStream(data))) {
					// each confirm's number follows its request's
					req.getSender().send(new InSignal(req.getSigNo() + 1, data.toByteArray()), self);
				}
			} catch (IOException e) {
				MessageLog.info(getClass(), "IOException: " + e);
			}
		}
	}

	// Writes the confirm's data; false for a signal that has none
	private boolean answer(InSignal req, SignalOutputStream out) throws IOException {
		SignalInputStream in = req.getSignalInputStream();
		switch (req.getSigNo()) {
		case CppCnsjiSigNo.CPP_CNSJI_INITATE_SERVICE_REQ:
			boolean wanted = false;
			for (int i = 0; i < 3; i++) {
				wanted |= in.readU32() == PROTOCOL_VERSION;
			}
			out.writeU32(PROTOCOL_VERSION);
			out.writeU32(wanted ? CPP_CNSJI_OK : CPP_CNSJI_INVALID_PV);
			return true;
		case CppCnsjiSigNo.CPP_CNSJI_NOTIFY_SUBSCRIBE_REQ:
			out.writeU32(CPP_CNSJI_OK);
			return true;
		case CppCnsjiSigNo.CPP_CNSJI_TERMINATE_SERVICE_REQ:
			return true;
		case CppCnsjiSigNo.CPP_CNSJI_GET_FILE_REQ:
			String host = in.readString(CppCnsjiSigNo.HOST_MAX_LEN);
			String path = in.readString(CppCnsjiSigNo.PATH_MAX_LEN);
			getFile(host, path, (int) in.readU32(), out);
			return true;
		case CppCnsjiSigNo.CPP_CNSJI_VC_STATUS_REQ:
			int result = vcStatus();
			out.writeU32(result);
			out.writeU8(result == CPP_CNSJI_OK ? 1 : 0);
			return true;
		default:
			MessageLog.info(getClass(), "Received unknown signal: " + req.getSigNo());
			return false;
		}
	}

	private void getFile(String host, String path, int port, SignalOutputStream out)
			throws IOException {
		int result = CPP_CNSJI_OK;
		byte[] content = new byte[0];
		try {
			HttpsURLConnection conn = (HttpsURLConnection) new URL("https", host, port, path)
					.openConnection();
			if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
				try (InputStream body = conn.getInputStream()) {
					content = body.readAllBytes();
				}
			} else {
				result = TransferClientException.CNS_TRANSFER_CLIENT_FILE_NOT_FOUND;
			}
			conn.disconnect();
		} catch (UnknownHostException e) {
			result = TransferClientException.CNS_TRANSFER_CLIENT_HOST_ERROR;
		} catch (ConnectException e) {
			result = TransferClientException.CNS_TRANSFER_CLIENT_TCP_CANNONT_CONNECT;
		} catch (SSLException e) {
			result = TransferClientException.CNS_TRANSFER_CLIENT_SSL_CONNECT_ERROR;
		} catch (IOException e) {
			result = TransferClientException.CNS_TRANSFER_CLIENT_SOCKET_ERROR;
		}
		MessageLog.info(getClass(), "GET https://" + host + ":" + port + path + ": " + result);
		out.writeU32(result);
		out.writeU32(content.length);
		out.write(content);
	}

	// Reads the credentials file, on each request, as an X.509 certificate
	private int vcStatus() {
		try (InputStream in = new FileInputStream(System.getProperty(VC_FILE_PROPERTY, ""))) {
			CertificateFactory.getInstance("X.509").generateCertificate(in);
			return CPP_CNSJI_OK;
		} catch (CertificateException e) {
			return VendorCredentialsException.CNS_VC_PARSE_ERROR;
		} catch (IOException e) {
			return VendorCredentialsException.CNS_VC_FLASH_READ_ERROR;
		}
	}
}

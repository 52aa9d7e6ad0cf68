/*
 * Bridges the Java callers and the CNSJI service process by exchanging signals with it. The
 * constructor registers for the subscribe confirm on the shared signal port and for name-server
 * add and remove events of SERVICE_NAME. serviceAdded runs init, and serviceRemoved clears the
 * session. A session exists while op is non-null and protocolVersion is non-zero. fetchFile and
 * isVCPresent first call checkOp, which reruns init with retries when needed. They then send one
 * request and turn the reply into a value or a coded exception.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.system.AttachSignal;
import enea.ose.system.InSignal;
import enea.ose.system.OseProcess;
import enea.ose.system.Signal;

import java.net.URL;

import se.elnolia.cello.cns.TransferClientException;
import se.elnolia.cello.cns.VendorCredentialsException;
import se.elnolia.cello.support.debug.MessageLog;
import se.elnolia.cello.support.sigutil.OseNameServer;
import se.elnolia.cello.support.sigutil.PortManager;
import se.elnolia.cello.support.sigutil.SignalHelper;
import se.elnolia.cello.support.sigutil.SignalObserver;
import se.elnolia.cello.support.sigutil.SignalPort;
import se.elnolia.cello.support.sigutil.SubscriptionObserver;

public class CNSProxy implements SubscriptionObserver, SignalObserver {

	private static CNSProxy instance;

	/**
	 * Version chosen by the service in the initiate confirm. 0 means there is no session; it is
	 * reset to 0 after a failed initiate and in serviceRemoved.
	 */
	private int protocolVersion = 0;

	/**
	 * Shared port whose process is named as sender of the notify subscribe request, so that
	 * confirm comes back to signalReceived.
	 */
	private SignalPort signalPort;

	
	/**
	 * Static field, so the looked-up service process is shared by every use of this class; it
	 * pairs with protocolVersion as the session check.
	 */
	private static OseProcess op = null;

	/**
	 * Extra init attempts checkOp makes after the first one fails. With the pause between them
	 * this gives up to six attempts and about five minutes of sleeping.
	 */
	private static final int MAX_NO_OF_RETRIES = 5;

	private static final String SERVICE_NAME = "CELLO_CNSI_SERVICE_NAME";

	/**
	 * Version triple offered in the initiate request; the service replies with the version it
	 * prefers.
	 */
	private static final int PV_FIRST = 1;
	private static final int PV_SECOND = 1;
	private static final int PV_THIRD = 1;

	/**
	 * Status values the initiate confirm can carry. sendCppCnsjiInitiateServiceReq treats any
	 * value other than CPP_CNSJI_OK as failure.
	 */
	private static final int CPP_CNSJI_OK = 0;
	
	private static final int CPP_CNSJI_INVALID_PV = 101;
	
	private static final int CPP_CNSJI_MAX_NO_OF_CLIENTS_REACHED = 102;
	
	private static final int CPP_CNSJI_SERVICE_NOT_INITIATED = 103;
	
	private static final int CPP_CNSJI_SERVICE_ALREADY_INITIATED = 104;
	
	private static final int CPP_CNSJI_NO_MEMORY = 105;
	
	private static final int CPP_CNSJI_INTERNAL_ERR = 106;

	private static final int TRACEGROUP = 6;

	/**
	 * 60000 ms. It is the wait for initiate, terminate and VC status replies, and also the pause
	 * between checkOp retries.
	 */
	private static final int RECEIVE_TIMEOUT = 60 * 1000;

	/**
	 * 300000 ms, which is five minutes: the default wait for a file reply unless
	 * HTTPS_TIMEOUT_PROPERTY overrides it.
	 */
	private static final int HTTPS_RECEIVE_TIMEOUT = 300 * 1000;

	private static final String HTTPS_TIMEOUT_PROPERTY = "se.elnolia.cello.cns.https_timeout";

	/**
	 * These registrations route the subscribe confirm to signalReceived, and the service's
	 * appearance and disappearance to serviceAdded and serviceRemoved.
	 */
	private CNSProxy() {
		signalPort = PortManager.instance();
		signalPort.addSignalObserver(this, CppCnsjiNotifySubscribeCfm.class);
		OseNameServer.addSubscriptionObserver(SERVICE_NAME, this);
	}

	public void serviceAdded(final String name) {
		MessageLog.info(this.getClass(), "serviceAdded = " + SERVICE_NAME);
		
		// An existing session is kept, so a repeated add event does not initiate again.
		if (op != null && protocolVersion != 0) {
			MessageLog.trace(TRACEGROUP, this.getClass(),
				"init() CNSJI already called.");
		} else {
			if (init() == true) {
				MessageLog.trace(TRACEGROUP, this.getClass(),
					"init() CNSJI called successfully.");
			} else {
				MessageLog.trace(TRACEGROUP, this.getClass(),
					"init() CNSJI returned false.");
			}
		}
	}

	public void serviceRemoved(final String name) {
		MessageLog.info(this.getClass(), "serviceRemoved: " + SERVICE_NAME);

		if (op != null && op.equals(OseNameServer.lookup(SERVICE_NAME))) {
			// the connection state is reset in either case
		}

		// Clearing both fields makes the next checkOp run init again, so the old process is not
		// reused.
		op = null;
		protocolVersion = 0;
	}

	public void signalReceived(final InSignal sig) {
    	MessageLog.trace(TRACEGROUP, this.getClass(),
    		"signalReceived: " + sig.getClass());
		// Only the subscribe confirm is expected on the port; any other signal is logged and
		// ignored.
		if (sig.getClass().equals(CppCnsjiNotifySubscribeCfm.class)) {
			MessageLog.info(this.getClass(), "Service successfully subscribed");
			return;
		} else {
			MessageLog.info(this.getClass(),
				"Received unknown signal: " + sig.getClass());
		}
	}

	/**
	 * Creates the single instance on first call; HttpsClient and VCstatus both obtain it here.
	 */
	public static CNSProxy instance() {
		if (instance == null) {
			instance = new CNSProxy();
		}
		return instance;
	}

	/**
	 * Returns true at once when a session exists. Otherwise it calls init, and while init fails it
	 * retries up to MAX_NO_OF_RETRIES times, sleeping RECEIVE_TIMEOUT before each retry. Example:
	 * if the service is absent the whole time, init runs 1 + 5 times with about 300 s of sleep,
	 * and then false is returned.
	 */
	public synchronized boolean checkOp() {
		boolean result = true;

		if (op != null && protocolVersion != 0) {
			return true;
		} else {
			int count = 0;

			result = init();
			MessageLog
				.trace(TRACEGROUP, this.getClass(), "Op needs to be checked, init returned "
					+ result);

			while ((result == false) && (count < MAX_NO_OF_RETRIES)){
				try {
					Thread.sleep(RECEIVE_TIMEOUT);
					result = init();
					
				} catch (InterruptedException e) {

					// An interrupted sleep still counts as an attempt but skips that round's init,
					// so interruptions use up retries.
					MessageLog.info(this.getClass(), "InterruptedException: "
						+ e.getMessage());
				}
				count++;
			}
		}
		return result;
	}

	private synchronized boolean init() {
		boolean result = true;
		// op always takes the fresh lookup, even when a session existed, so a restarted service
		// process is picked up.
		op = OseNameServer.lookup(SERVICE_NAME);
		
		MessageLog.info(this.getClass(), "In init(), op = : " + op);				

		if (op == null) {
			MessageLog.info(this.getClass(), "init(), op == null");
			return false;
		}

		// A non-zero version marks an earlier session, which is terminated first. If that fails,
		// init returns false without initiating.
		if (protocolVersion != 0) {
			result = sendCppCnsjiTerminateServiceReq();
			if (!result) {
				return false;
			}
		}

		result = sendCppCnsjiInitiateServiceReq();

		if (!result) {
			return false;
		}
		// The subscribe request is sent without waiting for a reply. Its confirm arrives later in
		// signalReceived, so init's result does not depend on it.
		sendCppCnsjiNotifySubscribeReq();
		return result;

	}


	/**
	 * Sends the version triple and waits up to RECEIVE_TIMEOUT for the confirm. protocolVersion
	 * takes the preferred version but is reset to 0 when the status is not CPP_CNSJI_OK, so only a
	 * successful confirm leaves a session marked.
	 */
	protected boolean sendCppCnsjiInitiateServiceReq() {
		boolean result = true;
		int statusCode = CPP_CNSJI_OK;
		CppCnsjiInitiateServiceReq req = new CppCnsjiInitiateServiceReq(
			PV_FIRST, PV_SECOND, PV_THIRD);

		Signal rspSig = SignalHelper.sendAndReceiveAttachedClean(op, req,
			CppCnsjiInitiateServiceCfm.class, RECEIVE_TIMEOUT);

		if (rspSig == null) {

			MessageLog.info(this.getClass(),
				" sendCppCnsjiInitiateServiceReq(). No response signal, rspSig == null.");
			return false;

		} else if (rspSig instanceof CppCnsjiInitiateServiceCfm) {

			MessageLog.info(this.getClass(),
				" sendCppCnsjiInitiateServiceReq() confirmed, pv = : "
					+ ((CppCnsjiInitiateServiceCfm) rspSig).getPreferredPV());

			protocolVersion = ((CppCnsjiInitiateServiceCfm) rspSig)
				.getPreferredPV();
			statusCode = ((CppCnsjiInitiateServiceCfm) rspSig).getResult();

			if (statusCode != CPP_CNSJI_OK) {

				result = false;

				MessageLog.info(
					this.getClass(),
					" sendCppCnsjiInitiateServiceReq() failed, received result = : "
						+ ((CppCnsjiInitiateServiceCfm) rspSig).getResult()
						+ " ,"
						+ "preferred PV = : "
						+ protocolVersion);
				protocolVersion = 0;
			} else {
				MessageLog.info(this.getClass(),
					"Successfully Initialized with pv " + protocolVersion);
			}

		} else if (rspSig instanceof AttachSignal) {

			result = false;
			MessageLog
				.info(
					this.getClass(),
					" sendCppCnsjiInitiateServiceReq(), receiver process terminated: "
						+ SERVICE_NAME);
		} else {
			MessageLog.info(this.getClass(),
				" sendCppCnsjiInitiateServiceReq(), received rspSig:  "
					+ rspSig.getClass());
			result = false;
		}
		return result;
	}

	/**
	 * Returns true without sending when there is no session to end. Otherwise it returns true only
	 * if the terminate confirm arrives within RECEIVE_TIMEOUT. protocolVersion is left unchanged
	 * here.
	 */
	public boolean sendCppCnsjiTerminateServiceReq() {
		boolean result = true;
		Signal rspSig = null;
		if ((op == null) || (protocolVersion == 0)) {
			return result;
		}
		CppCnsjiTerminateServiceReq req = new CppCnsjiTerminateServiceReq();
		rspSig = SignalHelper.sendAndReceiveAttachedClean(op, req,
			CppCnsjiTerminateServiceCfm.class, RECEIVE_TIMEOUT);
		if (rspSig == null) {
			MessageLog
				.info(this.getClass(),
					" sendCppCnsjiTerminateServiceReq(). No response signal, rspSig == null");
			result = false;
		} else if (rspSig instanceof CppCnsjiTerminateServiceCfm) {
			result = true;
			MessageLog
				.trace(TRACEGROUP, this.getClass(),
					" sendCppCnsjiTerminateServiceReq(), received CppCnsjiTerminateServiceCfm");
		} else if (rspSig instanceof AttachSignal) {
			result = false;
			MessageLog.info(this.getClass(),
				"receiver process terminated: " + SERVICE_NAME);
		} else {
			result = false;
			MessageLog.info(this.getClass(),
				" sendCppCnsjiTerminateServiceReq(), received rspSig:  "
					+ rspSig.getClass());
		}
		return result;
	}


	public void sendCppCnsjiNotifySubscribeReq() {
		CppCnsjiNotifySubscribeReq req = new CppCnsjiNotifySubscribeReq();
		// The port's process is named as sender so the confirm reaches the port registered in the
		// constructor.
		OseProcess snd = signalPort.getOseProcess();
		SignalHelper.sendWithSender(op, snd, req);

	}


	/**
	 * Reads the reply timeout in milliseconds from the system property on every call, defaulting
	 * to 300000. Example: a value of 120000 waits two minutes. A value of 2m makes parseInt fail
	 * and throws a TransferClientException with error code 0.
	 */
	public synchronized String fetchFile(URL url) throws TransferClientException {

		String cnsTimeout = System.getProperty(HTTPS_TIMEOUT_PROPERTY,
				Integer.toString(HTTPS_RECEIVE_TIMEOUT));

		int timeout;

		try {
			timeout = Integer.parseInt(cnsTimeout);
		} catch (NumberFormatException e) {
			throw new TransferClientException("Illegal HTTPS timeout value: "
					+ System.getProperty(HTTPS_TIMEOUT_PROPERTY));
		}

		return fetchFile(url, timeout);
	}

	private synchronized String fetchFile(URL url, int timeout)
			throws TransferClientException {

		Signal rspSig = null;

		MessageLog.trace(TRACEGROUP, CNSProxy.class, "Fetch URL " + url
				+ ", timeout=" + timeout);

		// Host and path lengths are checked against the signal's fixed limits before anything is
		// sent. Because the test uses >=, a length equal to the limit is rejected.
		if (url.getHost().length() >= CppCnsjiSigNo.HOST_MAX_LEN
				|| url.getFile().length() >= CppCnsjiSigNo.PATH_MAX_LEN) {
			throw new TransferClientException(
					"Path or host name too long. Max length: 254 + null char13");
		}

		CppCnsjiGetFileReq req = new CppCnsjiGetFileReq(url);

		// If checkOp cannot set up a session, rspSig stays null and the caller gets
		// CNS_NOT_ACCESSIBLE, the same as when the reply times out.
		if (checkOp()) {

			rspSig = SignalHelper.sendAndReceiveAttachedClean(op,
					req, CppCnsjiGetFileCfm.class, timeout);
		}

		if (rspSig == null) {
			throw new TransferClientException("CNSJI not accessible!",
					TransferClientException.CNS_NOT_ACCESSIBLE);
			
		} else if (rspSig instanceof CppCnsjiGetFileCfm) {
			CppCnsjiGetFileCfm cfm = (CppCnsjiGetFileCfm) rspSig;
			
			// A non-zero server result becomes both the message text and the error code,
			// unchanged.
			if (cfm.getResult() != 0) {
				throw new TransferClientException(
						"CNS server returned errCode: " + cfm.getResult(),
						cfm.getResult());
				
			} else {
				return cfm.getFileContent();
			}
			
		} else if (rspSig instanceof AttachSignal) {
			
			throw new TransferClientException(
					"receiver process terminated: " + SERVICE_NAME,
					TransferClientException.CNS_PROC_TERMINATED);
		} else {
			throw new TransferClientException("Unknown response received!",
					TransferClientException.CNS_UNKNOWN_RESPONSE);
		}
	}


	/**
	 * Returns true or throws, never false. A confirm that reports the credentials absent becomes
	 * an exception carrying the server's result as its code.
	 */
	public synchronized boolean isVCPresent()
			throws VendorCredentialsException {

		Signal rspSig = null;

		CppCnsjiVCstatusReq req = new CppCnsjiVCstatusReq();

		if (checkOp()) {

			rspSig = SignalHelper.sendAndReceiveAttachedClean(op,
					req, CppCnsjiVCstatusCfm.class, RECEIVE_TIMEOUT);
		}

		if (rspSig == null) {
			throw new VendorCredentialsException("CNSJI not accessible!",
					VendorCredentialsException.CNS_NOT_ACCESSIBLE);
		} else if (rspSig instanceof CppCnsjiVCstatusCfm) {
			CppCnsjiVCstatusCfm cfm = (CppCnsjiVCstatusCfm) rspSig;
			if (!cfm.isVCPresent()) {
				throw new VendorCredentialsException(
						"CNS server returned errCode: " + cfm.getResult(),
						cfm.getResult());
			} else {
				return true;
			}
		} else if (rspSig instanceof AttachSignal) {
			throw new VendorCredentialsException(
					"receiver process terminated: " + SERVICE_NAME,
					VendorCredentialsException.CNS_PROC_TERMINATED);
		} else {
			throw new VendorCredentialsException(
					"Unknown response received!",
					VendorCredentialsException.CNS_UNKNOWN_RESPONSE);
		}
	}

}

/*
 * Encodes an initiate-service request with three PV values fixed at construction: initSend writes
 * them as unsigned 32-bit fields in first, second, third order and then flushes them, and the
 * signal has nothing to read on receive.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.io.SignalOutputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

//Requests the service, listing the wanted protocol versions in order of preference
public class CppCnsjiInitiateServiceReq extends UnlinkedSignal {
	private int pvFirstWanted;
	private int pvSecondWanted;
	private int pvThirdWanted;

	protected void initReceive() {
		//no receiving operation done.
	}
	
	public CppCnsjiInitiateServiceReq(int pvFirstWanted, int pvSecondWanted, int pvThirdWanted){
		super(CppCnsjiSigNo.CPP_CNSJI_INITATE_SERVICE_REQ);
		this.pvFirstWanted = pvFirstWanted;
		this.pvSecondWanted = pvSecondWanted;
		this.pvThirdWanted = pvThirdWanted;
	}
	
	protected void initSend() {
		SignalOutputStream sos = getSignalOutputStream();
		try {
			sos.writeU32(pvFirstWanted);
			sos.writeU32(pvSecondWanted);
			sos.writeU32(pvThirdWanted);
			sos.flush();
		} catch (IOException e) {
			// A write failure is only logged and not rethrown, so the caller of initSend gets no
			// error.
			MessageLog.info(this.getClass(), "IOException : " + e);
		}
	}
}

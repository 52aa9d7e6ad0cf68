/*
 * Decodes the VC status confirmation: initReceive reads an unsigned 32-bit result and then one
 * byte that becomes a presence flag, and the getters return both values.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.io.SignalInputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

public class CppCnsjiVCstatusCfm extends UnlinkedSignal {

	private int result;
	private boolean isVCPresent;

	public CppCnsjiVCstatusCfm(){
		super(CppCnsjiSigNo.CPP_CNSJI_VC_STATUS_CFM);
	}

	protected void initReceive() {
		SignalInputStream sis = getSignalInputStream();
		try {
			this.result = (int)sis.readU32(); 
			// Any nonzero byte counts as present, so 0 gives false and 1 or 255 give true; if
			// either read fails, the flag stays false.
			this.isVCPresent = (sis.readU8() == 0 ? false : true);
		} catch (IOException e) {
			MessageLog.info(getClass(), "IOException: " + e);
		}
	}

	protected void initSend() {		
	}

	protected int getResult() {
		return result;
	}

	protected boolean isVCPresent() {
		return isVCPresent;
	}	
}

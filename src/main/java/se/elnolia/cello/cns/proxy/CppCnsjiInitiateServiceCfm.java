/*
 * Decodes the confirmation to an initiate-service request: initReceive reads two unsigned 32-bit
 * fields, preferred PV first and result second, and the getters return them, while sending writes
 * nothing.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.io.SignalInputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

public class CppCnsjiInitiateServiceCfm extends UnlinkedSignal{
	private int preferredPV = 0; 
	private int result = 0;
	
    protected void initReceive() {
    	SignalInputStream sis = getSignalInputStream();
    	try{
    		// Each U32 is cast to int, so a value above Integer.MAX_VALUE comes out negative; if a
    		// read fails, the fields not yet read stay 0.
    		this.preferredPV = (int)sis.readU32();
    		this.result =  (int)sis.readU32();
    	}
    	catch (IOException e) {
    		MessageLog.info(this.getClass(), "IOException : " + e);
		}
    }
	
	protected void initSend() {
		return;
	}
	
    public CppCnsjiInitiateServiceCfm(){
        super(CppCnsjiSigNo.CPP_CNSJI_INITIATE_SERVICE_CFM);
    }

	protected int getPreferredPV() {
		return preferredPV;
	}

	/*
	 * This method will provide the server response
	 */
	protected int getResult() {
		return result;
	}
    
    
}

/*
 * Decodes the notify-subscribe confirmation: initReceive reads one unsigned 32-bit result, which
 * getResult returns, and nothing is written on send.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.io.SignalInputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

public class CppCnsjiNotifySubscribeCfm extends UnlinkedSignal {
	private int result = 0;
	
    protected void initReceive() {
    	SignalInputStream sis = getSignalInputStream();
    	try{
    		// If the read fails, the error is only logged and result keeps its default of 0.
    		this.result =  (int)sis.readU32();
    	}
    	catch (IOException e) {
    		MessageLog.info(this.getClass(), "IOException : " + e);
		}
    }
	
	protected void initSend() {
	}
	
    public CppCnsjiNotifySubscribeCfm(){
        super(CppCnsjiSigNo.CPP_CNSJI_NOTIFY_SUBSCRIBE_CFM);
    }

	protected int getResult() {
		return result;
	}
}

/*
 * Notify-subscribe request signal with no payload, known only by its signal number.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.system.EmptySignal;

public class CppCnsjiNotifySubscribeReq extends EmptySignal {

	public CppCnsjiNotifySubscribeReq() {
		super(CppCnsjiSigNo.CPP_CNSJI_NOTIFY_SUBSCRIBE_REQ);
	}
}

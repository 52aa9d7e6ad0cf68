/*
 * VC status request signal with no payload beyond its signal number.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.system.EmptySignal;

public class CppCnsjiVCstatusReq extends EmptySignal {
	public CppCnsjiVCstatusReq () {
		super(CppCnsjiSigNo.CPP_CNSJI_VC_STATUS_REQ);
	}
}

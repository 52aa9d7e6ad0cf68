/*
 * Terminate-service request signal with no payload, known only by its signal number.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.system.EmptySignal;

public class CppCnsjiTerminateServiceReq extends EmptySignal {

    public CppCnsjiTerminateServiceReq() {
        super(CppCnsjiSigNo.CPP_CNSJI_TERMINATE_SERVICE_REQ);
    }
}

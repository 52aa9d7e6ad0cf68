/*
 * Terminate-service confirmation signal with no payload, known only by its signal number.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.system.EmptySignal;

public class CppCnsjiTerminateServiceCfm extends EmptySignal {

   public CppCnsjiTerminateServiceCfm() {
       super(CppCnsjiSigNo.CPP_CNSJI_TERMINATE_SERVICE_CFM);
   }
}

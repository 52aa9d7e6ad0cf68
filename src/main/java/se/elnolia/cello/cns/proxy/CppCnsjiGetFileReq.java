package se.elnolia.cello.cns.proxy;

import enea.ose.io.SignalOutputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;
import java.net.URL;

import se.elnolia.cello.support.debug.MessageLog;

public class CppCnsjiGetFileReq extends UnlinkedSignal {
	private URL url;
	
	public CppCnsjiGetFileReq(URL url) {
		super(CppCnsjiSigNo.CPP_CNSJI_GET_FILE_REQ);
		this.url = url;
	}
	
	protected void initReceive() {
	}

	/**
	 * Fields go out in fixed order with no tags (host, path, port), so reordering changes the
	 * signal layout.
	 */
	protected void initSend() {
		SignalOutputStream sos = getSignalOutputStream();
		
		try {
			//Set the URL
			sos.writeString(url.getHost(), CppCnsjiSigNo.HOST_MAX_LEN);
			// getFile() includes any query string, so path and query share PATH_MAX_LEN.
			sos.writeString(url.getFile(), CppCnsjiSigNo.PATH_MAX_LEN);
			
			//Set the port, falling back to the HTTPS default when none or an invalid one is given
			if ((url.getPort() > 0) && (url.getPort() <= CppCnsjiSigNo.MAX_PORT_NUMBER)) {
				sos.writeU32(url.getPort());
			}
			else {
				sos.writeU32(CppCnsjiSigNo.HTTPS_DEFAULT_PORT);
			}
						
			//All the mandatory fields are set
			sos.flush();
		} 
		catch (IOException e) {
			MessageLog.info(this.getClass(), "IOException : " + e);
		}
	}
}

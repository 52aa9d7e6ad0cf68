/*
 * Decodes the file confirm signal: a 32-bit result, a 32-bit length, then that many bytes, each of
 * which becomes one char of fileContent.
 */
package se.elnolia.cello.cns.proxy;

import enea.ose.io.SignalInputStream;
import enea.ose.system.UnlinkedSignal;

import java.io.IOException;

import se.elnolia.cello.support.debug.MessageLog;

public class CppCnsjiGetFileCfm extends UnlinkedSignal {

	private int fileLen = 0;
	private int result = 0;
	private String fileContent = "";

	public CppCnsjiGetFileCfm() {
		super(CppCnsjiSigNo.CPP_CNSJI_GET_FILE_CFM);
	}

	/**
	 * Each byte becomes the char with the same numeric value, with no multi-byte decoding. On
	 * IOException the error is logged and the fields keep whatever was read before the failure.
	 */
	protected void initReceive() {
		SignalInputStream input = getSignalInputStream();
		try {
			result = (int) input.readU32();
			fileLen = (int) input.readU32();
			int array[] = input.readU8Array(fileLen);
			fileContent="";
			for (int i = 0; i < fileLen; i++) {
				fileContent = fileContent + (char) array[i];
			}
		} catch (IOException e) {
			e.printStackTrace();
			MessageLog.info(this.getClass(),
							"IOException: " + e);
		}
	}

	protected void initSend() {
	}

	protected String getFileContent() {
		return fileContent;
	}

	protected int getResult() {
		return result;
	}
}

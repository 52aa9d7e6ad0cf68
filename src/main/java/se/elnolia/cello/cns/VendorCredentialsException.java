/*
 * Checked exception for VC status failures that holds an error code beside the message. The code
 * is 0 when the one-argument constructor is used.
 */
package se.elnolia.cello.cns;

public class VendorCredentialsException extends Exception {
	
	private static final long serialVersionUID = 2324799376729108373L;
	
	private int code;

	/**
	 * Codes 1 to 10. CNSProxy raises the last three itself and otherwise passes the server's
	 * result through.
	 */
	public static final int CNS_VC_FLASH_READ_ERROR = 1;
	
	public static final int CNS_VC_NO_NAME_SERVER = 2;
	
	public static final int CNS_VC_NO_MEMORY = 3;
	
	public static final int CNS_VC_PARSE_ERROR = 4;
	
	public static final int CNS_VC_MAGIC_WORD_ERROR = 5;
	
	public static final int CNS_VC_CERT_SIZE_ERR = 6;
	
	public static final int CNS_VC_INTERNAL_ERR = 7;
	
	public static final int CNS_NOT_ACCESSIBLE = 8;
	
	public static final int CNS_PROC_TERMINATED = 9;
	
	public static final int CNS_UNKNOWN_RESPONSE = 10;

	public VendorCredentialsException(String errMsg) {
		super(errMsg);
	}

	public VendorCredentialsException(String errMsg, int code) {
		super(errMsg);
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMsg() {
		return getMessage();
	}

	/**
	 * Formats as, for example: VC Error code: 8 (CNSJI not accessible!).
	 */
	public String toString() {
		return new StringBuffer().append("VC Error code: ").append(code).append(" (")
				.append(getMessage()).append(")").toString();
	}
}

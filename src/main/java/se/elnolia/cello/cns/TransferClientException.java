/*
 * Checked exception for transfer failures that carries an integer error code beside the message.
 * The code stays 0 when the one-argument constructor is used, and toString shows both.
 */
package se.elnolia.cello.cns;

public class TransferClientException extends Exception {

	private static final long serialVersionUID = 1338896685059780747L;

	private int code;

	/**
	 * Error codes 1 to 18. HttpsClient and CNSProxy raise CNS_URL_NOT_VALID, CNS_NOT_ACCESSIBLE,
	 * CNS_PROC_TERMINATED and CNS_UNKNOWN_RESPONSE themselves, and CNSProxy passes a non-zero
	 * server result through unchanged as the code.
	 */
	public static final int CNS_TRANSFER_CLIENT_SOCKET_ERROR = 1;
	public static final int CNS_TRANSFER_CLIENT_SSL_SOCKET_ERROR = 2;
	public static final int CNS_TRANSFER_CLIENT_BIO_ERROR = 3;
	public static final int CNS_TRANSFER_CLIENT_VC_READ_ERROR = 4;
	public static final int CNS_TRANSFER_CLIENT_VC_PARSE_ERROR = 5;
	public static final int CNS_TRANSFER_CLIENT_SSL_CONNECT_ERROR = 6;
	public static final int CNS_TRANSFER_CLIENT_TCP_CANNONT_CONNECT = 7;
	public static final int CNS_TRANSFER_CLIENT_NO_NAME_SERVER = 8;
	public static final int CNS_TRANSFER_CLIENT_NO_MEMORY = 9;
	public static final int CNS_TRANSFER_CLIENT_FILE_NOT_FOUND = 10;
	public static final int CNS_TRANSFER_CLIENT_FILE_TOO_BIG = 11;
	public static final int CNS_TRANSFER_CLIENT_CERT_SIZE_ERR = 12;
	public static final int CNS_TRANSFER_CLIENT_HOST_ERROR = 13;
	public static final int CNS_TRANSFER_CLIENT_INTERNAL_ERR = 14;
	public static final int CNS_URL_NOT_VALID = 15;
	public static final int CNS_NOT_ACCESSIBLE = 16;
	public static final int CNS_PROC_TERMINATED = 17;
	public static final int CNS_UNKNOWN_RESPONSE = 18;

	public TransferClientException(String errMsg) {
		super(errMsg);
	}

	public TransferClientException(String errMsg, int code) {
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
	 * Example: code 15 with the message "URL format is not valid!" gives: TransferClient error
	 * code: 15 (URL format is not valid!).
	 */
	public String toString() {
		return new StringBuffer().append("TransferClient error code: ")
				.append(code).append(" (").append(getMessage()).append(")")
				.toString();
	}

}

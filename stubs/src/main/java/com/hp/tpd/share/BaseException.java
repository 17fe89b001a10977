/*
 * Stand-in for the larger server's shared exception class (com.hp.tpd.share), written from its callers.
 */
package com.hp.tpd.share;

import com.hp.tpd.share.chrp.errors.ExtendedErrorMessages;

/**
 * Checked exception of the server. It carries the HTTP status a REST answer should have (500 unless
 * one was given) and, when the server answered with an error body, that body's messages.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int httpStatusCode;
	private final ExtendedErrorMessages extendedErrorMessage;

	public BaseException(String message) {
		this(message, 500, null);
	}

	public BaseException(Throwable cause) {
		super(cause);
		this.httpStatusCode = 500;
		this.extendedErrorMessage = null;
	}

	public BaseException(String message, int httpStatusCode) {
		this(message, httpStatusCode, null);
	}

	public BaseException(String message, int httpStatusCode, ExtendedErrorMessages extendedErrorMessage) {
		super(message);
		this.httpStatusCode = httpStatusCode;
		this.extendedErrorMessage = extendedErrorMessage;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	/**
	 * @return the error body the server answered with, or null
	 */
	public ExtendedErrorMessages getExtendedErrorMessage() {
		return extendedErrorMessage;
	}
}

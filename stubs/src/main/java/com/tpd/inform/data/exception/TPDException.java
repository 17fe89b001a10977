/*
 * Stand-in for the storage-array API's exception (com.tpd.inform.data.exception).
 */
package com.tpd.inform.data.exception;

public class TPDException extends Exception {

	private static final long serialVersionUID = 1L;

	public TPDException(String message) {
		super(message);
	}
}

/*
 * Stand-in for the storage-array API's array manager (com.tpd.inform.api), written from its callers.
 */
package com.tpd.inform.api;

import com.tpd.inform.data.exception.TPDException;

public interface TPDArrayManagerIfc {

	/**
	 * @throws TPDException
	 *             when the array is not known
	 */
	Long getCurrentDateInMillis(String arrayUID) throws TPDException;
}

/*
 * Stand-in for the storage-array API's flash cache manager (com.tpd.inform.api), written from its callers.
 */
package com.tpd.inform.api;

import com.tpd.inform.data.base.TPDFlashCacheState;
import com.tpd.inform.data.exception.TPDException;

public interface TPDFlashCacheManagerIfc {

	/**
	 * @throws TPDException
	 *             when the array has no flash cache
	 */
	TPDFlashCacheState getFlashCacheState(String arrayUID) throws TPDException;
}

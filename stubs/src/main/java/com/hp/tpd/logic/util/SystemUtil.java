/*
 * Stand-in for the larger server's system helpers (com.hp.tpd.logic.util), written from its callers.
 */
package com.hp.tpd.logic.util;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.datastore.TPDDataStore;

public final class SystemUtil {

	private SystemUtil() {
	}

	/**
	 * @return the cached object of the UID as an array, null when none is cached
	 * @throws ClassCastException
	 *             when the cached object is not an array
	 */
	public static TPDStorageArray getStorageArray(String uid) {
		return (TPDStorageArray) TPDDataStore.getInstance().get(uid);
	}
}

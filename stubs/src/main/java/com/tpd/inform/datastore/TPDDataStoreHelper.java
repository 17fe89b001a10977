/*
 * Stand-in for the storage-array API's cache helpers (com.tpd.inform.datastore), written from its callers.
 */
package com.tpd.inform.datastore;

import com.tpd.inform.data.rc.TPDRemoteCopy;

import java.util.Collections;

public final class TPDDataStoreHelper {

	private TPDDataStoreHelper() {
	}

	/**
	 * @return the cached remote copy of the array, or null
	 */
	public static TPDRemoteCopy getRemoteCopy(String arrayUID) {
		return (TPDRemoteCopy) TPDDataStore.getInstance().get(TPDRemoteCopy.class, arrayUID, Collections.emptyMap());
	}
}

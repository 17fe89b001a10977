/*
 * Stand-in for the storage-array API's direct adapter (com.tpd.inform.api.direct), written from its callers.
 */
package com.tpd.inform.api.direct;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.datastore.TPDDataStore;

public final class TPDApiAdapter {

	private static final TPDApiAdapter INSTANCE = new TPDApiAdapter();

	private TPDApiAdapter() {
	}

	public static TPDApiAdapter getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the name of the cached array, or null
	 */
	public String getArrayName(String arrayUID) {
		TPDBaseObject array = TPDDataStore.getInstance().get(arrayUID);
		return array == null ? null : array.getName();
	}
}

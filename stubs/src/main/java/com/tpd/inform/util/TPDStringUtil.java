/*
 * Stand-in for the storage-array API's string helpers (com.tpd.inform.util), written from its callers.
 */
package com.tpd.inform.util;

import java.util.Collection;

public final class TPDStringUtil {

	private TPDStringUtil() {
	}

	/**
	 * @return the values separated by commas, "" for none
	 */
	public static String getCSVString(Collection<String> values) {
		return values == null ? "" : String.join(",", values);
	}
}

/*
 * Stand-in for the storage-array API's map helpers (com.tpd.inform.data.util), written from its callers.
 */
package com.tpd.inform.data.util;

import com.tpd.inform.data.base.TPDBaseObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TPDMapUtil {

	private TPDMapUtil() {
	}

	/**
	 * @return the objects grouped by their array's UID, each group in a new list
	 */
	public static <T extends TPDBaseObject> Map<String, List<T>> parent2Objects(Collection<T> objects) {
		Map<String, List<T>> groups = new LinkedHashMap<>();
		synchronized (objects) {
			for (T object : objects) {
				groups.computeIfAbsent(object.getArrayUID(), uid -> new ArrayList<>()).add(object);
			}
		}
		return groups;
	}
}

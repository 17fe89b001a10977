/*
 * Stand-in for the storage-array API's poll requests (com.tpd.inform.api.internal.util). The arrays are
 * devices that are not here: a request is recorded, not carried out.
 */
package com.tpd.inform.api.internal.util;

import com.tpd.inform.data.event.internal.TPDEventComponentType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TPDPollExecutorUtil {

	private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

	private TPDPollExecutorUtil() {
	}

	/**
	 * Asks for the component of the array to be polled, after the delay in seconds.
	 */
	public static void executePoll(String arrayUID, TPDEventComponentType componentType, int delay) {
		REQUESTS.add(arrayUID + "/" + componentType);
	}

	/**
	 * @return the requests so far, each as "arrayUID/COMPONENT_TYPE"
	 */
	public static List<String> getPollRequests() {
		return new ArrayList<>(REQUESTS);
	}
}

/*
 * Stand-in for the storage-array API's notification builders (com.tpd.inform.api.internal.poll), written
 * from their callers.
 */
package com.tpd.inform.api.internal.poll;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.notification.TPDNotificationSubType;
import com.tpd.inform.data.notification.TPDUpdateNotification;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

public final class TPDNotificationUtil {

	private TPDNotificationUtil() {
	}

	/**
	 * @return a notification of the objects of these UIDs; a null collection counts as empty
	 */
	public static TPDUpdateNotification makeNotificationUid(String arrayUID, TPDNotificationSubType subType, Collection<String> removed,
			Collection<String> added, Collection<String> changed, Collection<String> other) {
		return new TPDUpdateNotification(arrayUID, subType, copy(removed), copy(added), copy(changed), copy(other));
	}

	/**
	 * @return a notification of these objects; a null collection counts as empty
	 */
	public static TPDUpdateNotification makeNotificationObj(String arrayUID, TPDNotificationSubType subType,
			Collection<? extends TPDBaseObject> removed, Collection<? extends TPDBaseObject> added,
			Collection<? extends TPDBaseObject> changed, Collection<? extends TPDBaseObject> other) {
		return makeNotificationUid(arrayUID, subType, uids(removed), uids(added), uids(changed), uids(other));
	}

	private static Set<String> copy(Collection<String> uids) {
		return uids == null ? new LinkedHashSet<>() : new LinkedHashSet<>(uids);
	}

	private static Set<String> uids(Collection<? extends TPDBaseObject> objects) {
		if (objects == null) {
			return null;
		}
		synchronized (objects) {
			return objects.stream().map(TPDBaseObject::getUID).collect(Collectors.toCollection(LinkedHashSet::new));
		}
	}
}

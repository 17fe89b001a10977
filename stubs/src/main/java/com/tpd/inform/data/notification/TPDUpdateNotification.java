/*
 * Stand-in for the storage-array API's change notification (com.tpd.inform.data.notification), written from
 * its callers.
 */
package com.tpd.inform.data.notification;

import java.util.Set;

/**
 * Tells the server's clients which objects of an array were removed, added, changed or otherwise
 * touched.
 */
public class TPDUpdateNotification {

	private final String arrayUID;
	private final TPDNotificationSubType subType;
	private final Set<String> removed;
	private final Set<String> added;
	private final Set<String> changed;
	private final Set<String> other;

	public TPDUpdateNotification(String arrayUID, TPDNotificationSubType subType, Set<String> removed, Set<String> added,
			Set<String> changed, Set<String> other) {
		this.arrayUID = arrayUID;
		this.subType = subType;
		this.removed = removed;
		this.added = added;
		this.changed = changed;
		this.other = other;
	}

	public boolean isEmpty() {
		return removed.isEmpty() && added.isEmpty() && changed.isEmpty() && other.isEmpty();
	}

	public String getArrayUID() {
		return arrayUID;
	}

	public TPDNotificationSubType getSubType() {
		return subType;
	}

	public Set<String> getRemoved() {
		return removed;
	}

	public Set<String> getAdded() {
		return added;
	}
}

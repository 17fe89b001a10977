/*
 * Stand-in for the storage-array API's notification tracker (com.tpd.inform.api.internal.tracker), written
 * from its callers.
 */
package com.tpd.inform.api.internal.tracker;

import com.tpd.inform.data.notification.TPDUpdateNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the notifications for the server's clients, in the order they came.
 */
public final class TPDNotificationTracker {

	private static final TPDNotificationTracker INSTANCE = new TPDNotificationTracker();

	private final List<TPDUpdateNotification> notifications = new CopyOnWriteArrayList<>();

	private TPDNotificationTracker() {
	}

	public static TPDNotificationTracker getInstance() {
		return INSTANCE;
	}

	public void addNotification(TPDUpdateNotification notification) {
		notifications.add(notification);
	}

	public List<TPDUpdateNotification> getNotifications() {
		return new ArrayList<>(notifications);
	}
}

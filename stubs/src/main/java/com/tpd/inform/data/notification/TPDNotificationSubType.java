/*
 * Stand-in for the storage-array API's kinds of change notification (com.tpd.inform.data.notification).
 */
package com.tpd.inform.data.notification;

public enum TPDNotificationSubType {
	VOLUME, HOST, OBJECT_SET, REMOTE_COPY_GROUP
}

/*
 * Stand-in for the storage-array API's component types of array events (com.tpd.inform.data.event.internal),
 * written from its callers.
 */
package com.tpd.inform.data.event.internal;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.array.TPDSystemDisk;
import com.tpd.inform.data.base.TPDFlashCacheState;
import com.tpd.inform.data.cage.TPDDriveCage;
import com.tpd.inform.data.node.TPDControllerNode;
import com.tpd.inform.data.objset.TPDObjectSet;
import com.tpd.inform.data.port.TPDPort;
import com.tpd.inform.data.rc.TPDRemoteCopy;
import com.tpd.inform.data.rc.TPDRemoteCopyGroup;
import com.tpd.inform.data.rc.TPDRemoteCopyGroupCombo;
import com.tpd.inform.data.sysreporter.schedule.TPDScheduleObjectType;
import com.tpd.inform.data.task.TPDTask;

/**
 * The component of an array that a poll can be asked for, one for each class of cached object.
 */
public enum TPDEventComponentType {
	STORAGE_ARRAY(TPDStorageArray.class), SYSTEM_DISK(TPDSystemDisk.class), CONTROLLER_NODE(TPDControllerNode.class),
	DRIVE_CAGE(TPDDriveCage.class), PORT(TPDPort.class), REMOTE_COPY(TPDRemoteCopy.class),
	REMOTE_COPY_GROUP(TPDRemoteCopyGroup.class), REMOTE_COPY_GROUP_COMBO(TPDRemoteCopyGroupCombo.class),
	FLASH_CACHE(TPDFlashCacheState.class), OBJECT_SET(TPDObjectSet.class), SCHEDULE(TPDScheduleObjectType.class),
	TASK(TPDTask.class), UNKNOWN(null);

	private final Class<?> componentClass;

	private TPDEventComponentType(Class<?> componentClass) {
		this.componentClass = componentClass;
	}

	/**
	 * @return the type of the class or of its nearest superclass that has one, UNKNOWN otherwise
	 */
	public static TPDEventComponentType getComponentType(Class<?> objectClass) {
		for (Class<?> current = objectClass; current != null; current = current.getSuperclass()) {
			for (TPDEventComponentType type : values()) {
				if (type.componentClass == current) {
					return type;
				}
			}
		}
		return UNKNOWN;
	}
}

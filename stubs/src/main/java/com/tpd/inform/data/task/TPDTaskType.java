/*
 * Stand-in for the storage-array API's task types (com.tpd.inform.data.task).
 */
package com.tpd.inform.data.task;

public enum TPDTaskType {
	USER_OPERATION, USER_OPERATION_CONTROLLER_CONSECUTIVE, USER_OPERATION_CONTROLLER_PARALLEL, OBJECT_ADDED_DATASTORE
}

/*
 * Stand-in for the storage-array API's task states (com.tpd.inform.data.task).
 */
package com.tpd.inform.data.task;

/**
 * A task starts CREATED. RUNNING and SUSPENDED are not final either; the rest are.
 */
public enum TPDTaskState {
	CREATED, RUNNING, SUSPENDED, COMPLETED, TERMINATED, EXCEPTION, INTERRUPTED, KILLED
}

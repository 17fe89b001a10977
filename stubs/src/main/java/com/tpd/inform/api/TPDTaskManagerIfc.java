/*
 * Stand-in for the storage-array API's task manager (com.tpd.inform.api), written from its callers.
 */
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.task.TPDArrayTask;
import com.tpd.inform.data.task.TPDTask;

/**
 * The tasks the server knows: its own, which the task service writes, and those of the arrays.
 */
public interface TPDTaskManagerIfc {

	TPDBaseObject getObject(String uid);

	/**
	 * @return the task of the array with the number, or null
	 */
	TPDArrayTask getArrayTaskById(TPDStorageArray array, long id);

	void addTask(TPDTask task);

	void removeTask(String uid);
}

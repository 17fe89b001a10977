/*
 * Stand-in for the storage-array API's operation that creates an internal task (com.tpd.inform.data.task.op),
 * written from its callers.
 */
package com.tpd.inform.data.task.op;

import com.tpd.inform.data.base.op.TPDBaseOp;
import com.tpd.inform.data.task.TPDTaskType;

public class TPDCreateInternalTask extends TPDBaseOp {

	private TPDTaskType taskType;

	public TPDCreateInternalTask() {
	}

	public TPDCreateInternalTask(String name, TPDTaskType taskType) {
		super(name);
		this.taskType = taskType;
	}

	public TPDTaskType getTaskType() {
		return taskType;
	}

	public void setTaskType(TPDTaskType taskType) {
		this.taskType = taskType;
	}
}

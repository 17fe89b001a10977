/*
 * Stand-in for the storage-array API's array task types (com.tpd.inform.data.task).
 */
package com.tpd.inform.data.task;

public enum TPDArrayTaskType {
	BACKGROUND_COMMAND("Background command"), SYSTEM_TASK("System task");

	private final String description;

	private TPDArrayTaskType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return description;
	}
}

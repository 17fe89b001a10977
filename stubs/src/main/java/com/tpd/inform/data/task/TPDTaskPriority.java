/*
 * Stand-in for the storage-array API's array task priorities (com.tpd.inform.data.task).
 */
package com.tpd.inform.data.task;

public enum TPDTaskPriority {
	LOW("Low"), NORMAL("Normal"), HIGH("High");

	private final String description;

	private TPDTaskPriority(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
}

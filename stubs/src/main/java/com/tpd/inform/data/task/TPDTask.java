/*
 * Stand-in for the storage-array API's base of tasks (com.tpd.inform.data.task), written from its callers.
 */
package com.tpd.inform.data.task;

import com.tpd.inform.data.base.TPDBaseObject;

import java.util.Calendar;

public abstract class TPDTask extends TPDBaseObject {

	private TPDTaskState state = TPDTaskState.CREATED;
	private String user;
	private Calendar startTime;
	private Calendar endTime;

	public TPDTaskState getState() {
		return state;
	}

	public void setState(TPDTaskState state) {
		this.state = state;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}
}

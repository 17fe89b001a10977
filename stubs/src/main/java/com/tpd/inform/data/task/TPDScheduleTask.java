/*
 * Stand-in for the storage-array API's scheduled task (com.tpd.inform.data.task), written from its callers.
 */
package com.tpd.inform.data.task;

import com.tpd.inform.data.sysreporter.schedule.TPDScheduleObjectType;

import java.util.Calendar;

/**
 * A command an array runs on a schedule.
 */
public class TPDScheduleTask extends TPDScheduleObjectType {

	private String createUser;
	private String command;
	private Boolean alert;
	private Boolean paused;
	private String recurrence;
	private Calendar nextRun;

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public Boolean isAlert() {
		return alert;
	}

	public void setAlert(Boolean alert) {
		this.alert = alert;
	}

	public Boolean isPaused() {
		return paused;
	}

	public void setPaused(Boolean paused) {
		this.paused = paused;
	}

	/**
	 * @return when it runs, in the crontab form "minute hour day-of-month month day-of-week"
	 */
	public String getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public Calendar getNextRun() {
		return nextRun;
	}

	public void setNextRun(Calendar nextRun) {
		this.nextRun = nextRun;
	}
}

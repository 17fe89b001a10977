package com.hp.tpd.automation.web.v1.model;

import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.v1.model.OperationDeniedInfoV1;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ScheduleV1 defines the get fields.
 * <p>
 * 
 */
public interface ScheduleV1 extends DeviceGet {

	/**
	 * returns the createUser field in the schedule.
	 * 
	 * @return createUser field
	 */
	@JsonProperty("createUser")
	public String getCreateUser();

	/**
	 * returns the command field in the schedule.
	 * 
	 * @return command field
	 */
	@JsonProperty("command")
	public String getCommand();

	/**
	 * returns the alertOnFailure field in the schedule.
	 * 
	 * @return alertOnFailure field
	 */
	@JsonProperty("alertOnFailure")
	public Boolean isAlert();

	/**
	 * returns the paused field in the schedule.
	 * 
	 * @return paused field
	 */
	@JsonProperty("paused")
	public Boolean isPaused();

	/**
	 * returns the recurrence field in the schedule.
	 * 
	 * @return recurrence field
	 */
	@JsonProperty("recurrence")
	public String getRecurrence();

	/**
	 * returns the scheduleStatus field in the schedule.
	 * 
	 * @return scheduleStatus field
	 */
	@JsonProperty("scheduleStatus")
	public ScheduleStatus getScheduleStatus();

	/**
	 * returns the nextRun field in the schedule.
	 * 
	 * @return nextRun field
	 */
	@JsonProperty("nextRun")
	public LocalizedCalendar getNextRun();

	/**
	 * returns the type field in the schedule.
	 * 
	 * @return type field
	 */
	@JsonProperty("type")
	public String getType();

	/**
	 * returns the typeEnum field in the schedule.
	 * 
	 * @return typeEnum field
	 */
	@JsonProperty("typeEnum")
	public String getTypeEnum();

	/**
	 * returns the systemSN field in the schedule.
	 * 
	 * @return systemSN field
	 */
	@JsonProperty("systemSN")
	public String getArraySerialNumber();

	/**
	 * sets the systemSN field in the schedule.
	 * 
	 * @param string
	 *            the new value
	 */
	@JsonIgnore
	public void setArraySerialNumber(String string);

	/**
	 * returns the scheduleState field in the schedule.
	 * 
	 * @return scheduleState field
	 */
	@JsonProperty("scheduleState")
	public String getScheduleState();

	/**
	 * gets the deniedInfo field.
	 * 
	 * @return the deniedInfo field
	 */
	@JsonProperty("deniedInfo")
	public OperationDeniedInfoV1 getdeniedInfo();
}

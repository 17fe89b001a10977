package com.hp.tpd.automation.web.v1.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ScheduleSetV1 is a validated set of field values for creating and updating
 * records related to schedules.
 * <p>
 * 
 */
public interface ScheduleSetV1 {
	/**
	 * Parameter constant for setting the running state of the schedule.
	 */
	public static final String STATE_PARAMETER = "paused";

	/**
	 * sets the state field of the schedule
	 * 
	 * @param paused
	 *            the value to set
	 */
	@JsonProperty(STATE_PARAMETER)
	public void setPaused(boolean paused);

	/**
	 * gets whether the schedule is paused or not.
	 * 
	 * @return whether the schedule is paused
	 */
	@JsonProperty(STATE_PARAMETER)
	public Boolean isPaused();

	/**
	 * gets the schedule status field
	 * 
	 * @return the schedule status
	 */
	@JsonProperty("status")
	public ScheduleStatus getStatus();

	/**
	 * sets the new name field
	 * 
	 * @param name
	 *            the name to set
	 */
	@JsonProperty("newName")
	public void setNewName(String name);

	/**
	 * gets the new name field
	 * 
	 * @return the name that will be set
	 */
	@JsonProperty("newName")
	public String getNewName();

	/**
	 * gets the type field
	 * 
	 * @return the type field
	 */
	@JsonProperty("type")
	public String getType();

	/**
	 * gets the minute field
	 * 
	 * @return the minute field
	 */
	@JsonProperty("minute")
	public List<Integer> getMinute();

	/**
	 * gets the hour field
	 * 
	 * @return the hour field
	 */
	@JsonProperty("hour")
	public List<Integer> getHour();

	/**
	 * gets the month field
	 * 
	 * @return the month field
	 */
	@JsonProperty("month")
	public List<Integer> getMonth();

	/**
	 * gets the day of month field
	 * 
	 * @return the day of month field
	 */
	@JsonProperty("dayOfMonth")
	public List<Integer> getDayOfMonth();

	/**
	 * gets the day of week field
	 * 
	 * @return the day of week
	 */
	@JsonProperty("dayOfWeek")
	public List<Integer> getDayOfWeek();

	/**
	 * gets the alert field
	 * 
	 * @return the alert field
	 */
	@JsonProperty("alert")
	public Boolean getAlert();

	/**
	 * sets the type field
	 * 
	 * @param type
	 *            the type to set
	 */
	@JsonProperty("type")
	public void setType(String type);

	/**
	 * sets the minute field
	 * 
	 * @param minute
	 *            the minute
	 */
	@JsonProperty("minute")
	public void setMinute(List<Integer> minute);

	/**
	 * sets the hour field
	 * 
	 * @param hour
	 *            the hour of day
	 */
	@JsonProperty("hour")
	public void setHour(List<Integer> hour);

	/**
	 * sets the month field
	 * 
	 * @param month
	 *            the month
	 */
	@JsonProperty("month")
	public void setMonth(List<Integer> month);

	/**
	 * sets the day of month field
	 * 
	 * @param dayOfMonth
	 *            the day of month
	 */
	@JsonProperty("dayOfMonth")
	public void setDayOfMonth(List<Integer> dayOfMonth);

	/**
	 * sets the day of week field
	 * 
	 * @param dayOfWeek
	 *            the day of the week
	 */
	@JsonProperty("dayOfWeek")
	public void setDayOfWeek(List<Integer> dayOfWeek);

	/**
	 * sets the alert field
	 * 
	 * @param alert
	 *            the alert setting
	 */
	@JsonProperty("alert")
	public void setAlert(Boolean alert);
}

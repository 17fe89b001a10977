package com.hp.tpd.automation.web.v1.model;

import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.model.base.DeviceGet;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * TaskV1 defines the get fields.
 * <p>
 * 
 */
public interface TaskV1 extends DeviceGet {

	/**
	 * Gets startTime field for a task.
	 * 
	 * @return start time of this task.
	 */
	@JsonProperty("startTime")
	public LocalizedCalendar getStartTime();

	/**
	 * Gets endTime field for a task.
	 * 
	 * @return end time of this task.
	 */
	@JsonProperty("endTime")
	public LocalizedCalendar getFinishTime();
}

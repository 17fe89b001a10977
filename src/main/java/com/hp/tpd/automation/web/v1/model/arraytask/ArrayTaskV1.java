/*
 * Read-only JSON view of an array task extending TaskV1. It has a translated type and priority,
 * step and phase progress with their maxima, the user, duration, progress text and a system flag.
 */
package com.hp.tpd.automation.web.v1.model.arraytask;

import com.hp.tpd.automation.web.v1.model.TaskV1;
import com.hp.tpd.share.web.model.base.XlatGet;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public interface ArrayTaskV1 extends TaskV1 {

	@JsonProperty("type")
	public XlatGet getType();

	@JsonProperty("taskState")
	public String getTaskState();

	@JsonProperty("maxPhase")
	public Integer getMaxPhase();

	@JsonProperty("maxStep")
	public Integer getMaxStep();

	@JsonProperty("name")
	public String getName();

	@JsonProperty("phase")
	public Integer getPhase();

	@JsonProperty("priority")
	public XlatGet getPriority();

	@JsonProperty("step")
	public Integer getStep();

	@JsonProperty("user")
	public String getUser();
	
	@JsonProperty("duration")
	public String getDuration();
	
	@JsonProperty("progress")
	public String getProgress();

	@JsonProperty("isSystem")
	public Boolean isSystem();
	
	/**
	 * The serial number is written under systemSN; its setter is ignored by Jackson, so it is
	 * filled in code rather than from JSON.
	 */
	@JsonProperty("systemSN")
	public String getArraySerialNumber();
	
	@JsonIgnore
	public void setArraySerialNumber(String arraySerialNumber);
	
	/**
	 * taskDetails follows the same pattern.
	 */
	@JsonProperty("taskDetails")
	public String getArrayTaskDetails();
	
	@JsonIgnore
	public void setArrayTaskDetails(String arrayTaskDetails);
}

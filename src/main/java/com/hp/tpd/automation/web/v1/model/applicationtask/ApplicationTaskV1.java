package com.hp.tpd.automation.web.v1.model.applicationtask;

import com.hp.tpd.automation.web.v1.model.TaskV1;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Interface for application tasks
 */
public interface ApplicationTaskV1 extends TaskV1 {

	/**
	 * Returns the type for the task
	 */
	@JsonProperty("type")
	public String getType();

	/**
	 * Returns the primary state of the task
	 */
	@JsonProperty("taskState")
	public String getTaskState();

	/**
	 * Indicates whether this task is hidden from view
	 */
	@JsonProperty("hidden")
	public Boolean isHidden();

	/**
	 * The user of the task
	 */
	@JsonProperty("user")
	public String getUser();

	/**
	 * The current step of the task
	 */
	@JsonProperty("step")
	public Integer getStep();

	/**
	 * The maximum number of steps for this task
	 */
	@JsonProperty("maxStep")
	public Integer getMaxStep();

	/**
	 * Returns the duration of the task
	 */
	@JsonProperty("duration")
	public String getDuration();

	/**
	 * Returns the short messages for this task
	 */
	@JsonProperty("shortMessages")
	public List<String> getShortMessages();

	/**
	 * Returns the URI to the parent task
	 */
	@JsonProperty("parentTaskUri")
	public String getParentTaskUri();
	
	/**
	 * Gets the shadow resource URIs
	 */
	@JsonProperty("shadowResourceURIs")
	public List<String> getShadowResourceURIs();
	
	/**
	 * The capability flags are boxed Booleans and may be null, so unbox them with care. This
	 * interface has only getters for them.
	 */
	@JsonProperty("pauseSupported")
	public Boolean isPauseSupported();
	
	@JsonProperty("resumeSupported")
	public Boolean isResumeSupported();
	
	@JsonProperty("stopSupported")
	public Boolean isStopSupported();
	
	/**
	 * These use the same JSON names as the create model's custom auth check strings.
	 */
	@JsonProperty("pauseCustomAuthCheck")
	public String getPauseCustomAuthCheck();
	
	@JsonProperty("resumeCustomAuthCheck")
	public String getResumeCustomAuthCheck();
	
	@JsonProperty("stopCustomAuthCheck")
	public String getStopCustomAuthCheck();
	
}

/*
 * Read-only JSON view of a legacy application task extending TaskV1. It exposes the type, result
 * strings, the HTTP status code, location and body, the state and the duration.
 */
package com.hp.tpd.automation.web.v1.model.apptask;

import com.hp.tpd.automation.web.v1.model.TaskV1;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonProperty;

@Deprecated
public interface ApplicationTaskV1 extends TaskV1 {

	@JsonProperty("type")
	public String getType();

	@JsonProperty("result")
	public Collection<String> getResult();

	/**
	 * Primitive int, so the status code is never null.
	 */
	@JsonProperty("httpStatusCode")
	public int getHTTPStatusCode();

	@JsonProperty("httpLocation")
	public String getHTTPLocation();

	@JsonProperty("httpBody")
	public String getHTTPBody();

	/**
	 * The state of the task
	 */
	@JsonProperty("state")
	public String getTaskState();

	@JsonProperty("duration")
	public String getDuration();
}

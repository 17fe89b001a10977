package com.hp.tpd.automation.web.v1.model.apptask;

import org.codehaus.jackson.annotate.JsonProperty;

@Deprecated
public interface ApplicationTaskUpdateV1 {

	/**
	 * Java accessors are getState and setState, but the JSON field is taskState.
	 */
	@JsonProperty("taskState")
	public void setState(String state);

	@JsonProperty("taskState")
	public String getState();

	/**
	 * Contains the result of the task - this can be in any format and is
	 * agreed between parent application and task
	 */
	@JsonProperty("result")
	public void setResult(String result);

	/**
	 * Result is a single string here, while ApplicationTaskV1 reads it as a collection.
	 */
	@JsonProperty("result")
	public String getResult();

	/**
	 * The significant HTTP status code for where the object is now
	 */
	@JsonProperty("httpStatusCode")
	public void setHTTPStatusCode(int httpStatusCode);

	/**
	 * Primitive int: an absent value reads as 0, never null.
	 */
	@JsonProperty("httpStatusCode")
	public int getHTTPStatusCode();

	/**
	 * The HTTP location the object is now at
	 */
	@JsonProperty("httpLocation")
	public void setHTTPLocation(String httpLocation);

	@JsonProperty("httpLocation")
	public String getHTTPLocation();

	@JsonProperty("httpBody")
	public void setHTTPBody(String httpBody);

	@JsonProperty("httpBody")
	public String getHTTPBody();

}

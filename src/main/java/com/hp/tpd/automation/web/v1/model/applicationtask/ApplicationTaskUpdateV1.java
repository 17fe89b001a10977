/*
 * Defines the JSON body for updating an application task: state, step, short and detail messages,
 * a reference UID, a list of actions, the sticky flag and the resource the task concerns. Each
 * setter and getter pair shares one key.
 */
package com.hp.tpd.automation.web.v1.model.applicationtask;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public interface ApplicationTaskUpdateV1 {

	@JsonProperty("taskState")
	public void setTaskState(String state);

	@JsonProperty("taskState")
	public String getTaskState();

	@JsonProperty("step")
	public void setStep(Integer step);

	@JsonProperty("step")
	public Integer getStep();

	@JsonProperty("detailMessage")
	public void setDetailMessage(String message);

	@JsonProperty("detailMessage")
	public String getDetailMessage();

	@JsonProperty("shortMessage")
	public void setShortMessage(String message);

	@JsonProperty("shortMessage")
	public String getShortMessage();

	@JsonProperty("refUID")
	public void setRefUID(String refUID);

	@JsonProperty("refUID")
	public String getRefUID();

	/**
	 * Actions are a list of ApplicationTaskAction, each a name, view and uri triple.
	 */
	@JsonProperty("actions")
	public void setActions(List<ApplicationTaskAction> actions);

	@JsonProperty("actions")
	public List<ApplicationTaskAction> getActions();

	@JsonProperty("sticky")
	public Boolean isSticky();

	@JsonProperty("sticky")
	public void setSticky(Boolean isSticky);

	@JsonProperty("resourceUID")
	public void setResourceUID(String resourceUID);

	@JsonProperty("resourceUID")
	public String getResourceUID();

	/**
	 * Raw Class property, serialized by Jackson under resourceClass as the class name.
	 */
	@JsonProperty("resourceClass")
	public void setResourceClass(Class resourceClass);

	@JsonProperty("resourceClass")
	public Class getResourceClass();
}

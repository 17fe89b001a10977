/*
 * Request body for modifying an array task: the state is accepted as a String but read back as a
 * TPDTaskState under the same state key.
 */
package com.hp.tpd.automation.web.v1.model.arraytask;

import com.tpd.inform.data.task.TPDTaskState;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public interface ArrayTaskModifyV1  {

public static final String STATE_PARAMETER = "STATE";
	
	@JsonProperty("state")
	public void setState(String state);

	@JsonProperty("state")
	public TPDTaskState getState();

	@JsonIgnore
	@JsonProperty("type")
	public void setType(String type);

	@JsonIgnore
	@JsonProperty("type")
	public String getType();
	
}

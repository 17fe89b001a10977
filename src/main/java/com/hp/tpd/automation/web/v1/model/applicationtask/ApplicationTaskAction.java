/*
 * Read-only JSON shape of a task action, used for stop, pause, resume and update action lists.
 */
package com.hp.tpd.automation.web.v1.model.applicationtask;

import org.codehaus.jackson.annotate.JsonProperty;

public interface ApplicationTaskAction {

	@JsonProperty("name")
	public String getName();

	@JsonProperty("view")
	public String getView();

	@JsonProperty("uri")
	public String getUri();

}

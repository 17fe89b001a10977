/*
 * A single name and value pair of strings, both readable and writable under the keys name and
 * value.
 */
package com.hp.tpd.automation.web.v1.model.apptask;

import org.codehaus.jackson.annotate.JsonProperty;

public interface ApplicationTaskParameterV1 {

	@JsonProperty("name")
	public void setName(String name);

	@JsonProperty("name")
	public String getName();

	@JsonProperty("value")
	public void setValue(String value);

	@JsonProperty("value")
	public String getValue();

}

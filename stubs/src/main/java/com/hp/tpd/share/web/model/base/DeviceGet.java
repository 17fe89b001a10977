/*
 * Stand-in for the larger server's model of an object read from a device (com.hp.tpd.share.web.model.base),
 * written from its callers.
 */
package com.hp.tpd.share.web.model.base;

import org.codehaus.jackson.annotate.JsonProperty;

public interface DeviceGet {

	@JsonProperty("uid")
	public String getUID();

	@JsonProperty("name")
	public String getName();
}

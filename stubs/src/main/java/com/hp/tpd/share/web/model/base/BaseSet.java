/*
 * Stand-in for the larger server's model of a create or update request (com.hp.tpd.share.web.model.base),
 * written from its callers.
 */
package com.hp.tpd.share.web.model.base;

import org.codehaus.jackson.annotate.JsonProperty;

public interface BaseSet {

	@JsonProperty("name")
	public String getName();
}

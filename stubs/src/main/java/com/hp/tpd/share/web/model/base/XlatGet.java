/*
 * Stand-in for the larger server's model of an enum value with its text (com.hp.tpd.share.web.model.base),
 * written from its callers.
 */
package com.hp.tpd.share.web.model.base;

import org.codehaus.jackson.annotate.JsonProperty;

public interface XlatGet {

	/** The enum constant's name. */
	@JsonProperty("enum")
	public String getEnum();

	/** The constant's text. */
	@JsonProperty("xlat")
	public String getXlat();
}

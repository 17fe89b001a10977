/*
 * Stand-in for the larger server's error body (com.hp.tpd.share.chrp.errors), written from its callers.
 */
package com.hp.tpd.share.chrp.errors;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The error entity of a REST answer: the message, already in the client's language.
 */
public class ExtendedErrorMessages {

	private String localizedMessage;

	public ExtendedErrorMessages() {
	}

	public ExtendedErrorMessages(String localizedMessage) {
		this.localizedMessage = localizedMessage;
	}

	@JsonProperty("message")
	public String getLocalizedMessage() {
		return localizedMessage;
	}

	@JsonProperty("message")
	public void setLocalizedMessage(String localizedMessage) {
		this.localizedMessage = localizedMessage;
	}
}

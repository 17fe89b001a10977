/*
 * Stand-in for the larger server's per-request session data (com.hp.tpd.share.resteasy.filters), written
 * from its callers.
 */
package com.hp.tpd.share.resteasy.filters;

/**
 * What a request filter learns of the client: its session token, its locale and its address.
 */
public class ClientSessionData implements Cloneable {

	private String sessionToken;
	private String locale;
	private String clientIp;

	public ClientSessionData(String sessionToken, String locale, String clientIp) {
		this.sessionToken = sessionToken;
		this.locale = locale;
		this.clientIp = clientIp;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getLocale() {
		return locale;
	}

	public String getClientIp() {
		return clientIp;
	}

	@Override
	public ClientSessionData clone() {
		return new ClientSessionData(sessionToken, locale, clientIp);
	}
}

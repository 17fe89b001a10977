/*
 * Stand-in for the larger server's session data holder (com.hp.tpd.share.resteasy.filters), written from
 * its callers.
 */
package com.hp.tpd.share.resteasy.filters;

/**
 * Holds the session data of the request each thread is serving.
 */
public enum ClientSessionDataStore {
	INSTANCE;

	private final ThreadLocal<ClientSessionData> sessionData = new ThreadLocal<>();

	public ClientSessionData getSessionData() {
		return sessionData.get();
	}

	public void setSessionData(ClientSessionData data) {
		sessionData.set(data);
	}

	public void clearSessionData() {
		sessionData.remove();
	}
}

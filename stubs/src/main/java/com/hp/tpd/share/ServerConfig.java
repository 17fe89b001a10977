/*
 * Stand-in for the larger server's configuration (com.hp.tpd.share), written from its callers.
 */
package com.hp.tpd.share;

/**
 * Server settings, read from system properties at each call so that they can change while the
 * server runs.
 */
public final class ServerConfig {

	/** "true" turns the shadow objects of create operations off; they are on by default. */
	public static final String SHADOW_OBJECTS_OFF = "tpd.shadowObjects.off";

	/** The lifetime of a session, in minutes; 30 by default. */
	public static final String SESSION_TIMEOUT_MINUTES = "tpd.session.timeoutMinutes";

	private ServerConfig() {
	}

	public static boolean isShadowObjectsSupportOff() {
		return Boolean.getBoolean(SHADOW_OBJECTS_OFF);
	}

	public static int getSessionTimeoutMinutes() {
		return Integer.getInteger(SESSION_TIMEOUT_MINUTES, 30);
	}
}

/*
 * Stand-in for the larger server's audit log (com.hp.tpd.foundation.audit), written from its callers.
 */
package com.hp.tpd.foundation.audit;

import java.net.URI;
import java.util.logging.Logger;

/**
 * Writes each audit entry as one line on the "audit" logger.
 */
public final class AuditLogger {

	private static final Logger AUDIT = Logger.getLogger("audit");

	private AuditLogger() {
	}

	public static void log(URI reqBaseURI, String sessionToken, AuditEntry entry) {
		AUDIT.info(String.format(
				"user=%s session=%s clientIP=%s system=%s actionName=%s action=%s msg=%s object=%s objectType=%s result=%s severity=%s",
				entry.getUser(), sessionToken, entry.getClientIP(), entry.getSystemName(), entry.getActionName(), entry.getAction(),
				entry.getMsg(), entry.getObjectName(), entry.getObjectType(), entry.getResult(), entry.getSeverity()));
	}
}

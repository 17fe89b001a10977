/*
 * Stand-in for the larger server's logger (com.hp.tpd.share.logger), written from its callers; it hands on
 * to java.util.logging.
 */
package com.hp.tpd.share.logger;

import java.util.logging.Level;

/**
 * A logger with printf-style messages.
 */
public final class Logger {

	private final java.util.logging.Logger delegate;

	private Logger(java.util.logging.Logger delegate) {
		this.delegate = delegate;
	}

	public static Logger getLogger(Class<?> type) {
		return new Logger(java.util.logging.Logger.getLogger(type.getName()));
	}

	public void infof(String format, Object... args) {
		if (delegate.isLoggable(Level.INFO)) {
			delegate.log(Level.INFO, String.format(format, args));
		}
	}

	public void debugf(String format, Object... args) {
		if (delegate.isLoggable(Level.FINE)) {
			delegate.log(Level.FINE, String.format(format, args));
		}
	}

	public void error(String format, Object... args) {
		delegate.log(Level.SEVERE, args.length == 0 ? format : String.format(format, args));
	}

	public void error(String message, Throwable thrown) {
		delegate.log(Level.SEVERE, message, thrown);
	}
}

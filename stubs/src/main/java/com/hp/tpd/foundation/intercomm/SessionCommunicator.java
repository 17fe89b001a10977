/*
 * Stand-in for the larger server's sign-in and session service (com.hp.tpd.foundation.intercomm): sessions
 * are kept in memory, and openSession takes the place of a login. A session ends once its timeout passes
 * without a call.
 */
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerConfig;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.datastore.TPDDataStore;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public final class SessionCommunicator {

	private static final class Session {
		final String user;
		final long timeoutMillis;
		volatile long expiresAt;

		Session(String user, int timeoutMinutes) {
			this.user = user;
			this.timeoutMillis = TimeUnit.MINUTES.toMillis(timeoutMinutes);
			this.expiresAt = System.currentTimeMillis() + timeoutMillis;
		}
	}

	private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
	private static final ThreadLocal<String[]> CREDENTIALS = new ThreadLocal<>();

	private SessionCommunicator() {
	}

	/**
	 * Opens a session for the user, as a login does.
	 *
	 * @return the session's token
	 */
	public static String openSession(String userName) {
		return open(userName, ServerConfig.getSessionTimeoutMinutes());
	}

	private static String open(String userName, int timeoutMinutes) {
		String token = UUID.randomUUID().toString();
		SESSIONS.put(token, new Session(userName, timeoutMinutes));
		return token;
	}

	private static Session find(String sessionToken) throws BaseException {
		Session session = sessionToken == null ? null : SESSIONS.get(sessionToken);
		if (session == null || session.expiresAt < System.currentTimeMillis()) {
			throw new BaseException("Invalid session", 401);
		}
		session.expiresAt = System.currentTimeMillis() + session.timeoutMillis;
		return session;
	}

	public static String getSessionUserName(URI reqBaseURI, String sessionToken) throws BaseException {
		return find(sessionToken).user;
	}

	/**
	 * @return the token of a new session of the same user, living the given minutes
	 */
	public static String cloneSession(URI reqBaseURI, String sessionToken, int timeoutMinutes) throws BaseException {
		return open(find(sessionToken).user, timeoutMinutes);
	}

	public static void logoutSession(URI reqBaseURI, String sessionToken) throws BaseException {
		find(sessionToken);
		SESSIONS.remove(sessionToken);
	}

	/**
	 * Keeps the session and the system this thread works for on the thread.
	 */
	public static void setSessionCredsInThreadLocal(URI reqBaseURI, String sessionToken, String systemWWN) throws BaseException {
		find(sessionToken);
		CREDENTIALS.set(new String[] { sessionToken, systemWWN });
	}

	/**
	 * @return the UIDs of the arrays in the cache
	 */
	public static List<String> getAccessibleSystems(URI reqBaseURI, String sessionToken) throws BaseException {
		find(sessionToken);
		return TPDDataStore.getInstance().getAll(TPDStorageArray.class).stream().map(array -> array.getUID())
				.collect(Collectors.toList());
	}
}

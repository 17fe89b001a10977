/*
 * Stand-in for the larger server's REST client helper (com.hp.tpd.share.web), written from its callers.
 */
package com.hp.tpd.share.web;

import java.net.URI;

import org.jboss.resteasy.client.jaxrs.ResteasyClient;
import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;

/**
 * Builds RESTEasy client proxies of JAX-RS interfaces. One pooled client serves them all; it sends
 * and reads JSON with the Jackson provider that RegisterBuiltin registers.
 */
public final class ResteasyClientHelper {

	private static final ResteasyClient CLIENT = new ResteasyClientBuilder().connectionPoolSize(50).build();

	private ResteasyClientHelper() {
	}

	public static <T> T getProxyClient(Class<T> type, URI uri) {
		return CLIENT.target(uri).proxy(type);
	}

	/**
	 * @param basePath
	 *            a path joined to the URI before the interface's own paths
	 */
	public static <T> T getProxyClient(Class<T> type, URI uri, String basePath) {
		return CLIENT.target(uri).path(basePath).proxy(type);
	}
}

/*
 * Stand-in for the larger server's web helpers (com.hp.tpd.share.web.wrappers.util), written from its
 * callers.
 */
package com.hp.tpd.share.web.wrappers.util;

import org.codehaus.jackson.map.ObjectMapper;

public final class WebUtil {

	private WebUtil() {
	}

	/**
	 * @return a Jackson mapper as the server's REST resources use it
	 */
	public static ObjectMapper initResolverObjectMapper() {
		return new ObjectMapper();
	}
}

/*
 * Stand-in for the larger server's URI helper (com.hp.tpd.share.web), written from its callers.
 */
package com.hp.tpd.share.web;

import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.net.URISyntaxException;

public final class URIUtil {

	private URIUtil() {
	}

	/**
	 * Joins the base URI and the path with one slash between them.
	 */
	public static URI buildServiceURI(URI base, String path) throws BaseException {
		try {
			return new URI(base.toString().replaceAll("/+$", "") + "/" + path.replaceAll("^/+", ""));
		} catch (URISyntaxException e) {
			throw new BaseException(e);
		}
	}
}

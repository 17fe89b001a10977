/*
 * Stand-in for the larger server's API versions (com.hp.tpd.share.logic.module), written from its callers.
 */
package com.hp.tpd.share.logic.module;

/**
 * The versions of the REST API, sent in the X-API-Version header.
 */
public enum ApiVersion {
	V1
}

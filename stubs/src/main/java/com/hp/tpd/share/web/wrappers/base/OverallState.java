/*
 * Stand-in for the larger server's overall state of an object (com.hp.tpd.share.web.wrappers.base), written
 * from its callers.
 */
package com.hp.tpd.share.web.wrappers.base;

/**
 * The overall state as the REST model shows it, one constant for each TPDOverallState.
 */
public enum OverallState {
	NORMAL, DEGRADED, FAILED, UNKNOWN
}

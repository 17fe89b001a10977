/*
 * Stand-in for the storage-array API's overall state of an object (com.tpd.inform.data.base).
 */
package com.tpd.inform.data.base;

public enum TPDOverallState {
	NORMAL, DEGRADED, FAILED, UNKNOWN
}

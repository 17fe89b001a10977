/*
 * Stand-in for the storage-array API's application task types (com.tpd.inform.data.task).
 */
package com.tpd.inform.data.task;

public enum TPDApplicationType {
	GENERAL
}

/*
 * Stand-in for the storage-array API's kinds of object set (com.tpd.inform.data.objset).
 */
package com.tpd.inform.data.objset;

public enum TPDObjectSetType {
	VOLUME_SET, HOST_SET
}

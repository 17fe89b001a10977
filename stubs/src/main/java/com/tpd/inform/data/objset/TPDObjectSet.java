/*
 * Stand-in for the storage-array API's object set (com.tpd.inform.data.objset), written from its callers.
 */
package com.tpd.inform.data.objset;

import com.tpd.inform.data.base.TPDBaseObject;

/**
 * A named set of objects of one kind on an array.
 */
public class TPDObjectSet extends TPDBaseObject {

	private TPDObjectSetType type;

	public TPDObjectSetType getType() {
		return type;
	}

	public void setType(TPDObjectSetType type) {
		this.type = type;
	}
}

/*
 * Stand-in for the storage-array API's base of operations (com.tpd.inform.data.base.op), written from its
 * callers.
 */
package com.tpd.inform.data.base.op;

/**
 * An operation on an array; its name is the name of the object it works on.
 */
public class TPDBaseOp {

	private String name;

	public TPDBaseOp() {
	}

	public TPDBaseOp(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

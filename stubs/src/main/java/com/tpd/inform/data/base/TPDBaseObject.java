/*
 * Stand-in for the storage-array API's base of cached objects (com.tpd.inform.data.base), written from its
 * callers.
 */
package com.tpd.inform.data.base;

import java.util.Calendar;

/**
 * An object of an array as the cache holds it. Its parent is the array or the object it belongs to.
 */
public class TPDBaseObject implements Shadowable {

	private String uid;
	private String name;
	private String arrayUID;
	private String parentUID;
	private String domain;
	private String arrayName;
	private TPDOverallState overallState;
	private boolean shadowObject;
	private Calendar atlasCreated;
	private Calendar atlasModified;

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getArrayUID() {
		return arrayUID;
	}

	@Override
	public void setArrayUID(String arrayUID) {
		this.arrayUID = arrayUID;
	}

	public String getParentUID() {
		return parentUID;
	}

	public void setParentUID(String parentUID) {
		this.parentUID = parentUID;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getArrayName() {
		return arrayName;
	}

	@Override
	public void setArrayName(String arrayName) {
		this.arrayName = arrayName;
	}

	public TPDOverallState getOverallState() {
		return overallState;
	}

	@Override
	public void setOverallState(TPDOverallState overallState) {
		this.overallState = overallState;
	}

	public boolean isShadowObject() {
		return shadowObject;
	}

	@Override
	public void setShadowObject(boolean shadowObject) {
		this.shadowObject = shadowObject;
	}

	public Calendar getAtlasCreated() {
		return atlasCreated;
	}

	@Override
	public void setAtlasCreated(Calendar atlasCreated) {
		this.atlasCreated = atlasCreated;
	}

	public Calendar getAtlasModified() {
		return atlasModified;
	}

	public void setAtlasModified(Calendar atlasModified) {
		this.atlasModified = atlasModified;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + uid + ", " + name + "]";
	}
}

/*
 * Stand-in for the storage-array API's remote copy of an array (com.tpd.inform.data.rc), written from its
 * callers.
 */
package com.tpd.inform.data.rc;

import com.tpd.inform.data.base.TPDBaseObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote copy set-up of an array, with its groups.
 */
public class TPDRemoteCopy extends TPDBaseObject {

	private final List<TPDBaseObject> components = new CopyOnWriteArrayList<>();

	public void addComponent(TPDBaseObject component) {
		components.add(component);
	}

	/**
	 * @return the component of the UID, or null
	 */
	public TPDBaseObject findComponent(String uid) {
		return components.stream().filter(component -> uid.equals(component.getUID())).findFirst().orElse(null);
	}
}

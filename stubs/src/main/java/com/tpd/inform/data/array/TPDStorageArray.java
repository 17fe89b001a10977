/*
 * Stand-in for the storage-array API's array object (com.tpd.inform.data.array), written from its callers.
 */
package com.tpd.inform.data.array;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.port.TPDISCSIPort;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * An array, with the components it holds itself: disks, nodes, cages and ports.
 */
public class TPDStorageArray extends TPDBaseObject {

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

	public List<TPDISCSIPort> getISCSIPorts() {
		return components.stream().filter(TPDISCSIPort.class::isInstance).map(TPDISCSIPort.class::cast).collect(Collectors.toList());
	}
}

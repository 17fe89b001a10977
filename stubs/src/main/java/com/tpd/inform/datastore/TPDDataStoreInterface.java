/*
 * Stand-in for the storage-array API's object cache (com.tpd.inform.datastore), written from its callers.
 */
package com.tpd.inform.datastore;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.objset.TPDObjectSet;
import com.tpd.inform.data.objset.TPDObjectSetType;
import com.tpd.inform.datastore.immutable.IList;

import java.util.List;
import java.util.Map;

/**
 * The cache of array objects. A class of null stands for any class.
 */
public interface TPDDataStoreInterface {

	TPDBaseObject get(String uid);

	boolean contains(String uid);

	/**
	 * @return the first object of the class on the system whose getters, named in the map, give the
	 *         values the map holds
	 */
	TPDBaseObject get(Class type, String systemUID, Map<String, Object> getterValues);

	TPDBaseObject getByName(Class type, String parentUID, String name);

	/**
	 * @return the objects of the names found, in the order of the names
	 */
	IList<TPDBaseObject> getByNames(Class type, String parentUID, List<String> names);

	TPDObjectSet getObjectSetByName(TPDObjectSetType type, String systemUID, String name);
}

/*
 * Stand-in for the storage-array API's object cache (com.tpd.inform.datastore), written from its callers. It
 * holds what the callers put; no array fills it.
 */
package com.tpd.inform.datastore;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.objset.TPDObjectSet;
import com.tpd.inform.data.objset.TPDObjectSetType;
import com.tpd.inform.datastore.immutable.IList;
import com.tpd.inform.datastore.immutable.TransactionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The cache, by UID. Each put and remove is told to the change listeners of the object's class.
 */
public final class TPDDataStore implements TPDDataStoreInterface {

	private static final TPDDataStore INSTANCE = new TPDDataStore();

	private final Map<String, TPDBaseObject> objects = new ConcurrentHashMap<>();

	private TPDDataStore() {
	}

	public static TPDDataStore getInstance() {
		return INSTANCE;
	}

	@Override
	public TPDBaseObject get(String uid) {
		return uid == null ? null : objects.get(uid);
	}

	/**
	 * @return the object of the UID when it is of the class, else null
	 */
	public TPDBaseObject getWithHint(Class type, String uid) {
		TPDBaseObject object = get(uid);
		return type.isInstance(object) ? object : null;
	}

	@Override
	public boolean contains(String uid) {
		return get(uid) != null;
	}

	public boolean contains(Class type, String uid) {
		return getWithHint(type, uid) != null;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getAll(Class<T> type) {
		return (List<T>) of(type).collect(Collectors.toList());
	}

	@Override
	public TPDBaseObject get(Class type, String systemUID, Map<String, Object> getterValues) {
		return of(type).filter(object -> Objects.equals(systemUID, object.getArrayUID()))
				.filter(object -> getterValues.entrySet().stream().allMatch(entry -> Objects.equals(entry.getValue(), call(object, entry.getKey()))))
				.findFirst().orElse(null);
	}

	@Override
	public TPDBaseObject getByName(Class type, String parentUID, String name) {
		return of(type).filter(object -> Objects.equals(parentUID, object.getParentUID()) && Objects.equals(name, object.getName()))
				.findFirst().orElse(null);
	}

	@Override
	public IList<TPDBaseObject> getByNames(Class type, String parentUID, List<String> names) {
		List<TPDBaseObject> found = new ArrayList<>();
		for (String name : names) {
			TPDBaseObject object = getByName(type, parentUID, name);
			if (object != null) {
				found.add(object);
			}
		}
		return new IList<>(found);
	}

	@Override
	public TPDObjectSet getObjectSetByName(TPDObjectSetType type, String systemUID, String name) {
		return getAll(TPDObjectSet.class).stream()
				.filter(set -> set.getType() == type && Objects.equals(systemUID, set.getArrayUID()) && Objects.equals(name, set.getName()))
				.findFirst().orElse(null);
	}

	/**
	 * Adds the object, or replaces the one of its UID.
	 */
	public void put(TPDBaseObject object) {
		TPDBaseObject before = objects.put(object.getUID(), object);
		TransactionManager.notifyChange(this, before, object);
	}

	public void remove(TPDBaseObject object) {
		TPDBaseObject before = objects.remove(object.getUID());
		if (before != null) {
			TransactionManager.notifyChange(this, before, null);
		}
	}

	private Stream<TPDBaseObject> of(Class type) {
		return objects.values().stream().filter(object -> type == null || type.isInstance(object));
	}

	private static Object call(TPDBaseObject object, String getter) {
		try {
			return object.getClass().getMethod(getter).invoke(object);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}

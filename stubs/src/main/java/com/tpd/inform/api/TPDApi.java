/*
 * Stand-in for the storage-array API's entry point (com.tpd.inform.api), written from its callers. Its
 * managers answer from the object cache and this machine; no array is asked.
 */
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.base.TPDFlashCacheState;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.task.TPDArrayTask;
import com.tpd.inform.data.task.TPDTask;
import com.tpd.inform.datastore.TPDDataStore;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TPDApi {

	private static final TPDApi INSTANCE = new TPDApi();

	private final Map<String, TPDTask> tasks = new ConcurrentHashMap<>();

	private final TPDTaskManagerIfc taskManager = new TPDTaskManagerIfc() {
		@Override
		public TPDBaseObject getObject(String uid) {
			return tasks.get(uid);
		}

		@Override
		public TPDArrayTask getArrayTaskById(TPDStorageArray array, long id) {
			return tasks.values().stream().filter(TPDArrayTask.class::isInstance).map(TPDArrayTask.class::cast)
					.filter(task -> task.getId() == id && array.getUID().equals(task.getArrayUID())).findFirst().orElse(null);
		}

		@Override
		public void addTask(TPDTask task) {
			tasks.put(task.getUID(), task);
		}

		@Override
		public void removeTask(String uid) {
			tasks.remove(uid);
		}
	};

	private TPDApi() {
	}

	public static TPDApi getInstance() {
		return INSTANCE;
	}

	public TPDTaskManagerIfc getTaskManager() {
		return taskManager;
	}

	/**
	 * @return a manager whose arrays' clock is this machine's
	 */
	public TPDArrayManagerIfc getArrayManager() {
		return arrayUID -> {
			if (!(TPDDataStore.getInstance().get(arrayUID) instanceof TPDStorageArray)) {
				throw new TPDException("No array " + arrayUID);
			}
			return System.currentTimeMillis();
		};
	}

	/**
	 * @return a manager that finds the cached flash cache state of an array
	 */
	public TPDFlashCacheManagerIfc getFlashCacheManager() {
		return arrayUID -> {
			TPDBaseObject state = TPDDataStore.getInstance().get(TPDFlashCacheState.class, arrayUID, Collections.emptyMap());
			if (state == null) {
				throw new TPDException("No flash cache on array " + arrayUID);
			}
			return (TPDFlashCacheState) state;
		};
	}

	/**
	 * @return a manager that finds remote copy objects in the cache
	 */
	public TPDRemoteCopyManagerIfc getRemoteCopyManager() {
		return uid -> TPDDataStore.getInstance().get(uid);
	}
}

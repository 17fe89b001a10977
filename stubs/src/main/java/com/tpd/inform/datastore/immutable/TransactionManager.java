/*
 * Stand-in for the storage-array API's cache transactions (com.tpd.inform.datastore.immutable). The stand-in
 * cache has no transactions: every change counts as committed at once.
 */
package com.tpd.inform.datastore.immutable;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.datastore.TPDDataStoreInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TransactionManager {

	/**
	 * Told of each change to a cached object of the classes it was registered for; before is null
	 * for an added object, after for a removed one.
	 */
	public interface ChangeNotification {
		void changed(TPDDataStoreInterface dataStore, TPDBaseObject before, TPDBaseObject after, Object basedOn, Object committedAs);
	}

	/**
	 * Work that gives a value and may throw.
	 */
	public interface Work<T, E extends Exception> {
		T run() throws E;
	}

	private static final class Registration {
		final ChangeNotification listener;
		final Class[] classes;

		Registration(ChangeNotification listener, Class[] classes) {
			this.listener = listener;
			this.classes = classes;
		}
	}

	private static final List<Registration> REGISTRATIONS = new CopyOnWriteArrayList<>();

	private TransactionManager() {
	}

	public static void addChangeNotification(ChangeNotification listener, Class[] classes) {
		REGISTRATIONS.add(new Registration(listener, classes));
	}

	/**
	 * Tells the listeners registered for the changed object's class; there is no transaction, so
	 * basedOn and committedAs are null.
	 */
	public static void notifyChange(TPDDataStoreInterface dataStore, TPDBaseObject before, TPDBaseObject after) {
		TPDBaseObject changed = before != null ? before : after;
		for (Registration registration : REGISTRATIONS) {
			for (Class type : registration.classes) {
				if (type.isInstance(changed)) {
					registration.listener.changed(dataStore, before, after, null, null);
					break;
				}
			}
		}
	}

	/**
	 * @return the work's value; its exception passes through
	 */
	public static <T, E extends Exception> T runOutSideCurrentTransaction(Work<T, E> work) throws E {
		return work.run();
	}

	/**
	 * Runs at once, as every change is already committed.
	 */
	public static void runAfterThisCommit(Runnable run) {
		run.run();
	}
}

package com.hp.tpd.automation;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.host.Host;
import com.hp.tpd.share.resteasy.filters.ClientSessionData;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.datastore.TPDDataStore;

import java.net.URI;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * What the tests set up as the larger server would: the host, a signed-in request, cached objects.
 */
public final class Fixtures {

	private Fixtures() {
	}

	/** @return the host's base URI, starting it once */
	public static URI base() {
		return Host.start();
	}

	/** Signs the user in and makes this thread a request of that session; @return the token */
	public static String signIn(String user) {
		String token = SessionCommunicator.openSession(user);
		ClientSessionDataStore.INSTANCE.setSessionData(new ClientSessionData(token, "en_US", "10.0.0.7"));
		return token;
	}

	/** @return a unique UID with the prefix */
	public static String uid(String prefix) {
		return prefix + "-" + UUID.randomUUID();
	}

	/** Caches a new array of a unique UID; an array is its own array. */
	public static TPDStorageArray array(String name) {
		String uid = uid("array");
		return cache(new TPDStorageArray(), uid, name, uid);
	}

	/** Gives the object its UID, name and array (as array and parent) and caches it. */
	public static <T extends TPDBaseObject> T cache(T object, String uid, String name, String arrayUID) {
		object.setUID(uid);
		object.setName(name);
		object.setArrayUID(arrayUID);
		object.setParentUID(arrayUID);
		TPDDataStore.getInstance().put(object);
		return object;
	}

	public static TPDBaseObject task(String taskUID) {
		return TPDApi.getInstance().getTaskManager().getObject(taskUID);
	}

	/** Waits up to the time for the condition; @return whether it came true */
	public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}
}

/*
 * Tests ApplicationTaskHelper.getObject, which finds the object a task points to from the task's
 * array UID and its associated resource UID and class. The first test places objects in different
 * spots and expects each to be found: a port as a component of the array, a remote-copy group
 * under a cached remote-copy object, a flash-cache state cached under the array, and a second
 * array. The second test expects null for a null UID, for unknown UIDs, and for a task whose array
 * is not in the cache.
 */
package com.hp.tpd.automation.intercomm;

import static com.hp.tpd.automation.Fixtures.*;
import static org.junit.Assert.*;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.base.TPDFlashCacheState;
import com.tpd.inform.data.port.TPDISCSIPort;
import com.tpd.inform.data.rc.TPDRemoteCopy;
import com.tpd.inform.data.rc.TPDRemoteCopyGroup;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.op.TPDCreateApplicationTask;

import org.junit.Test;

public class ApplicationTaskHelperTest {

	/**
	 * Builds a bare application task that carries only the array UID and the associated resource,
	 * so getObject has just these to go on.
	 */
	private static TPDBaseObject find(TPDStorageArray array, String uid, Class type) {
		TPDApplicationTask t = new TPDApplicationTask(new TPDCreateApplicationTask());
		t.setArrayUID(array.getUID());
		t.setAssociatedResource(uid, type);
		return ApplicationTaskHelper.getObject(t);
	}

	/**
	 * Gives an object a UID without caching it, for objects reached only through their container.
	 */
	private static <T extends TPDBaseObject> T named(T o, String uid) {
		o.setUID(uid);
		return o;
	}

	@Test
	public void findsTheTasksObjectWhereItsClassLives() {
		TPDStorageArray a = array("arr");
		TPDISCSIPort port = named(new TPDISCSIPort(), uid("port"));
		a.addComponent(port);
		TPDRemoteCopyGroup group = named(new TPDRemoteCopyGroup(), uid("rcg"));
		cache(new TPDRemoteCopy(), uid("rc"), "rc", a.getUID()).addComponent(group);
		TPDFlashCacheState fc = cache(new TPDFlashCacheState(), uid("fc"), "fc", a.getUID());
		TPDStorageArray other = array("arr");

		assertSame(port, find(a, port.getUID(), TPDISCSIPort.class));
		assertSame(group, find(a, group.getUID(), TPDRemoteCopyGroup.class));
		// The UID passed is "any", yet fc is found, so this class is expected to be found through
		// the array and not by its UID.
		assertSame(fc, find(a, "any", TPDFlashCacheState.class));
		// other is a separate cached array, not the task's array, and is looked up by its own UID.
		assertSame(other, find(a, other.getUID(), TPDStorageArray.class));
	}

	@Test
	public void givesNullWhenThereIsNothingToFind() {
		TPDStorageArray a = array("arr");
		assertNull(find(a, null, TPDISCSIPort.class));
		assertNull(find(a, uid("port"), TPDISCSIPort.class));
		assertNull(find(a, uid("rcg"), TPDRemoteCopyGroup.class));
		assertNull(find(a, uid("fc"), TPDFlashCacheState.class));
		assertNull(find(a, uid("x"), TPDStorageArray.class));
		// gone has a UID but is never put in the cache, so lookups through it give null, even for
		// the flash-cache class.
		TPDStorageArray gone = named(new TPDStorageArray(), uid("gone"));
		assertNull(find(gone, uid("port"), TPDISCSIPort.class));
		assertNull(find(gone, "any", TPDFlashCacheState.class));
	}
}

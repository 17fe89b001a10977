/*
 * Tests the wait helpers of UserOperationExecutor. These wait for objects or object sets to appear
 * in the cache, for objects to change (by time, by validator or with polling), for components to
 * disappear, and for application, related and array tasks to finish. The Ex subclass gives the
 * executor a fixed task and a body each test can replace. Most tests make a change 200 ms later on
 * another thread via later, so the wait has to notice a change that arrives while it is waiting.
 * They then lower the cache wait to 1000 and use fails to check the exact message when the
 * condition never holds.
 */
package com.hp.tpd.automation.intercomm;

import static com.tpd.inform.data.task.TPDTaskState.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.hp.tpd.automation.Fixtures;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.internal.util.TPDPollExecutorUtil;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.event.internal.TPDEventComponentType;
import com.tpd.inform.data.objset.TPDObjectSet;
import com.tpd.inform.data.objset.TPDObjectSetType;
import com.tpd.inform.data.port.TPDISCSIPort;
import com.tpd.inform.data.port.TPDPort;
import com.tpd.inform.data.rc.TPDRemoteCopyGroup;
import com.tpd.inform.data.rc.TPDRemoteCopyGroupCombo;
import com.tpd.inform.data.task.TPDArrayTask;
import com.tpd.inform.data.task.TPDArrayTaskType;
import com.tpd.inform.data.task.TPDTask;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.datastore.TPDDataStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

public class UserOperationWaitsTest {

	/**
	 * The exact messages expected from the executor for a plain timeout, for an object missing
	 * from the cache, and for an unknown application task.
	 */
	private static final String TIMED_OUT = "Timed out", NOT_IN_CACHE = "Timed out, the object is not on the array",
			NOT_FOUND = "Failed to wait for the application task: the application task was not found";

	/**
	 * An executor bound to the test base URI, a "waiter" sign-in and one array. Because _run calls
	 * body directly, body must be set before execute is called.
	 */
	static class Ex extends UserOperationExecutor {
		Runnable body;

		Ex(String wwn) {
			super(Fixtures.base(), Fixtures.signIn("waiter"), wwn);
		}

		@Override
		public ApplicationTaskResponse execute() throws BaseException {
			return execute("waits", TPDTaskType.USER_OPERATION, 1);
		}

		@Override
		protected void _run() {
			body.run();
		}
	}

	private TPDStorageArray array;
	private String wwn;
	private Ex ex;

	/**
	 * Each test gets a fresh array. A cache wait of 2500 leaves room for changes that later makes
	 * after 200 ms.
	 */
	@Before
	public void setUp() {
		array = Fixtures.array("waits");
		wwn = array.getUID();
		ex = new Ex(wwn);
		ex.setMaxCacheWait(2500);
	}

	/**
	 * Caches the object on this array under a fresh UID with the given name and returns it. The
	 * return type stays the caller's subtype, so tests can compare it with assertSame.
	 */
	private <T extends TPDBaseObject> T obj(T object, String name) {
		return Fixtures.cache(object, Fixtures.uid("o"), name, wwn);
	}

	private TPDBaseObject obj(String name) {
		return obj(new TPDBaseObject(), name);
	}

	/**
	 * Caches a new object under the existing UID, so later lookups of that UID see the new name.
	 */
	private void rename(TPDBaseObject object, String name) {
		Fixtures.cache(new TPDBaseObject(), object.getUID(), name, wwn);
	}

	/**
	 * Runs the change on a separate thread after 200 ms, and skips it if the thread is
	 * interrupted. The thread is never joined; the wait under test is what observes the change.
	 */
	private static void later(Runnable change) {
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			change.run();
		}).start();
	}

	/**
	 * Passes only if the call throws an exception whose message is exactly the expected one. The
	 * fail call sits outside the try, so its AssertionError is not caught as an Exception.
	 */
	private static void fails(String message, Callable<?> wait) {
		try {
			wait.call();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
			return;
		}
		fail("no exception");
	}

	/**
	 * A validator that counts an object as updated once its name equals the given name.
	 */
	private static ObjectUpdateValidator named(String name) {
		return new ObjectUpdateValidator() {
			@Override
			public boolean isObjectUpdated(TPDBaseObject object) {
				return object.getName().equals(name);
			}
		};
	}

	private static TPDTaskState state(String taskUID) {
		return ((TPDTask) Fixtures.task(taskUID)).getState();
	}

	@Test
	public void objectAppearsByName() throws Exception {
		TPDPort port = new TPDPort();
		later(() -> obj(port, "p1"));
		// The wait returns the same instance that was cached.
		assertSame(port, ex.waitForObjectToAppear("p1", TPDPort.class));
		// p2 is cached as a plain TPDBaseObject rather than a TPDPort, so a wait for a port named
		// p2 times out; the class filters the match.
		obj("p2");
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> ex.waitForObjectToAppear("p2", TPDPort.class));
		// Waiting for a port also queued a poll request keyed by the array UID and "PORT".
		assertTrue(TPDPollExecutorUtil.getPollRequests().contains(wwn + "/PORT"));
	}

	@Test
	public void objectAppearsByGetterValues() throws Exception {
		String domain = Fixtures.uid("dom");
		// A decoy with the same domain is cached on another array. Because the wait returns mine
		// and not the decoy, objects on other arrays are not matched.
		Fixtures.cache(new TPDBaseObject(), Fixtures.uid("o"), "x", Fixtures.uid("array")).setDomain(domain);
		TPDBaseObject mine = new TPDBaseObject();
		mine.setDomain(domain);
		later(() -> obj(mine, "x"));
		// The map pairs a getter name with the value it must return.
		assertSame(mine, ex.waitForObjectToAppear(Collections.singletonMap("getDomain", domain), TPDBaseObject.class));
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> ex.waitForObjectToAppear(Collections.singletonMap("getDomain", "none"), TPDBaseObject.class));
	}

	@Test
	public void objectsAppearByNames() throws Exception {
		TPDBaseObject a = obj("a"), b = new TPDBaseObject();
		later(() -> obj(b, "b"));
		// The results follow the order of the names, whether an object already existed, like a, or
		// arrived later, like b.
		assertEquals(asList(a, b), ex.waitForObjectsToAppear(asList("a", "b"), TPDBaseObject.class));
		ex.setMaxCacheWait(1000);
		// One missing name ("c") makes the whole wait time out even though "a" is present.
		fails(TIMED_OUT, () -> ex.waitForObjectsToAppear(asList("a", "c"), TPDBaseObject.class));
	}

	@Test
	public void objectAppearsUnderEveryParent() throws Exception {
		String p1 = Fixtures.uid("p"), p2 = Fixtures.uid("p");
		// These objects are cached under parent UIDs instead of the array. The wait needs an
		// object named "v" under every listed parent.
		TPDBaseObject x = Fixtures.cache(new TPDBaseObject(), Fixtures.uid("o"), "v", p1), y = new TPDBaseObject();
		later(() -> Fixtures.cache(y, Fixtures.uid("o"), "v", p2));
		assertEquals(asList(x, y), ex.waitForObjectsToAppear(asList(p1, p2), "v", TPDBaseObject.class));
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> ex.waitForObjectsToAppear(asList(p1, Fixtures.uid("p")), "v", TPDBaseObject.class));
	}

	@Test
	public void objectSetAppearsOfItsType() throws Exception {
		// Both sets are named "s". The host set, already present, must not satisfy a wait for a
		// VOLUME_SET.
		TPDObjectSet hosts = new TPDObjectSet(), volumes = new TPDObjectSet();
		hosts.setType(TPDObjectSetType.HOST_SET);
		volumes.setType(TPDObjectSetType.VOLUME_SET);
		obj(hosts, "s");
		later(() -> obj(volumes, "s"));
		assertSame(volumes, ex.waitForObjectSetToAppear("s", TPDObjectSetType.VOLUME_SET));
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> ex.waitForObjectSetToAppear("t", TPDObjectSetType.HOST_SET));
	}

	@Test
	public void objectUpdatesAfterTime() throws Exception {
		// The later time is one second after since. A modified time equal to since times out,
		// while one second later counts as updated.
		Calendar since = Calendar.getInstance(), after = (Calendar) since.clone();
		after.add(Calendar.SECOND, 1);
		TPDBaseObject o = obj("u");
		o.setAtlasModified((Calendar) since.clone());
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> ex.waitForObjectToUpdate(o.getUID(), since));
		fails(NOT_IN_CACHE, () -> ex.waitForObjectToUpdate(Fixtures.uid("gone"), since));
		ex.setMaxCacheWait(2500);
		later(() -> o.setAtlasModified(after));
		assertTrue(ex.waitForObjectToUpdate(o.getUID(), since));
	}

	@Test
	public void objectUpdatesByValidator() throws Exception {
		TPDBaseObject o = obj("old");
		later(() -> rename(o, "new"));
		assertTrue(ex.waitForObjectToUpdate(o.getUID(), named("new")));
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> ex.waitForObjectToUpdate(o.getUID(), named("newer")));
		fails(NOT_IN_CACHE, () -> ex.waitForObjectToUpdate(Fixtures.uid("gone"), named("new")));
	}

	@Test
	public void iscsiPortOfArrayUpdates() throws Exception {
		// Both ports are added as components of the array, not cached by name. q is already named
		// "new", yet waiting on p's UID still times out, so the match is by UID. Any class other
		// than TPDISCSIPort is rejected with the message checked below.
		TPDISCSIPort p = new TPDISCSIPort(), q = new TPDISCSIPort();
		for (TPDISCSIPort port : asList(p, q)) {
			port.setUID(Fixtures.uid("port"));
			array.addComponent(port);
		}
		p.setName("old");
		q.setName("new");
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> ex.waitForObjectToUpdate(p.getUID(), named("new"), wwn, TPDISCSIPort.class));
		fails(NOT_IN_CACHE, () -> ex.waitForObjectToUpdate(Fixtures.uid("port"), named("new"), wwn, TPDISCSIPort.class));
		fails("Method supports TPDISCSIPort only, update to support: " + TPDPort.class,
				() -> ex.waitForObjectToUpdate(q.getUID(), named("new"), wwn, TPDPort.class));
		ex.setMaxCacheWait(2500);
		later(() -> p.setName("new"));
		assertTrue(ex.waitForObjectToUpdate(p.getUID(), named("new"), wwn, TPDISCSIPort.class));
	}

	@Test
	public void objectUpdatesWithPoll() throws Exception {
		TPDBaseObject o = obj("old");
		String other = Fixtures.uid("array");
		later(() -> rename(o, "new"));
		// Polling is asked for the other array and the PORT component, and requests are queued for
		// both that array and the executor's own array.
		assertTrue(ex.waitForObjectToUpdateWithPoll(o.getUID(), named("new"), 1000, other, TPDEventComponentType.PORT));
		List<String> polls = TPDPollExecutorUtil.getPollRequests();
		assertTrue(polls.contains(wwn + "/PORT") && polls.contains(other + "/PORT"));
		ex.setMaxCacheWait(1000);
		fails(NOT_IN_CACHE, () -> ex.waitForObjectToUpdateWithPoll(Fixtures.uid("gone"), named("new"), 1000, other,
				TPDEventComponentType.PORT));
	}

	@Test
	public void remoteCopyComponentsDisappear() throws Exception {
		TPDDataStore store = TPDDataStore.getInstance();
		// a is removed before the wait starts and b only 200 ms later, so the wait must keep
		// checking until both UIDs are gone from the cache.
		TPDBaseObject a = obj(new TPDRemoteCopyGroupCombo(), "a"), b = obj(new TPDRemoteCopyGroupCombo(), "b");
		store.remove(a);
		later(() -> store.remove(b));
		ex.waitForComponentsToDisappear(new ArrayList<>(asList(a.getUID(), b.getUID())), TPDRemoteCopyGroupCombo.class);
		TPDBaseObject c = obj(new TPDRemoteCopyGroupCombo(), "c");
		ex.setMaxCacheWait(1000);
		fails(TIMED_OUT, () -> {
			ex.waitForComponentsToDisappear(new ArrayList<>(asList(c.getUID())), TPDRemoteCopyGroupCombo.class);
			return null;
		});
		// The class check throws even for an empty UID list.
		fails("Method supports TPDRemoteCopyGroupCombo only, update to support: " + TPDRemoteCopyGroup.class, () -> {
			ex.waitForComponentsToDisappear(new ArrayList<>(), TPDRemoteCopyGroup.class);
			return null;
		});
	}

	@Test
	public void taskFinishes() throws Exception {
		// No task has been executed yet, so there is nothing to wait for and the wait reports the
		// task as not found.
		fails(NOT_FOUND, () -> ex.waitForTaskToFinish(60000));
		// The body marks the task done with success, which should leave it COMPLETED; await polls
		// for that state for up to 5000.
		ex.body = () -> ex.setApplicationTaskDone(true);
		ex.execute();
		assertTrue(Fixtures.await(() -> state(ex.getTaskUID()) == COMPLETED, 5000));
		assertEquals(COMPLETED, ex.waitForTaskToFinish(60000));
		// With a timeout of 0 the wait fails with a timeout, even though the task is already
		// COMPLETED.
		fails("Failed to wait for the application task: Timed out", () -> ex.waitForTaskToFinish(0));
	}

	@Test
	public void relatedTaskFinishes() throws Exception {
		Ex related = new Ex(wwn);
		// Marking the task done with false is expected to leave it in EXCEPTION.
		related.body = () -> related.setApplicationTaskDone(false);
		related.execute();
		String uid = related.getTaskUID();
		assertTrue(Fixtures.await(() -> state(uid) == EXCEPTION, 5000));
		// The wait returns the related task's final state, not a boolean.
		assertEquals(EXCEPTION, ex.waitForRelatedTaskToFinish(uid, 60000, "t", "a"));
		// a paused task ends the wait too
		((TPDTask) Fixtures.task(uid)).setState(SUSPENDED);
		assertEquals(SUSPENDED, ex.waitForRelatedTaskToFinish(uid, 60000, "t", "a"));
		fails(NOT_FOUND, () -> ex.waitForRelatedTaskToFinish(Fixtures.uid("task"), 60000, "t", "a"));
		// A null UID is reported the same way as an unknown one.
		fails(NOT_FOUND, () -> ex.waitForRelatedTaskToFinish(null, 60000, "t", "a"));
	}

	@Test
	public void arrayTaskCompletesOrFails() throws Exception {
		Calendar now = Calendar.getInstance(), before = (Calendar) now.clone();
		before.add(Calendar.MINUTE, -1);
		long time = now.getTimeInMillis();
		// Task 1 is COMPLETED and started at exactly the reference time, so the wait returns
		// without error.
		arrayTask(1, now, COMPLETED);
		ex.waitForArrayTaskToComplete(1, time);
		// an earlier run of the same id is passed over until the new run starts (one 10 s round)
		TPDArrayTask t = arrayTask(2, before, COMPLETED);
		t.setType(TPDArrayTaskType.BACKGROUND_COMMAND);
		t.setName("tunevv");
		later(() -> {
			t.setState(EXCEPTION);
			t.setStartTime(now);
		});
		// A task ending in EXCEPTION fails with a message built from the type's display text, the
		// task name and the id in parentheses.
		fails("Array task Background command tunevv (2) failed", () -> {
			ex.waitForArrayTaskToComplete(2, time);
			return null;
		});
	}

	/**
	 * Registers an array task with the task manager under a fresh UID, tied to this array by its
	 * UID, with the given id, start time and state.
	 */
	private TPDArrayTask arrayTask(long id, Calendar start, TPDTaskState state) {
		TPDArrayTask t = new TPDArrayTask();
		t.setUID(Fixtures.uid("arraytask"));
		t.setArrayUID(wwn);
		t.setId(id);
		t.setStartTime(start);
		t.setState(state);
		TPDApi.getInstance().getTaskManager().addTask(t);
		return t;
	}
}

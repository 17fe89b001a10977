/*
 * Tests the update, remove, dedup-estimate and create executors end to end. Each subclass runs a
 * Body in its hook and starts its task with stop, pause and resume actions all enabled. A handler
 * on the "audit" logger collects each audit message. Because the audit line is written after the
 * final state, end() waits for a line that names the task to know a run is over. Other helpers
 * read the stored task, the notification tracker, the session state and the cache's listener list.
 * The create tests register a plug-in link so shadow objects get URIs. They check that a shadow
 * shows until the real object arrives and is removed on failure or timeout. The last test checks
 * the per-array atomic lock that update executors take.
 */
package com.hp.tpd.automation.intercomm;

import static com.hp.tpd.automation.Fixtures.await;
import static com.hp.tpd.automation.Fixtures.uid;
import static com.hp.tpd.automation.intercomm.UserOperationExecutor.isInAtomicOperation;
import static com.tpd.inform.data.task.TPDTaskState.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static org.junit.Assert.*;

import com.hp.tpd.automation.Fixtures;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.chrp.errors.ExtendedErrorMessages;
import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;
import com.tpd.inform.api.internal.tracker.TPDNotificationTracker;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.base.op.TPDBaseOp;
import com.tpd.inform.data.notification.TPDNotificationSubType;
import com.tpd.inform.data.notification.TPDUpdateNotification;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.data.task.op.TPDCreateApplicationTask;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.immutable.TransactionManager;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;

public class OperationExecutorTest {

	/**
	 * Held in a static field so this logger, and the handler added below, stay in place for all
	 * the tests.
	 */
	static final Logger AUDIT = Logger.getLogger("audit");
	static final List<String> LINES = new CopyOnWriteArrayList<>();

	static {
		AUDIT.setLevel(Level.INFO);
		// Keeps only each record's message text, which the audit() lookup searches.
		AUDIT.addHandler(new Handler() {
			public void publish(LogRecord r) {
				LINES.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	interface Body {
		Object run(UserOperationExecutor e) throws Exception;
	}

	static final TPDDataStore STORE = TPDDataStore.getInstance();
	final URI base = Fixtures.base();
	String tok, wwn;

	/**
	 * Each test signs in again and gets a new array, so wwn differs between tests.
	 */
	@Before
	public void signIn() {
		tok = Fixtures.signIn("alice");
		wwn = Fixtures.array("arr").getUID();
	}

	ApplicationTaskResponse start(UserOperationExecutor e) throws BaseException {
		// Every executor that uses this starts with a unique task name, 3 steps, and stop, pause
		// and resume all set to true.
		return e.execute(uid("task"), TPDTaskType.USER_OPERATION, 3, new ApplicationTaskDefaultActions(true, true, true));
	}

	class Upd extends UpdateOperationExecutor {
		final Body body;
		Object out;

		Upd(String sys, String uid, Body body) throws BaseException {
			// Building an Upd already puts (system, uid) under the atomic lock; the last test
			// relies on this for executors that never run.
			super(base, tok, sys, uid);
			this.body = body;
		}

		public ApplicationTaskResponse execute() throws BaseException {
			return start(this);
		}

		public void executeUpdate() throws Exception {
			out = body.run(this);
		}
	}

	class Rem extends RemoveOperationExecutor {
		final Body body;

		Rem(String parent, Body body) throws BaseException {
			// The parent task UID comes first; null makes a top-level task.
			super(parent, base, tok, wwn);
			this.body = body;
		}

		public ApplicationTaskResponse execute() throws BaseException {
			return start(this);
		}

		protected boolean executeRemove() throws Exception {
			return (Boolean) body.run(this);
		}
	}

	class Dedup extends DedupEstimateOperationExecutor {
		final Body body;

		Dedup(Body body) throws BaseException {
			super(base, tok, wwn);
			this.body = body;
		}

		public ApplicationTaskResponse execute() throws BaseException {
			return start(this);
		}

		protected boolean executeDedupEstimate() throws Exception {
			return (Boolean) body.run(this);
		}
	}

	class Cre extends CreateOperationExecutor {
		final Body body;
		final String[] shadows;
		/**
		 * Returned as the validation params; the shadows-off test fills it with names or getter
		 * values to match.
		 */
		final CacheValidationParams params = new CacheValidationParams();
		Object out;

		Cre(Body body, String... shadows) throws BaseException {
			super(base, tok, wwn, TPDNotificationSubType.VOLUME);
			this.body = body;
			this.shadows = shadows;
		}

		public ApplicationTaskResponse execute() throws BaseException {
			return execute(uid("task"), TPDTaskType.USER_OPERATION, 3, null, TPDApplicationType.GENERAL, null, null);
		}

		protected void executeCreate() throws Exception {
			out = body.run(this);
		}

		/**
		 * Sets up one shadow for each UID given, with op name "new-vol" and domain "dom"; a UID
		 * already cached keeps its real object, as the create test checks.
		 */
		protected void createShadowObjects() {
			for (String s : shadows) {
				TPDBaseObject o = new TPDBaseObject();
				o.setUID(s);
				initShadowObject(new TPDBaseOp("new-vol"), "dom", o);
			}
		}

		protected void shadowObjectsExtraAfterCreate() {
		}

		protected void shadowObjectsExtraBeforeRemove() {
		}

		protected String buildShadowObjectURI(TPDBaseObject o) throws BaseException {
			// Uses the "self" link of the "plug"/"volsvc" registration; the test expects
			// "plug/REST/volsvc/systems/<wwn>/volumes/<uid>".
			return buildShadowObjectURI("plug", "volsvc", "self", systemWWN, o.getUID());
		}

		protected CacheValidationParams getWaitForObjectValidationParams() {
			return params;
		}
	}

	/**
	 * Used as the create body: it waits for one real object of the class and returns it, which the
	 * tests then find in out.
	 */
	static final Body REAL = e -> ((Cre) e).waitForRealSINGLEObjectToAppear(TPDBaseObject.class);

	static TPDApplicationTask task(UserOperationExecutor e) {
		return (TPDApplicationTask) Fixtures.task(e.getTaskUID());
	}

	static String audit(UserOperationExecutor e) {
		// Matches " msg=<task name> " with a space on each side, so one task name does not match
		// inside a longer one.
		return LINES.stream().filter(l -> l.contains(" msg=" + e.getTaskName() + " ")).findFirst().orElse(null);
	}

	// Waits for the run to end (the audit line is written after the final state); @return that line
	static String end(UserOperationExecutor... es) throws Exception {
		for (UserOperationExecutor e : es) {
			assertTrue(await(() -> audit(e) != null, 30000));
		}
		return audit(es[0]);
	}

	static String last(List<String> l) {
		return l.get(l.size() - 1);
	}

	static String act(TPDApplicationTaskAction a) {
		return a.getName() + " " + a.getView() + " " + a.getUri();
	}

	static TPDUpdateNotification note(String uid, boolean added) {
		// Returns the first tracked notification whose added set (or removed set, when added is
		// false) contains the UID, or null.
		return TPDNotificationTracker.getInstance().getNotifications().stream()
				.filter(n -> (added ? n.getAdded() : n.getRemoved()).contains(uid)).findFirst().orElse(null);
	}

	TPDBaseObject vol(String name) {
		return Fixtures.cache(new TPDBaseObject(), uid("vol"), name, wwn);
	}

	/**
	 * Gives 200 if the session lookup succeeds, or else the HTTP status of the exception it
	 * throws.
	 */
	static int status(String token) {
		try {
			SessionCommunicator.getSessionUserName(null, token);
			return 200;
		} catch (BaseException ex) {
			return ex.getHttpStatusCode();
		}
	}

	// @return how many cache listeners are registered
	static int listeners() throws Exception {
		// Reads the cache's private registration list by reflection, to see whether building an
		// executor adds a listener.
		Field f = TransactionManager.class.getDeclaredField("REGISTRATIONS");
		f.setAccessible(true);
		return ((List<?>) f.get(null)).size();
	}

	/**
	 * Removes the objects on another thread after 1.5 s, while the remove executors are already
	 * waiting for them to leave.
	 */
	static void removeLater(TPDBaseObject... os) {
		new Thread(() -> {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException ignored) {
			}
			for (TPDBaseObject o : os) {
				STORE.remove(o);
			}
		}).start();
	}

	@Test
	public void updateRunsAsAuditedTask() throws Exception {
		String vol = vol("vol1").getUID();
		Upd up = new Upd(wwn, vol, e -> {
			e.setApplicationTaskExecCommand("setvv x");
			e.addReferToTaskMessage("setvv x", 12345);
			return task(e).getState();
		});
		up.execute();
		String line = end(up);
		TPDApplicationTask t = task(up);
		// out holds the state the body saw, so the body runs while its task is RUNNING.
		assertEquals(RUNNING, up.out);
		assertEquals(COMPLETED, t.getState());
		assertEquals(asList("Starting the operation", "Running the array command: setvv x",
				"Running setvv x, see array task 12345 for details", "Completed"), t.getDetailMessages());
		assertEquals(4, t.getStep());
		for (String s : new String[] { "user=alice ", "action=UPDATE ", "object=vol1 ", "result=SUCCESS " }) {
			assertTrue(line, line.contains(s));
		}
		// Pulls the session token from the audit line's session= field.
		String clone = line.replaceAll(".*session=(\\S+) .*", "$1");
		// The run uses its own copy of the session, which is expected to be closed (401) after the
		// run, while the user's token stays valid.
		assertNotEquals(tok, clone);
		assertTrue(await(() -> status(clone) == 401, 5000));
		assertEquals(200, status(tok));
		TPDCreateApplicationTask c = t.getCreateOperation();
		// Each action URI holds the array's WWN and a _TASK_UID_ placeholder.
		String uri = " /activity/REST/activityviewservice/systems/" + wwn + "/tasks/_TASK_UID_";
		assertEquals("Stop stoptask" + uri, act(c.getStopAction()));
		assertEquals("Pause pausetask" + uri, act(c.getPauseAction()));
		assertEquals("Resume resumetask" + uri, act(c.getResumeAction()));
		assertTrue(c.isStopSupported() && c.isPauseSupported() && c.isResumeSupported());
	}

	@Test
	public void failedUpdateAndSubTask() throws Exception {
		Upd bad = new Upd(wwn, vol("v").getUID(), e -> {
			throw new Exception("boom");
		});
		// A null object UID still runs; the ExtendedErrorMessages text, not the raw message,
		// appears after "Failed:".
		Upd ext = new Upd(wwn, null, e -> {
			throw new BaseException("raw", 500, new ExtendedErrorMessages("nice"));
		});
		bad.execute();
		ext.execute();
		String line = end(bad, ext);
		assertEquals(EXCEPTION, task(bad).getState());
		assertEquals("Failed: boom", last(task(bad).getDetailMessages()));
		assertEquals(asList("boom"), task(bad).getShortMessages());
		assertTrue(line, line.contains("action=UPDATE "));
		assertEquals("Failed: nice", last(task(ext).getDetailMessages()));

		// Given bad's task as parent, the sub-task still gets a stop action but is expected to
		// support none of stop, pause or resume.
		Rem sub = new Rem(bad.getTaskUID(), e -> true);
		sub.execute();
		end(sub);
		TPDCreateApplicationTask c = task(sub).getCreateOperation();
		assertEquals(bad.getTaskUID(), c.getParentTaskUID());
		assertNotNull(c.getStopAction());
		assertFalse(c.isStopSupported() || c.isPauseSupported() || c.isResumeSupported());
	}

	@Test
	public void removeWaitsForObjectsToLeaveCache() throws Exception {
		TPDBaseObject a = vol("a"), b = vol("b"), c = vol("c");
		String d = vol("d").getUID();
		// Each body waits on objects that removeLater takes out of the cache 1.5 s after the
		// start.
		Rem one = new Rem(null, e -> e.waitForObjectToDisappear(a.getUID()));
		Rem many = new Rem(null, e -> {
			List<String> ids = new ArrayList<>(asList(b.getUID(), c.getUID()));
			e.waitForObjectsToDisappear(ids);
			// The list passed in is expected to be emptied as the objects leave the cache.
			return ids.isEmpty() && !STORE.contains(b.getUID()) && !STORE.contains(c.getUID());
		});
		Rem stuck = new Rem(null, e -> {
			// Waits only 300 ms for d, which is never removed, so the task fails with "Timed out".
			e.setMaxCacheWait(300);
			return e.waitForObjectToDisappear(d);
		});
		one.execute();
		many.execute();
		stuck.execute();
		removeLater(a, b, c);
		end(one, many, stuck);
		assertEquals(COMPLETED, task(one).getState());
		assertEquals(COMPLETED, task(many).getState());
		assertEquals(EXCEPTION, task(stuck).getState());
		assertEquals("Failed: Timed out", last(task(stuck).getDetailMessages()));
	}

	@Test
	public void dedupEstimateResultGivesState() throws Exception {
		// A result of true gives COMPLETED and false gives EXCEPTION with "Failed"; a cancel
		// before returning false gives TERMINATED and "Cancelled" instead.
		Dedup yes = new Dedup(e -> true), no = new Dedup(e -> false);
		Dedup stop = new Dedup(e -> {
			e.setTaskCanceled();
			return false;
		});
		yes.execute();
		no.execute();
		stop.execute();
		end(yes, no, stop);
		assertEquals(COMPLETED, task(yes).getState());
		assertEquals(EXCEPTION, task(no).getState());
		assertEquals("Failed", last(task(no).getDetailMessages()));
		assertEquals(TERMINATED, task(stop).getState());
		assertEquals("Cancelled", last(task(stop).getDetailMessages()));
	}

	static void register() {
		// Registers two links; only "self" is the one buildShadowObjectURI asks for.
		RegistrationUtil.getInstance().register(new RegisteredServerItemV1("plug", "volsvc", asList(
				new HypermediaLink("other", "x/{a}"), new HypermediaLink("self", "plug/REST/volsvc/systems/{sys}/volumes/{uid}"))));
	}

	@Test
	public void createShowsShadowUntilRealObjectAppears() throws Exception {
		register();
		String s = uid("new");
		TPDBaseObject old = vol("old");
		// s is a new UID that gets a shadow, while old is already cached and must keep its real
		// object.
		Cre cr = new Cre(REAL, s, old.getUID());
		// 20 s, so the wait outlasts the moment the test caches the real object.
		cr.setMaxCacheWait(20000);
		cr.execute();
		// The shadow is already in the cache once execute returns.
		TPDBaseObject shadow = STORE.get(s);
		assertTrue(shadow.isShadowObject());
		assertEquals("new-vol " + wwn, shadow.getName() + " " + shadow.getArrayUID());
		assertSame(old, STORE.get(old.getUID()));
		assertFalse(old.isShadowObject());
		assertEquals(singleton(s), note(s, true).getAdded());
		TPDCreateApplicationTask c = task(cr).getCreateOperation();
		assertEquals(s, c.getResourceUID());
		assertEquals(asList("plug/REST/volsvc/systems/" + wwn + "/volumes/" + s), c.getShadowResourceURIs());

		// Caching a real object under the shadow's UID ends the wait, and this same object becomes
		// out.
		TPDBaseObject real = Fixtures.cache(new TPDBaseObject(), s, "new-vol", wwn);
		String line = end(cr);
		assertEquals(COMPLETED, task(cr).getState());
		assertSame(real, cr.out);
		assertTrue(line, line.contains("action=CREATE "));
	}

	@Test
	public void failedCreateRemovesShadows() throws Exception {
		register();
		String s1 = uid("new"), s2 = uid("new");
		Cre bad = new Cre(e -> {
			throw new Exception("boom");
		}, s1);
		// Waits 500 ms for an object that is never cached, so it times out and its shadow is
		// removed.
		Cre slow = new Cre(REAL, s2);
		slow.setMaxCacheWait(500);
		bad.execute();
		slow.execute();
		end(bad, slow);
		assertNull(STORE.get(s1));
		assertEquals(singleton(s1), note(s1, false).getRemoved());
		assertEquals(EXCEPTION, task(bad).getState());
		assertEquals("Failed: boom", last(task(bad).getDetailMessages()));
		assertNull(STORE.get(s2));
		assertNotNull(note(s2, false));
		assertEquals(EXCEPTION, task(slow).getState());
		assertEquals("Failed: Timed out waiting for the new object to appear on the array", last(task(slow).getDetailMessages()));
	}

	@Test
	public void withShadowsOffRealObjectIsFoundByNamesOrGetters() throws Exception {
		TPDBaseObject v = vol("v");
		v.setDomain("d1");
		// The old value of the property is kept so the finally block can restore or clear it.
		String s = uid("new"), was = System.getProperty(ServerConfig.SHADOW_OBJECTS_OFF);
		System.setProperty(ServerConfig.SHADOW_OBJECTS_OFF, "true");
		Cre byName, byGetter, none;
		try {
			byName = new Cre(REAL, s);
			// byName is matched on the name "v", byGetter on getDomain returning "d1", and none
			// has no criteria and is expected to fail.
			byName.params.objectNames.add("v");
			byGetter = new Cre(REAL);
			byGetter.params.method2value.put("getDomain", "d1");
			none = new Cre(REAL);
			byName.execute();
			byGetter.execute();
			none.execute();
			end(byName, byGetter, none);
		} finally {
			if (was == null) {
				System.clearProperty(ServerConfig.SHADOW_OBJECTS_OFF);
			} else {
				System.setProperty(ServerConfig.SHADOW_OBJECTS_OFF, was);
			}
		}
		// With shadows off, nothing is cached under s and no shadow URIs are recorded.
		assertNull(STORE.get(s));
		assertNull(task(byName).getCreateOperation().getShadowResourceURIs());
		assertSame(v, byName.out);
		assertSame(v, byGetter.out);
		assertEquals(COMPLETED, task(byGetter).getState());
		assertEquals(EXCEPTION, task(none).getState());
	}

	@Test
	public void atomicLockHeldUntilTaskEndsOrArrayLeaves() throws Exception {
		String a = vol("a").getUID(), b = vol("b").getUID(), c = vol("c").getUID();
		String other = Fixtures.array("arr2").getUID();
		// The body reports whether the lock is held while the update runs.
		Upd ok = new Upd(wwn, a, e -> isInAtomicOperation(wwn, a));
		Upd bad = new Upd(wwn, b, e -> {
			throw new Exception("x");
		});
		// Never executed; built only to take the lock on c.
		new Upd(wwn, c, null);
		// Building one more executor, on another array, leaves the count of cache listeners
		// unchanged.
		int listeners = listeners();
		new Upd(other, c, null);
		assertEquals(listeners, listeners());
		// All three locks are held from construction, before any execute.
		assertTrue(isInAtomicOperation(wwn, a) && isInAtomicOperation(wwn, b) && isInAtomicOperation(wwn, c));
		ok.execute();
		bad.execute();
		end(ok, bad);
		assertEquals(true, ok.out);
		// The lock is released when the task ends, whether it succeeded or failed.
		assertFalse(isInAtomicOperation(wwn, a) || isInAtomicOperation(wwn, b));
		assertTrue(isInAtomicOperation(wwn, c));
		// Removing the array from the cache releases c's lock on that array but not the lock on
		// the other array.
		STORE.remove(STORE.get(wwn));
		assertFalse(isInAtomicOperation(wwn, c));
		assertTrue(isInAtomicOperation(other, c));
	}
}

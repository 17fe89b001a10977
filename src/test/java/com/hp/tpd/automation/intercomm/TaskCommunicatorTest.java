/*
 * Exercises the static TaskCommunicator calls against the task service at Fixtures.base(). It
 * covers creating application, custom and object-added tasks, each overload of
 * updateApplicationTask and updateTask, reading results back, and the HTTP statuses of failures.
 * After each call, the test fetches the stored task with Fixtures.task and compares its fields.
 * The fields are usually gathered into one list or one string so a single assertion shows all of
 * them. Every call uses the system id W and the test instance's token for "ann".
 */
package com.hp.tpd.automation.intercomm;

import static com.hp.tpd.automation.intercomm.TaskCommunicator.*;
import static com.tpd.inform.data.task.TPDTaskState.*;
import static org.junit.Assert.*;

import com.hp.tpd.automation.Fixtures;
import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskV1;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDInternalTask;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.data.task.op.TPDCreateApplicationTask;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class TaskCommunicatorTest {

	/**
	 * Unlike Runnable, this lets status wrap lambdas around calls that throw the checked
	 * BaseException.
	 */
	interface Call {
		void run() throws BaseException;
	}

	private static final URI B = Fixtures.base();
	private static final String W = "W-1";
	/**
	 * JUnit 4 builds a new instance for each test method, so each test signs in with its own
	 * token.
	 */
	private final String t = Fixtures.signIn("ann");

	/**
	 * Gives an action whose uri is "/" plus the name and whose view is the name plus "View". For
	 * "stop", show therefore renders it as "stop/stopstopView".
	 */
	private static TPDApplicationTaskAction act(String n) {
		return new TPDApplicationTaskAction(n, "/" + n, n + "View");
	}

	/**
	 * Concatenates name, uri and view for each action and separates the actions with commas. If
	 * the first action is null, it returns null instead; only that first element is checked.
	 */
	private static String show(TPDApplicationTaskAction... a) {
		return a[0] == null ? null : Arrays.stream(a).map(x -> x.getName() + x.getUri() + x.getView()).collect(Collectors.joining(","));
	}

	/**
	 * Builds the URI a response is expected to carry. Application tasks use the "applicationtasks"
	 * segment, while custom and object-added tasks use "apptasks".
	 */
	private static String uri(String kind, String uid) {
		return B + "automation/REST/taskservice/systems/" + W + "/" + kind + "/" + uid;
	}

	/**
	 * Creates the smallest application task these tests need: name "n", USER_OPERATION, not
	 * hidden, max step 3, no resource, parent or shadow URIs, and default actions. It returns the
	 * new task's UID.
	 */
	private String newApp() throws BaseException {
		return createApplicationTask(B, t, W, "n", TPDTaskType.USER_OPERATION, false, 3, null, null, TPDApplicationType.GENERAL, null,
				new ApplicationTaskDefaultActions()).getApplicationTask().getUID();
	}

	/**
	 * Casts the response to SingleTaskResponse. A response of any other type fails here with a
	 * ClassCastException.
	 */
	private static String uid(TaskResponse r) {
		return ((SingleTaskResponse) r).getTask().getUID();
	}

	/**
	 * Passes only when the call throws a BaseException with exactly this HTTP status. The
	 * AssertionError from fail is not caught by the BaseException handler, so a call that succeeds
	 * fails the test.
	 */
	private static void status(int code, Call c) {
		try {
			c.run();
			fail("no error, expected " + code);
		} catch (BaseException e) {
			assertEquals(code, e.getHttpStatusCode());
		}
	}

	@Test
	public void createApplicationTaskStoresEverySentField() throws Exception {
		TPDStorageArray res = Fixtures.array("res");
		// The three constructor flags come back below as pause, resume and stop supported (true,
		// false, true). The custom flag given to each action comes back as stop false, pause true
		// and resume false.
		ApplicationTaskDefaultActions d = new ApplicationTaskDefaultActions(true, false, true).setStopAction(act("stop"), false)
				.setPauseAction(act("pause"), true).setResumeAction(act("resume"), false);
		d.setPauseCustomAuthCheck("pa");
		d.setResumeCustomAuthCheck("ra");
		d.setStopCustomAuthCheck("sa");
		// The user is never passed in; it is expected to be "ann", taken from the token. The last
		// two true arguments come back as isSticky and isScheduledTask. The array comes back as
		// the resource UID with TPDStorageArray as the resource class.
		ApplicationTaskResponse r = createApplicationTask(B, t, W, "Grow", TPDTaskType.USER_OPERATION_CONTROLLER_PARALLEL, true, 7, res,
				"parent-1", TPDApplicationType.GENERAL, Arrays.asList("/u1", "/u2"), d, true, true);
		String uid = r.getApplicationTask().getUID();
		assertEquals(uri("applicationtasks", uid), r.getTaskURI());
		TPDApplicationTask k = (TPDApplicationTask) Fixtures.task(uid);
		TPDCreateApplicationTask c = k.getCreateOperation();
		assertEquals(Arrays.asList("Grow", "ann", TPDTaskType.USER_OPERATION_CONTROLLER_PARALLEL, true, 7, "parent-1",
				TPDApplicationType.GENERAL, Arrays.asList("/u1", "/u2")),
				Arrays.asList(k.getName(), k.getUser(), k.getType(), k.isHidden(), k.getMaxStep(), k.getParentTaskUID(),
						c.getApplicationType(), k.getShadowResourceURIs()));
		assertEquals(Arrays.asList(true, false, true, "pa", "ra", "sa"), Arrays.asList(k.isPauseSupported(), k.isResumeSupported(),
				k.isStopSupported(), k.getPauseCustomAuthCheck(), k.getResumeCustomAuthCheck(), k.getStopCustomAuthCheck()));
		assertEquals("stop/stopstopView,pause/pausepauseView,resume/resumeresumeView", show(c.getStopAction(), c.getPauseAction(), c.getResumeAction()));
		assertEquals(Arrays.asList(false, true, false, true, true, res.getUID(), TPDStorageArray.class),
				Arrays.asList(c.isStopActionCustom(), c.isPauseActionCustom(), c.isResumeActionCustom(), k.isSticky(),
						c.isScheduledTask(), c.getResourceUID(), c.getResourceClass()));
	}

	/**
	 * Flattens a task into one space-separated string of state, step, messages, ref UID, custom
	 * actions, sticky flag, resource UID and resource class name. Detail and short messages are
	 * joined with no space between them, giving "[d1][s1]". Unset actions and an unset resource
	 * class show as null.
	 */
	private static String state(TPDApplicationTask k) {
		Class<?> rc = k.getAssociatedResourceClass();
		return k.getState() + " " + k.getStep() + " " + k.getDetailMessages() + k.getShortMessages() + " " + k.getRefUID() + " "
				+ (k.getCustomActions() == null ? null : show(k.getCustomActions().toArray(new TPDApplicationTaskAction[0]))) + " "
				+ k.isSticky() + " " + k.getAssociatedResourceUID() + " " + (rc == null ? null : rc.getSimpleName());
	}

	@Test
	public void eachApplicationTaskUpdateChangesOnlyItsFields() throws Exception {
		String u = newApp();
		TPDApplicationTask k = (TPDApplicationTask) Fixtures.task(u);
		// A fresh task is CREATED at step 0 with empty message lists, and every optional field is
		// null or false.
		assertEquals("CREATED 0 [][] null null false null null", state(k));
		// The state-plus-messages overload sets the state and appends one detail and one short
		// message. The step is left unchanged.
		ApplicationTaskResponse r = updateApplicationTask(B, t, W, u, RUNNING, "d1", "s1");
		assertEquals(uri("applicationtasks", u), r.getTaskURI());
		assertEquals("RUNNING 0 [d1][s1] null null false null null", state(k));
		// Reads the task's current state back through the UID alone.
		assertEquals(RUNNING, getApplicationTaskResult(u));
		// The int overload moves the step to 2 and appends messages, and the state stays RUNNING.
		updateApplicationTask(B, t, W, u, 2, "d2", "s2");
		assertEquals("RUNNING 2 [d1, d2][s1, s2] null null false null null", state(k));
		updateApplicationTask(B, t, W, u, SUSPENDED, 3, "d3", "s3");
		assertEquals("SUSPENDED 3 [d1, d2, d3][s1, s2, s3] null null false null null", state(k));
		// The state-only overload adds no messages, but moving to TERMINATED records an end time.
		updateApplicationTask(B, t, W, u, TERMINATED);
		assertEquals(TERMINATED, getApplicationTaskResult(u));
		assertNotNull(k.getEndTime());
		// This prefix holds for every remaining update, which shows that each later overload
		// touches only its own field.
		String m = "TERMINATED 3 [d1, d2, d3][s1, s2, s3] ";
		// The String overload sets only the ref UID. The list, boolean and resource overloads that
		// follow set only the custom actions, the sticky flag and the resource UID and class, in
		// that order.
		updateApplicationTask(B, t, W, u, "ref-9");
		assertEquals(m + "ref-9 null false null null", state(k));
		updateApplicationTask(B, t, W, u, Arrays.asList(act("a"), act("b")));
		assertEquals(m + "ref-9 a/aaView,b/bbView false null null", state(k));
		updateApplicationTask(B, t, W, u, true);
		assertEquals(m + "ref-9 a/aaView,b/bbView true null null", state(k));
		TPDStorageArray res = Fixtures.array("res");
		updateApplicationTask(B, t, W, u, res);
		assertEquals(m + "ref-9 a/aaView,b/bbView true " + res.getUID() + " TPDStorageArray", state(k));
	}

	/**
	 * Builds the parameter map an object-added task is expected to carry. The parent UID is added
	 * only when a parent is given, so with no parent the map has three entries.
	 */
	private static Map<String, String> params(String parent) {
		Map<String, String> p = new HashMap<>();
		p.put("OBJECT_CLASS", TPDStorageArray.class.getName());
		p.put("OBJECT_NAME", "vol");
		p.put("BASE_RESULT_URI", "/vols");
		if (parent != null) {
			p.put("OBJECT_PARENT_UID", parent);
		}
		return p;
	}

	@Test
	public void customAndObjectAddedTasksReachTheService() throws Exception {
		// A custom task is stored as a TPDInternalTask with an empty parameter map, and its user
		// is taken from the token.
		TaskResponse r = createCustomTask(B, t, W, "Custom", TPDTaskType.USER_OPERATION);
		assertEquals(uri("apptasks", uid(r)), r.getTaskURI());
		TPDInternalTask k = (TPDInternalTask) Fixtures.task(uid(r));
		assertEquals(Arrays.asList("Custom", TPDTaskType.USER_OPERATION, "ann", new HashMap<>()),
				Arrays.asList(k.getName(), k.getType(), k.getUser(), k.getParameters()));
		// Covers both createObjectAddedTask overloads. The task name is the same with or without a
		// parent; only the parameter map differs.
		for (String parent : Arrays.asList(null, "cpg-1")) {
			r = parent == null ? createObjectAddedTask(B, t, W, TPDStorageArray.class, "vol", "/vols")
					: createObjectAddedTask(B, t, W, TPDStorageArray.class, "vol", parent, "/vols");
			k = (TPDInternalTask) Fixtures.task(uid(r));
			assertEquals(Arrays.asList("Object in DataStore TPDStorageArray(vol)", TPDTaskType.OBJECT_ADDED_DATASTORE, params(parent)),
					Arrays.asList(k.getName(), k.getType(), k.getParameters()));
		}
	}

	@Test
	public void updateTaskOverloadsAndTaskResult() throws Exception {
		String u = uid(createCustomTask(B, t, W, "Custom", TPDTaskType.USER_OPERATION));
		TPDInternalTask k = (TPDInternalTask) Fixtures.task(u);
		// A state-only update leaves the result list empty.
		updateTask(B, t, W, u, RUNNING);
		assertEquals(Arrays.asList(RUNNING, Arrays.asList()), Arrays.asList(k.getState(), k.getResult()));
		// Adding a result appends "r1". The status code stays 0 and the location stays null until
		// an overload sets them.
		updateTask(B, t, W, u, SUSPENDED, "r1");
		assertEquals(Arrays.asList(SUSPENDED, Arrays.asList("r1"), 0, null), Arrays.asList(k.getState(), k.getResult(),
				k.getHttpStatusCode(), k.getHttpLocation()));
		// The full overload sets the state, a second result, the status code, the location and the
		// body. The response then reports the state as the display word "Completed".
		TaskResponse r = updateTask(B, t, W, u, COMPLETED, "r2", 201, "/vols/7", "{\"a\":1}");
		assertEquals(uri("apptasks", u), r.getTaskURI());
		assertEquals("Completed", ((SingleTaskResponse) r).getTask().getTaskState());
		// Results accumulate, so both r1 and r2 come back. The type is reported as its enum name,
		// and completion sets a finish time.
		ApplicationTaskV1 g = getTaskResult(B, t, W, u);
		assertEquals(Arrays.asList(u, "Custom", "USER_OPERATION", "Completed", Arrays.asList("r1", "r2"), 201, "/vols/7", "{\"a\":1}"),
				Arrays.asList(g.getUID(), g.getName(), g.getType(), g.getTaskState(), g.getResult(), g.getHTTPStatusCode(),
						g.getHTTPLocation(), g.getHTTPBody()));
		assertNotNull(g.getFinishTime().getCalendar());
	}

	@Test
	public void taskServiceErrorsReachTheCaller() throws Exception {
		String app = newApp();
		String none = Fixtures.uid("none");
		// A bad token gives 401 even when the task exists. An unknown UID with a valid token gives
		// 404. The rest of the list checks both cases for each call.
		status(401, () -> updateApplicationTask(B, "bad-token", W, app, RUNNING));
		status(404, () -> updateApplicationTask(B, t, W, none, RUNNING));
		status(401, () -> createCustomTask(B, "bad-token", W, "x", TPDTaskType.USER_OPERATION));
		status(401, () -> updateTask(B, "bad-token", W, none, RUNNING));
		status(404, () -> updateTask(B, t, W, none, RUNNING));
		status(404, () -> getTaskResult(B, t, W, none));
		status(401, () -> getTaskResult(B, "bad-token", W, app));
		// Completes the task created above; the update succeeds after the failed calls made
		// against it.
		updateApplicationTask(B, t, W, app, COMPLETED);
	}
}

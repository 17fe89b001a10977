/*
 * Tests the command task executor and the base for executors that span several systems. Cmd runs a
 * supplied Body in _run and turns any exception into an EXCEPTION update of its task. Multi groups
 * the object UIDs by system, starts one Cmd per system under a shared task name, and collects
 * their tasks into one response. The first test holds the bodies on a latch so it can check the
 * running and complete queries while the tasks are live. It then checks the results stored on each
 * task and the combined task URI. The second test checks how failures reach the task, how long
 * descriptions are cut in the task name, and that waitToComplete gives up after a bounded time.
 */
package com.hp.tpd.automation.intercomm;

import static com.tpd.inform.data.task.TPDTaskState.*;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;

import com.hp.tpd.automation.Fixtures;
import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskV1;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.task.TPDInternalTask;
import com.tpd.inform.data.task.TPDTaskType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;

public class CommandTaskExecutorTest {

	interface Body {
		void run(Cmd c) throws Exception;
	}

	static class Cmd extends CommandTaskExecutor {
		final Body body;

		Cmd(String wwn, Body body) {
			// Reads the static token that setUp sets, so a Cmd must be built after setUp has
			// signed in.
			super(Fixtures.base(), token, wwn);
			this.body = body;
		}

		@Override
		protected void _run() {
			// Both arms make the same call; the test expects a BaseException's message and status
			// to reach the task, while any other exception gets status 500 and its toString as the
			// message.
			try {
				body.run(this);
			} catch (BaseException e) {
				updateTask(EXCEPTION, e);
			} catch (Exception e) {
				updateTask(EXCEPTION, e);
			}
		}
	}

	static class Multi extends BaseMultipleCommandTaskExecutors {
		final List<String> uids;
		final Body body;

		Multi(String description, List<String> uids, Body body) {
			super(Fixtures.base(), token, description);
			this.uids = uids;
			this.body = body;
		}

		@Override
		public TaskResponse execute() throws BaseException {
			// Fills objectUIDsBySystemWWN and objectUIDsNotFound from the UIDs; the loop below
			// then starts one Cmd for each system key.
			separateObjectUIDsBySystemWWN(uids);
			MultipleTaskResponse response = new MultipleTaskResponse();
			for (String wwn : objectUIDsBySystemWWN.keySet()) {
				Cmd c = new Cmd(wwn, body);
				// Each Cmd goes into the inherited list before it starts; the test's running and
				// complete checks are expected to follow these executors.
				commandTaskExecutors.add(c);
				// Every Cmd shares the base's threadGroup and taskName, which is why each task's
				// name equals m.taskName.
				response.addTask(((SingleTaskResponse) c.execute(threadGroup, taskName, TPDTaskType.USER_OPERATION)).getTask());
			}
			return response;
		}

		@Override
		public Exception getException() {
			return null;
		}
	}

	static String token;
	/**
	 * o1 and o3 are on array a1 and o2 is on a2, so grouping by system gives two groups and two
	 * tasks.
	 */
	private String a1, a2, o1, o2, o3;

	@Before
	public void setUp() {
		token = Fixtures.signIn("cmd");
		a1 = Fixtures.array("c1").getUID();
		a2 = Fixtures.array("c2").getUID();
		o1 = obj(a1);
		o2 = obj(a2);
		o3 = obj(a1);
	}

	private static String obj(String array) {
		return Fixtures.cache(new TPDBaseObject(), Fixtures.uid("o"), "o", array).getUID();
	}

	private static TPDInternalTask task(String uid) {
		return (TPDInternalTask) Fixtures.task(uid);
	}

	/**
	 * Runs one Cmd under "GLOBAL-ALL", blocks until its thread ends, and returns the stored task
	 * for the UID it reported.
	 */
	private static TPDInternalTask run(Body body) throws BaseException {
		Cmd c = new Cmd("GLOBAL-ALL", body);
		String uid = ((SingleTaskResponse) c.execute("one", TPDTaskType.USER_OPERATION)).getTask().getUID();
		c.waitToComplete();
		assertFalse(c.isAlive());
		return task(uid);
	}

	@Test
	public void executorsRunPerSystemAndReportOnTheirTasks() throws Exception {
		String lost = Fixtures.uid("lost");
		CountDownLatch go = new CountDownLatch(1);
		// lost is passed twice but is expected once in objectUIDsNotFound, so a repeated unknown
		// UID is kept only once.
		Multi m = new Multi("Stop VV #1", asList(o1, o2, o3, lost, lost), c -> {
			c.updateTask(RUNNING, "r1");
			go.await();
			c.updateTask(COMPLETED, "done", 201, "/x", "{}");
			c.setComplete(true);
		});
		// No executors exist before execute, and the test expects allTasksComplete to be true in
		// that case.
		assertTrue(m.allTasksComplete());
		// "Stop VV #1" becomes "StopVV1": spaces and the '#' are dropped, and the kept text sits
		// between "Multiple.Tasks." and a dot followed by a part that starts with a digit.
		assertTrue(m.taskName, m.taskName.matches("Multiple\\.Tasks\\.StopVV1\\.\\d.+"));
		List<ApplicationTaskV1> tasks = ((MultipleTaskResponse) m.execute()).getTasks();
		Map<String, List<String>> bySystem = new HashMap<>();
		bySystem.put(a1, asList(o1, o3));
		bySystem.put(a2, asList(o2));
		assertEquals(bySystem, m.objectUIDsBySystemWWN);
		assertEquals(asList(lost), m.objectUIDsNotFound);
		// The latch holds both bodies between their "r1" and "done" updates, so both tasks are
		// still running here.
		assertTrue(m.atLeastOneTaskRunning());
		assertFalse(m.allTasksComplete());
		go.countDown();
		m.waitToComplete();
		assertFalse(m.atLeastOneTaskRunning());
		assertTrue(m.allTasksComplete());

		assertEquals(2, tasks.size());
		for (ApplicationTaskV1 t : tasks) {
			TPDInternalTask i = task(t.getUID());
			assertEquals(m.taskName, i.getName());
			assertEquals(COMPLETED, i.getState());
			// The result keeps each update's message in order: "r1" from the RUNNING update, then
			// "done" from the COMPLETED one.
			assertEquals(asList("r1", "done"), i.getResult());
			assertEquals(201, i.getHttpStatusCode());
			assertEquals("/x", i.getHttpLocation());
			assertEquals("{}", i.getHttpBody());
		}
		// Expected form: base plus the apptasks query with "uid IN" and the two task UIDs quoted,
		// comma-separated, in response order.
		assertEquals(Fixtures.base() + "automation/REST/taskservice/apptasks?query=uid+IN+('" + tasks.get(0).getUID() + "','"
				+ tasks.get(1).getUID() + "')", m.buildTaskURI(tasks));

		String lost2 = Fixtures.uid("lost");
		// A second call replaces the grouping but adds to the not-found list: lost is kept from
		// before and not repeated, and lost2 is added after it.
		m.separateObjectUIDsBySystemWWN(asList(lost2, o2, lost));
		assertEquals(singletonMap(a2, asList(o2)), m.objectUIDsBySystemWWN);
		assertEquals(asList(lost, lost2), m.objectUIDsNotFound);
	}

	@Test
	public void failuresReachTheTaskAndWaitsAreBounded() throws Exception {
		TPDInternalTask t = run(c -> {
			throw new BaseException("gone", 404);
		});
		assertEquals(EXCEPTION, t.getState());
		assertEquals(asList("gone"), t.getResult());
		assertEquals(404, t.getHttpStatusCode());
		// The HTTP body is a JSON object with the exception's message.
		assertEquals("{\"message\":\"gone\"}", t.getHttpBody());
		t = run(c -> {
			throw new IllegalStateException("bad");
		});
		assertEquals(500, t.getHttpStatusCode());
		assertEquals("{\"message\":\"java.lang.IllegalStateException: bad\"}", t.getHttpBody());

		// "a-" followed by sixty digits: the dash is dropped and the rest is cut to 50 characters
		// ("a" plus 49 digits) before the dot.
		String name = new Multi("a-" + "0123456789".repeat(6), asList(), null).taskName;
		assertTrue(name, name.matches("Multiple\\.Tasks\\.a0123456789012345678901234567890123456789012345678\\.\\d.+"));
		// A null description leaves only "Multiple.Tasks." and the suffix.
		assertTrue(new Multi(null, asList(), null).taskName.matches("Multiple\\.Tasks\\.\\d.+"));

		CountDownLatch hold = new CountDownLatch(1);
		Multi m = new Multi("hold", asList(o1, o2), c -> {
			hold.await();
			c.updateTask(COMPLETED);
		});
		List<ApplicationTaskV1> tasks = ((MultipleTaskResponse) m.execute()).getTasks();
		long start = System.currentTimeMillis();
		m.waitToComplete();
		long took = System.currentTimeMillis() - start;
		// While the bodies are held, waitToComplete returns after about two seconds (the test
		// allows 1.9 to 3 s) and the tasks are still running.
		assertTrue("" + took, took >= 1900 && took < 3000);
		assertTrue(m.atLeastOneTaskRunning());
		hold.countDown();
		m.waitToComplete();
		assertFalse(m.atLeastOneTaskRunning());
		for (ApplicationTaskV1 a : tasks) {
			assertEquals(COMPLETED, task(a.getUID()).getState());
		}
	}
}

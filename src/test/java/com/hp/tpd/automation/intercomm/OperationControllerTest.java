/*
 * Tests the parallel and consecutive operation controllers. Each controller runs as its own
 * application task and starts child Sub tasks that take it as parent. A Sub runs a Body and marks
 * its task done or failed by the boolean the body returns; a thrown exception counts as failure,
 * and a null body makes the Sub refuse to start. Par passes all subs to executeParallel. Con
 * passes them to executeConsecutive together with a map of pause actions keyed by sub index and a
 * flag that says whether each pause's action is appended or replaces the last. The tests steer the
 * runs with latches and barriers inside the bodies and by setting task states through
 * TaskCommunicator. They then wait for end states and check the states, parents and actions of the
 * controllers and their subs.
 */
package com.hp.tpd.automation.intercomm;

import static com.tpd.inform.data.task.TPDTaskState.*;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import com.hp.tpd.automation.Fixtures;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;

public class OperationControllerTest {

	interface Body {
		boolean run(Sub s) throws Exception;
	}

	static class Sub extends UserOperationExecutor {
		final Body body;

		Sub(UserOperationExecutor p, Body body) {
			// Copies the parent's task UID, base URI, token and system, which is how the Sub's
			// task gets the controller as its parent.
			super(p.getTaskUID(), p.getReqBaseURI(), p.getSessionToken(), p.getSystemWWN());
			this.body = body;
		}

		@Override
		public ApplicationTaskResponse execute() throws BaseException {
			if (body == null) {
				throw new BaseException("refused");
			}
			// A null body throws before any task is started; the refused controller relies on
			// this.
			return execute("sub", TPDTaskType.USER_OPERATION, 1);
		}

		@Override
		protected void _run() {
			boolean ok;
			try {
				ok = body.run(this);
			} catch (Exception e) {
				ok = false;
			}
			setApplicationTaskDone(ok);
		}
	}

	/**
	 * Adds one Sub per body to the caller's list so the test can reach the subs later, and returns
	 * a copy typed as the executor list that the controller methods take.
	 */
	static List<UserOperationExecutor> subs(UserOperationExecutor p, List<Sub> into, Body[] bodies) {
		for (Body b : bodies) {
			into.add(new Sub(p, b));
		}
		return new ArrayList<>(into);
	}

	static class Par extends ParallelOperationController {
		final Body[] bodies;
		/**
		 * Filled on the controller's thread while the test thread reads it, hence a copy-on-write
		 * list.
		 */
		final List<Sub> subs = new CopyOnWriteArrayList<>();

		Par(Body... bodies) throws BaseException {
			super(Fixtures.base(), token);
			this.bodies = bodies;
		}

		@Override
		public ApplicationTaskResponse execute() throws BaseException {
			return execute("par", 3);
		}

		@Override
		protected boolean executeTasks() throws Exception {
			return executeParallel(subs(this, subs, bodies));
		}
	}

	static class Con extends ConsecutiveOperationController {
		final Body[] bodies;
		final List<Sub> subs = new CopyOnWriteArrayList<>();
		/**
		 * Keyed by the index of the sub after which the run pauses with that action; only app and
		 * rep fill it.
		 */
		final Map<Integer, TPDApplicationTaskAction> pauses = new HashMap<>();
		final boolean append;

		Con(boolean append, Body... bodies) throws BaseException {
			super(Fixtures.base(), token);
			this.append = append;
			this.bodies = bodies;
		}

		@Override
		public ApplicationTaskResponse execute() throws BaseException {
			return execute("con", 5);
		}

		@Override
		protected boolean executeTasks() throws Exception {
			return executeConsecutive(subs(this, subs, bodies), pauses, append);
		}
	}

	/**
	 * Set at the start of each test, before any controller is built, since the constructors read
	 * it.
	 */
	static String token;

	/**
	 * Fixtures.await returns true once isCancelled holds, so the body returns false when cancelled
	 * and true only if 60 s pass without a cancel.
	 */
	private static final Body UNTIL_CANCELLED = s -> !Fixtures.await(s::isCancelled, 60000);

	private static TPDApplicationTask t(UserOperationExecutor e) {
		return (TPDApplicationTask) Fixtures.task(e.getTaskUID());
	}

	private static TPDTaskState state(UserOperationExecutor e) {
		return t(e).getState();
	}

	private static void await(BooleanSupplier c) throws InterruptedException {
		assertTrue(Fixtures.await(c, 60000));
	}

	/**
	 * Sets a task's state the way a user's stop, pause or resume would.
	 */
	private static void set(UserOperationExecutor e, TPDTaskState s) throws BaseException {
		TaskCommunicator.updateApplicationTask(Fixtures.base(), token, "GLOBAL-ALL", e.getTaskUID(), s);
	}

	private static void awaitEnd(UserOperationExecutor... all) throws InterruptedException {
		for (UserOperationExecutor e : all) {
			// A run counts as ended in any of COMPLETED, EXCEPTION or TERMINATED.
			await(() -> asList(COMPLETED, EXCEPTION, TERMINATED).contains(state(e)));
		}
	}

	private static String acts(UserOperationExecutor e) {
		List<TPDApplicationTaskAction> l = t(e).getCustomActions();
		// Joins the custom action names in order, for example "X" then "XY"; gives "" when the
		// list is null.
		return l == null ? "" : l.stream().map(TPDApplicationTaskAction::getName).collect(Collectors.joining());
	}

	@Test
	public void parallelSubOperationsRunTogetherUnderTheController() throws Exception {
		token = Fixtures.signIn("par");
		CyclicBarrier both = new CyclicBarrier(2);
		CountDownLatch first = new CountDownLatch(1), late = new CountDownLatch(1);
		// Both subs of ok must meet at the barrier within 5 s, which only happens if they run
		// together; a timeout throws and the sub fails.
		Body together = s -> both.await(5, SECONDS) >= 0;
		// failing: the first sub fails at once while the second waits on late. cancelled: the
		// first sub waits on first and the second runs until it is cancelled. refused: its only
		// Sub has a null body.
		Par ok = new Par(together, together), failing = new Par(s -> false, s -> late.await(60, SECONDS)),
				cancelled = new Par(s -> first.await(60, SECONDS), UNTIL_CANCELLED), refused = new Par((Body) null);
		List<Par> all = asList(ok, failing, cancelled, refused);
		for (Par p : all) {
			p.execute();
		}
		for (Par p : asList(ok, failing, cancelled)) {
			await(() -> t(p).getDetailMessages().contains("Waiting for the sub-tasks to finish"));
		}
		// the controllers look at t0, t0+10 s, t0+20 s
		Thread.sleep(5000);
		// Released about 5 s in, between the controllers' first two looks, so failing's second sub
		// completes after its first has already failed.
		first.countDown();
		late.countDown();
		// At about 15 s in, after the 10 s look, the cancelled controller is stopped while its
		// second sub is still running.
		Thread.sleep(10000);
		set(cancelled, TERMINATED);
		awaitEnd(ok, failing, cancelled, refused);
		// These subs can end after their controller reaches its end state, so they are waited on
		// separately.
		awaitEnd(failing.subs.get(1), cancelled.subs.get(1));

		assertEquals(COMPLETED, state(ok));
		assertEquals(TPDTaskType.USER_OPERATION_CONTROLLER_PARALLEL, t(ok).getType());
		assertTrue(t(ok).isStopSupported() && !t(ok).isPauseSupported() && !t(ok).isResumeSupported());
		for (Sub s : ok.subs) {
			assertEquals(COMPLETED, state(s));
			assertEquals(ok.getTaskUID(), t(s).getParentTaskUID());
			assertFalse(t(s).isStopSupported());
		}
		assertEquals(EXCEPTION, state(failing));
		assertEquals(EXCEPTION, state(failing.subs.get(0)));
		assertEquals(COMPLETED, state(failing.subs.get(1)));
		// The failing controller ends no earlier than its slow sub, so one failed sub does not end
		// the controller while another is still running.
		assertFalse(t(failing).getEndTime().before(t(failing.subs.get(1)).getEndTime()));
		assertEquals(TERMINATED, state(cancelled));
		// The stop terminates only the sub still running; the sub that had already finished stays
		// COMPLETED.
		assertEquals(COMPLETED, state(cancelled.subs.get(0)));
		assertEquals(TERMINATED, state(cancelled.subs.get(1)));
		assertEquals(EXCEPTION, state(refused));
		// The refusal's message is expected among the controller's short messages.
		assertTrue(t(refused).getShortMessages().contains("refused"));
	}

	@Test
	public void consecutiveSubOperationsRunInOrderAndPause() throws Exception {
		token = Fixtures.signIn("con");
		Body pass = s -> true;
		// app appends the pause actions and rep replaces them; failing's middle sub fails;
		// stopped's first sub runs until it is cancelled.
		Con app = new Con(true, pass, pass), rep = new Con(false, pass, pass), failing = new Con(false, pass, s -> false, pass),
				stopped = new Con(false, UNTIL_CANCELLED, pass);
		for (Con c : asList(app, rep)) {
			// Pauses after sub 0 with action X and after sub 1 with action Y.
			c.pauses.put(0, new TPDApplicationTaskAction("X", "/x", "v"));
			c.pauses.put(1, new TPDApplicationTaskAction("Y", "/y", "v"));
		}
		for (Con c : asList(app, rep, failing, stopped)) {
			c.execute();
		}
		// Waits until stopped's first sub has a task, so the stop reaches a sub that is already
		// running.
		await(() -> !stopped.subs.isEmpty() && stopped.subs.get(0).getTaskUID() != null);
		set(stopped, TERMINATED);
		for (Con c : asList(app, rep)) {
			// After sub 0, both controllers are SUSPENDED and show only action X.
			await(() -> state(c) == SUSPENDED && acts(c).equals("X")
					&& t(c).getDetailMessages().contains("Paused, waiting to be resumed"));
		}
		// Half a second later app's second sub still has no task UID, so nothing further starts
		// during the pause.
		Thread.sleep(500);
		assertNull(app.subs.get(1).getTaskUID());
		assertEquals(SUSPENDED, state(app));
		set(app, RUNNING);
		set(rep, RUNNING);
		// After the first resume and sub 1, app shows "XY" because it appends, while rep shows
		// only "Y" because it replaces.
		await(() -> state(app) == SUSPENDED && acts(app).equals("XY"));
		await(() -> state(rep) == SUSPENDED && acts(rep).equals("Y"));
		set(app, RUNNING);
		set(rep, RUNNING);
		// The second resume sends both past the last pause, after which all four should end.
		awaitEnd(app, rep, failing, stopped);
		awaitEnd(stopped.subs.get(0));

		for (Con c : asList(app, rep)) {
			assertEquals(COMPLETED, state(c));
			assertEquals(c.getTaskUID(), t(c.subs.get(1)).getParentTaskUID());
		}
		assertEquals(TPDTaskType.USER_OPERATION_CONTROLLER_CONSECUTIVE, t(app).getType());
		assertEquals(EXCEPTION, state(failing));
		assertEquals(EXCEPTION, state(failing.subs.get(1)));
		// Once sub 1 fails, sub 2 is never started, so it never gets a task UID.
		assertNull(failing.subs.get(2).getTaskUID());
		assertEquals(TERMINATED, state(stopped));
		assertEquals(TERMINATED, state(stopped.subs.get(0)));
		// After the stop, the sub after the running one is never started.
		assertNull(stopped.subs.get(1).getTaskUID());
	}
}

/*
 * Checks that ScheduleCommunicator.getSystemSchedules returns only the schedules cached under the
 * requested array, as ScheduleV1 models, and that service failures reach the caller as a
 * BaseException carrying the HTTP status. Schedules are seeded into the Fixtures cache through the
 * schedule helper. Each returned model is flattened to one string by show. The strings are sorted
 * before comparison, so the order the service answers in does not matter.
 */
package com.hp.tpd.automation.intercomm;

import static org.junit.Assert.*;

import com.hp.tpd.automation.Fixtures;
import com.hp.tpd.automation.web.v1.model.ScheduleV1;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.task.TPDScheduleTask;

import java.net.URI;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.stream.Collectors;

import org.junit.Test;

public class ScheduleCommunicatorTest {

	/**
	 * Builds a schedule task from the given fields and caches it on the array under a UID made
	 * from the name. It returns the UID held by the cached object, so the expected strings can
	 * begin with it.
	 */
	private static String schedule(String array, String name, String user, String command, boolean alert, boolean paused, String rec,
			Calendar next) {
		TPDScheduleTask s = new TPDScheduleTask();
		s.setCreateUser(user);
		s.setCommand(command);
		s.setAlert(alert);
		s.setPaused(paused);
		s.setRecurrence(rec);
		s.setNextRun(next);
		return Fixtures.cache(s, Fixtures.uid(name), name, array).getUID();
	}

	/**
	 * Joins the fields with "|" in a fixed order. The next run is reduced to epoch millis so it
	 * can be compared with the millis of the calendar that was seeded.
	 */
	private static String show(ScheduleV1 s) {
		return String.join("|", s.getUID(), s.getName(), s.getCreateUser(), s.getCommand(), "" + s.isAlert(), "" + s.isPaused(),
				s.getRecurrence(), "" + s.getScheduleStatus(), s.getScheduleState(), s.getType(), s.getTypeEnum(),
				"" + s.getNextRun().getCalendar().getTimeInMillis());
	}

	@Test
	public void getSystemSchedulesGivesThatSystemsSchedules() throws Exception {
		URI b = Fixtures.base();
		String t = Fixtures.signIn("ann");
		String a = Fixtures.array("s1").getUID();
		// GregorianCalendar months start at zero, so 0 is January and 5 is June.
		Calendar n1 = new GregorianCalendar(2031, 0, 2, 3, 4, 5), n2 = new GregorianCalendar(2032, 5, 6, 7, 8, 9);
		String u1 = schedule(a, "a-snap", "ann", "createsv -ro snap vv", true, false, "0 * * * *", n1);
		String u2 = schedule(a, "b-report", "bob", "sysreporter run", false, true, "5 1 * * 0", n2);
		// This schedule sits on a different array, s2. Its absence from the expected list is what
		// shows that results are filtered by system.
		schedule(Fixtures.array("s2").getUID(), "c-other", "ann", "createsv x y", true, false, "0 * * * *", n1);
		// Paused false is expected to come back as SCHED_ACTIVE/Active and paused true as
		// SCHED_SUSPEND/Suspended. The command text decides the type: createsv gives Create
		// snapshot and sysreporter gives System Reporter.
		assertEquals(Arrays.asList(
				u1 + "|a-snap|ann|createsv -ro snap vv|true|false|0 * * * *|SCHED_ACTIVE|Active|Create snapshot|SCHED_CREATE_SNAPSHOT|"
						+ n1.getTimeInMillis(),
				u2 + "|b-report|bob|sysreporter run|false|true|5 1 * * 0|SCHED_SUSPEND|Suspended|System Reporter|SCHED_SYSTEM_REPORTER|"
						+ n2.getTimeInMillis()),
				ScheduleCommunicator.getSystemSchedules(b, t, a).stream().map(ScheduleCommunicatorTest::show).sorted()
						.collect(Collectors.toList()));
		// Each row holds a token, a system UID and the expected status. An unknown system with a
		// valid token must give 404, and a bad token on a real system must give 401.
		for (String[] c : new String[][] { { t, Fixtures.uid("nosys"), "404" }, { "bad-token", a, "401" } }) {
			try {
				ScheduleCommunicator.getSystemSchedules(b, c[0], c[1]);
				// The AssertionError from fail is not a BaseException, so the catch below does not
				// swallow it.
				fail();
			} catch (BaseException e) {
				assertEquals(Integer.parseInt(c[2]), e.getHttpStatusCode());
			}
		}
	}
}

/*
 * Checks the v1 web wrappers in both directions. Wrappers around TPD tasks and schedules are
 * serialised with the resolver ObjectMapper from WebUtil. Request wrappers are read from JSON or
 * filled through setters that build the TPD create and update operation objects. Outgoing checks
 * go through json, which writes the wrapper and parses it back into a tree, so assertions see
 * field names and display text as a client would. The schedule type and status enums are also
 * checked for lookup by number and by name.
 */
package com.hp.tpd.automation.web.v1;

import static org.junit.Assert.*;

import com.hp.tpd.automation.web.v1.model.ScheduleStatus;
import com.hp.tpd.automation.web.v1.model.ScheduleType;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskAction;
import com.hp.tpd.automation.web.v1.wrappers.ScheduleSetWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.ScheduleWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskCreateWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.arraytask.ArrayTaskModifyWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.arraytask.ArrayTaskWrapperV1;
import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.wrappers.util.WebUtil;
import com.tpd.inform.data.task.*;
import com.tpd.inform.data.task.op.*;

import java.util.*;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class WrappersTest {

	/**
	 * One mapper is used for writing and reading, so both directions share the same configuration.
	 */
	private static final ObjectMapper M = WebUtil.initResolverObjectMapper();

	/**
	 * Serialises to a string and parses it back into a tree, so fields can be checked by name.
	 */
	private static JsonNode json(Object o) throws Exception {
		return M.readTree(M.writeValueAsString(o));
	}

	private static Calendar at(long millis) {
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(millis);
		return c;
	}

	/**
	 * Sets the UID to "t1" and ends the task 3,723,000 ms after it starts, which is 1 h 2 min 3 s.
	 * That is why wrappers built from it report a duration of "1:02:03".
	 */
	private static <T extends TPDTask> T timed(T t, TPDTaskState state) {
		t.setUID("t1");
		t.setState(state);
		t.setStartTime(at(1_000_000_000_000L));
		t.setEndTime(at(1_000_000_000_000L + 3_723_000));
		return t;
	}

	/**
	 * An action following the same name, "/name" and "nameView" pattern that sameAction checks.
	 */
	private static ApplicationTaskAction act(String name) {
		return new ApplicationTaskAction() {
			public String getName() { return name; }
			public String getView() { return name + "View"; }
			public String getUri() { return "/" + name; }
		};
	}

	private static void sameAction(String name, TPDApplicationTaskAction a) {
		assertEquals(Arrays.asList(name, "/" + name, name + "View"), Arrays.asList(a.getName(), a.getUri(), a.getView()));
	}

	@Test
	public void applicationTaskJson() throws Exception {
		// The assertions below read these arguments back as name, type, hidden true, user "ann",
		// max step 5 and parent "p1".
		TPDCreateApplicationTask op = new TPDCreateApplicationTask("Copy", TPDTaskType.USER_OPERATION, true, "ann", 5, "p1");
		op.setShadowResourceURIs(Arrays.asList("/vol/1")).setApplicationType(TPDApplicationType.GENERAL);
		op.setPauseSupported(true);
		op.setStopCustomAuthCheck("chk");
		TPDApplicationTask t = timed(new TPDApplicationTask(op), TPDTaskState.TERMINATED);
		t.getShortMessages().add("half");
		JsonNode j = json(new ApplicationTaskWrapperV1(t));
		assertEquals("t1", j.get("uid").asText());
		assertEquals("Copy", j.get("name").asText());
		assertEquals("USER_OPERATION", j.get("type").asText());
		// TERMINATED is shown to clients as "Cancelled" under taskState. This wrapper has no
		// "state" field, unlike the apptask wrapper below.
		assertEquals("Cancelled", j.get("taskState").asText());
		assertFalse(j.has("state"));
		assertTrue(j.get("hidden").asBoolean());
		assertEquals("ann", j.get("user").asText());
		assertEquals(0, j.get("step").asInt());
		assertEquals(5, j.get("maxStep").asInt());
		assertEquals("1:02:03", j.get("duration").asText());
		assertEquals("half", j.get("shortMessages").get(0).asText());
		assertEquals("p1", j.get("parentTaskUri").asText());
		assertEquals("/vol/1", j.get("shadowResourceURIs").get(0).asText());
		assertTrue(j.get("pauseSupported").asBoolean());
		assertEquals("chk", j.get("stopCustomAuthCheck").asText());
		// Both times are rendered through LocalizedCalendar.toString.
		assertEquals(new LocalizedCalendar(t.getStartTime()).toString(), j.get("startTime").asText());
		assertEquals(new LocalizedCalendar(t.getEndTime()).toString(), j.get("endTime").asText());
	}

	@Test
	public void appTaskJson() throws Exception {
		// This wrapper reports SUSPENDED as "Paused" under "state", and the end time is cleared
		// below to test an unfinished task.
		TPDInternalTask t = timed(new TPDInternalTask(TPDTaskType.OBJECT_ADDED_DATASTORE, new HashMap<>()), TPDTaskState.SUSPENDED);
		t.addResult("r1");
		t.setHttpStatusCode(201);
		t.setHttpLocation("/x/1");
		t.setEndTime(null);
		JsonNode j = json(new com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskWrapperV1(t));
		assertEquals("Paused", j.get("state").asText());
		assertEquals("OBJECT_ADDED_DATASTORE", j.get("type").asText());
		assertEquals("r1", j.get("result").get(0).asText());
		assertEquals(201, j.get("httpStatusCode").asInt());
		assertEquals("/x/1", j.get("httpLocation").asText());
		assertTrue(j.get("endTime").isNull());
		// no end: the duration runs up to now
		assertTrue(j.get("duration").asText().matches("\\d{3,}:\\d\\d:\\d\\d"));
	}

	@Test
	public void arrayTaskJson() throws Exception {
		// Type and priority serialise as objects holding the enum name and its display text. The
		// serial number and details set on the wrapper come out as systemSN and taskDetails.
		TPDArrayTask t = timed(new TPDArrayTask(), TPDTaskState.COMPLETED);
		t.setType(TPDArrayTaskType.BACKGROUND_COMMAND);
		t.setPriority(TPDTaskPriority.HIGH);
		t.setStep(2);
		ArrayTaskWrapperV1 w = new ArrayTaskWrapperV1(t);
		w.setArraySerialNumber("SN9");
		w.setArrayTaskDetails("details");
		JsonNode j = json(w);
		assertEquals("BACKGROUND_COMMAND", j.get("type").get("enum").asText());
		assertEquals("Background command", j.get("type").get("xlat").asText());
		assertEquals("HIGH", j.get("priority").get("enum").asText());
		assertEquals("High", j.get("priority").get("xlat").asText());
		assertEquals("Completed", j.get("taskState").asText());
		assertEquals(2, j.get("step").asInt());
		assertEquals("1:02:03", j.get("duration").asText());
		assertEquals("SN9", j.get("systemSN").asText());
		assertEquals("details", j.get("taskDetails").asText());
	}

	/**
	 * Wraps a schedule whose command decides the type and whose paused flag decides the status.
	 * The recurrence and next run are fixed.
	 */
	private static JsonNode schedule(String command, boolean paused) throws Exception {
		TPDScheduleTask s = new TPDScheduleTask();
		s.setUID("s1");
		s.setCommand(command);
		s.setPaused(paused);
		s.setRecurrence("0 2 * * *");
		s.setNextRun(at(1_000_000_000_000L));
		return json(new ScheduleWrapperV1(s));
	}

	@Test
	public void scheduleJson() throws Exception {
		JsonNode j = schedule("createsv -ro snap-@s@ vol1", true);
		assertEquals("Create snapshot", j.get("type").asText());
		assertEquals("SCHED_CREATE_SNAPSHOT", j.get("typeEnum").asText());
		assertEquals("SCHED_SUSPEND", j.get("scheduleStatus").asText());
		assertEquals("Suspended", j.get("scheduleState").asText());
		assertEquals("0 2 * * *", j.get("recurrence").asText());
		assertEquals(new LocalizedCalendar(at(1_000_000_000_000L)).toString(), j.get("nextRun").asText());
		// An unrecognised command falls back to Unknown/UNKNOWN, and an unpaused schedule is
		// active.
		j = schedule("frobnicate now", false);
		assertEquals("Unknown", j.get("type").asText());
		assertEquals("UNKNOWN", j.get("typeEnum").asText());
		assertEquals("SCHED_ACTIVE", j.get("scheduleStatus").asText());
		assertEquals("Active", j.get("scheduleState").asText());
	}

	@Test
	public void scheduleSetFromJson() throws Exception {
		// Each recurrence field is given as a list of numbers, and the status as its enum name.
		ScheduleSetWrapperV1 s = M.readValue("{\"type\":\"SCHED_START_AO\",\"minute\":[0,30],\"hour\":[2],\"month\":[12],"
				+ "\"dayOfMonth\":[1],\"dayOfWeek\":[6],\"newName\":\"nightly\",\"paused\":true,\"alert\":false,"
				+ "\"status\":\"SCHED_SUSPEND\"}", ScheduleSetWrapperV1.class);
		assertEquals("SCHED_START_AO", s.getType());
		assertEquals(Arrays.asList(0, 30), s.getMinute());
		assertEquals(Arrays.asList(2), s.getHour());
		assertEquals(Arrays.asList(12), s.getMonth());
		assertEquals(Arrays.asList(1), s.getDayOfMonth());
		assertEquals(Arrays.asList(6), s.getDayOfWeek());
		assertEquals("nightly", s.getNewName());
		assertTrue(s.isPaused());
		assertFalse(s.getAlert());
		assertEquals(ScheduleStatus.SCHED_SUSPEND, s.getStatus());
		// An empty object leaves paused at Boolean.FALSE but alert at null, so paused has a
		// default and alert does not.
		s = M.readValue("{}", ScheduleSetWrapperV1.class);
		assertEquals(Boolean.FALSE, s.isPaused());
		assertNull(s.getAlert());
	}

	@Test
	public void arrayTaskModifyFromJson() throws Exception {
		// Case does not matter here: "completed" and "CANCELLED" both map. "Cancelled" and
		// "Paused" map to TERMINATED and SUSPENDED, while "Created" and "Terminated" give no state
		// at all.
		String[] words = { "Running", "completed", "CANCELLED", "Exception", "paused", "Created", "Terminated" };
		TPDTaskState[] states = { TPDTaskState.RUNNING, TPDTaskState.COMPLETED, TPDTaskState.TERMINATED, TPDTaskState.EXCEPTION,
				TPDTaskState.SUSPENDED, null, null };
		for (int i = 0; i < words.length; i++) {
			ArrayTaskModifyWrapperV1 m = M.readValue("{\"state\":\"" + words[i] + "\"}", ArrayTaskModifyWrapperV1.class);
			// The word is used as the assertion message, so a failure names the input that broke.
			assertEquals(words[i], states[i], m.getState());
		}
	}

	@Test
	public void applicationTaskCreateAndUpdateWrappers() {
		// Setters take the type names as strings and convert them to enums in the create object,
		// while the getters still return the original strings.
		ApplicationTaskCreateWrapperV1 c = new ApplicationTaskCreateWrapperV1();
		c.setType("USER_OPERATION_CONTROLLER_PARALLEL");
		c.setApplicationType("GENERAL");
		c.setStopAction(act("stop"));
		c.setPauseAction(act("pause"));
		c.setResumeAction(act("resume"));
		TPDCreateApplicationTask op = c.getCreateObject();
		assertEquals(TPDTaskType.USER_OPERATION_CONTROLLER_PARALLEL, op.getTaskType());
		assertEquals(TPDApplicationType.GENERAL, op.getApplicationType());
		sameAction("stop", op.getStopAction());
		sameAction("pause", op.getPauseAction());
		sameAction("resume", op.getResumeAction());
		assertEquals("USER_OPERATION_CONTROLLER_PARALLEL", c.getType());
		assertEquals("GENERAL", c.getApplicationType());
		assertEquals("/pause", c.getPauseAction().getUri());

		// A fresh update wrapper has no actions. "Paused" sets SUSPENDED in the update object and
		// reads back as "Paused".
		ApplicationTaskUpdateWrapperV1 u = new ApplicationTaskUpdateWrapperV1();
		assertNull(u.getActions());
		u.setTaskState("Paused");
		assertEquals(TPDTaskState.SUSPENDED, u.getUpdateObject().getState());
		assertEquals("Paused", u.getTaskState());
		// A step of 0 reads back as null, while 4 is kept.
		u.setStep(0);
		assertNull(u.getStep());
		u.setStep(4);
		assertEquals(4, u.getUpdateObject().getStep());
		assertEquals(Integer.valueOf(4), u.getStep());
		u.setActions(Arrays.asList(act("a"), act("b")));
		List<TPDApplicationTaskAction> stored = u.getUpdateObject().getCustomActions();
		sameAction("a", stored.get(0));
		sameAction("b", stored.get(1));
		assertEquals("bView", u.getActions().get(1).getView());
		// Setting null actions leaves the list already stored in the update object in place.
		u.setActions(null);
		assertSame(stored, u.getUpdateObject().getCustomActions());
	}

	@Test
	public void appTaskCreateAndUpdateWrappers() {
		// The wrappers from the apptask package share simple names with those imported above, so
		// they are written out in full.
		com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskCreateWrapperV1 c =
				new com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskCreateWrapperV1();
		c.setType("OBJECT_ADDED_DATASTORE");
		assertEquals(TPDTaskType.OBJECT_ADDED_DATASTORE, c.getCreateObject().getTaskType());
		assertEquals("OBJECT_ADDED_DATASTORE", c.getType());
		com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskUpdateWrapperV1 u =
				new com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskUpdateWrapperV1();
		// Lowercase "cancelled" maps to TERMINATED and reads back in the display form "Cancelled".
		u.setState("cancelled");
		u.setResult("done");
		u.setHTTPStatusCode(201);
		u.setHTTPLocation("/x/2");
		TPDModifyInternalTask op = u.getUpdateObject();
		assertEquals(TPDTaskState.TERMINATED, op.getState());
		assertEquals("Cancelled", u.getState());
		assertEquals("done", op.getResult());
		assertEquals(201, op.getHTTPStatusCode());
		assertEquals("/x/2", op.getHTTPLocation());
	}

	@Test
	public void scheduleEnums() {
		// Every value must be found again both by its numeric value and by its toString name.
		for (ScheduleType t : ScheduleType.values()) {
			assertSame(t, ScheduleType.getScheduleType(t.getStateValue()));
			assertSame(t, ScheduleType.getScheduleType(t.toString()));
		}
		for (ScheduleStatus s : ScheduleStatus.values()) {
			assertSame(s, ScheduleStatus.getScheduleStatus(s.getStateValue()));
			assertSame(s, ScheduleStatus.getScheduleStatus(s.toString()));
		}
		// 10 gives SCHED_IMPORT_VV and 11 gives UNKNOWN. The display text and a null string both
		// give UNKNOWN, while a null enum argument gives null.
		assertEquals(ScheduleType.SCHED_IMPORT_VV, ScheduleType.getScheduleType(10));
		assertEquals(ScheduleType.UNKNOWN, ScheduleType.getScheduleType(11));
		assertEquals(ScheduleType.UNKNOWN, ScheduleType.getScheduleType("Import volume"));
		assertEquals(ScheduleType.UNKNOWN, ScheduleType.getScheduleType((String) null));
		assertNull(ScheduleType.getScheduleType((ScheduleType) null));
		assertEquals("Import volume", ScheduleType.SCHED_IMPORT_VV.getLocalizedString());
		// Status 1 gives SCHED_SUSPEND. -1 and the display text "Suspended" both give
		// SCHED_UNKNOWN.
		assertEquals(ScheduleStatus.SCHED_SUSPEND, ScheduleStatus.getScheduleStatus(1));
		assertEquals(ScheduleStatus.SCHED_UNKNOWN, ScheduleStatus.getScheduleStatus(-1));
		assertEquals(ScheduleStatus.SCHED_UNKNOWN, ScheduleStatus.getScheduleStatus("Suspended"));
		assertEquals(ScheduleStatus.SCHED_UNKNOWN, ScheduleStatus.getScheduleStatus((String) null));
		assertEquals("Suspended", ScheduleStatus.SCHED_SUSPEND.getLocalizedString());
	}
}

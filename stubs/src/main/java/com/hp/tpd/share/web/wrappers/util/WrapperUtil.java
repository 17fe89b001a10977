/*
 * Stand-in for the larger server's wrapper conversions (com.hp.tpd.share.web.wrappers.util), written from
 * its callers.
 */
package com.hp.tpd.share.web.wrappers.util;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableMap;
import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.model.base.XlatGet;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;

import java.util.Map;

/**
 * The string forms the REST model gives array values. Each converts back (null to null, both ways).
 */
public final class WrapperUtil {

	private static final ImmutableBiMap<TPDTaskState, String> TASK_STATES = ImmutableBiMap.<TPDTaskState, String>builder()
			.put(TPDTaskState.CREATED, "Created").put(TPDTaskState.RUNNING, "Running")
			.put(TPDTaskState.COMPLETED, "Completed").put(TPDTaskState.TERMINATED, "Cancelled")
			.put(TPDTaskState.EXCEPTION, "Exception").put(TPDTaskState.SUSPENDED, "Paused")
			.put(TPDTaskState.INTERRUPTED, "Interrupted").put(TPDTaskState.KILLED, "Killed").build();

	/** The schedule type of a scheduled command, by the command's first word. */
	private static final Map<String, String> SCHEDULE_TYPES = ImmutableMap.<String, String>builder()
			.put("createsv", "SCHED_CREATE_SNAPSHOT").put("createsvgroup", "SCHED_CREATE_CONSGRP_SNAPSHOT")
			.put("compactcpg", "SCHED_COMPACT_CPG").put("startao", "SCHED_START_AO")
			.put("createfsnap", "SCHED_CREATE_FSNAP").put("startfsnapclean", "SCHED_START_CREATE_FNAP_CLEAN")
			.put("startfsav", "SCHED_START_FSAV_SCAN").put("sysreporter", "SCHED_SYSTEM_REPORTER")
			.put("importvv", "SCHED_IMPORT_VV").put("systask", "SCHED_SYSTEM_TASK").build();

	private WrapperUtil() {
	}

	/**
	 * @return the state's display word, as "Cancelled" for TERMINATED and "Paused" for SUSPENDED
	 */
	public static String getTaskState(TPDTaskState state) {
		return state == null ? null : TASK_STATES.get(state);
	}

	/**
	 * @return the state of a display word, in any case; null for a word that names none
	 */
	public static TPDTaskState getTaskState(String state) {
		for (Map.Entry<TPDTaskState, String> entry : TASK_STATES.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(state)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public static String getTaskType(TPDTaskType type) {
		return type == null ? null : type.name();
	}

	public static TPDTaskType getTaskType(String type) {
		return type == null ? null : TPDTaskType.valueOf(type);
	}

	public static String getApplicationType(TPDApplicationType type) {
		return type == null ? null : type.name();
	}

	public static TPDApplicationType getApplicationType(String type) {
		return type == null ? null : TPDApplicationType.valueOf(type);
	}

	/**
	 * @return the time from start to end, or to now when there is no end, as hours:minutes:seconds;
	 *         null when there is no start
	 */
	public static String getDuration(LocalizedCalendar start, LocalizedCalendar end) {
		if (start == null || start.getCalendar() == null) {
			return null;
		}
		long endMillis = (end == null || end.getCalendar() == null) ? System.currentTimeMillis() : end.getCalendar().getTimeInMillis();
		long seconds = Math.max(0, endMillis - start.getCalendar().getTimeInMillis()) / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * @return the constant's name and text, the text being its toString
	 */
	public static XlatGet makeXlat(final Enum<?> constant) {
		if (constant == null) {
			return null;
		}
		return new XlatGet() {
			@Override
			public String getEnum() {
				return constant.name();
			}

			@Override
			public String getXlat() {
				return constant.toString();
			}
		};
	}

	/**
	 * @return the name of the ScheduleType constant for the command's first word, "UNKNOWN" when none
	 *         fits
	 */
	public static String getScheduleType(String command) {
		String firstWord = command == null ? "" : command.trim().split("\\s+")[0].toLowerCase();
		return SCHEDULE_TYPES.getOrDefault(firstWord, "UNKNOWN");
	}

	/**
	 * @return the name of the ScheduleStatus constant for a schedule that is paused or not
	 */
	public static String getScheduleStatus(boolean paused) {
		return paused ? "SCHED_SUSPEND" : "SCHED_ACTIVE";
	}
}

/*
 * Converts a schedule kind between an int code, an unlocalized display text, and a name string
 * held in a static map, in the same way as the status enum. Codes run from 0 to 10, with UNKNOWN
 * at 8 rather than last. Lookup by int or by name string falls back to UNKNOWN, and toString reads
 * the same map that the string lookup scans.
 */
package com.hp.tpd.automation.web.v1.model;

import com.hp.tpd.share.view.menu.LocalizableEnum;
import com.hp.tpd.share.view.menu.LocalizableEnumHelper;
import com.hp.tpd.share.web.wrappers.base.EnumInterface;

import java.util.HashMap;
import java.util.Map;

public enum ScheduleType
		implements
			EnumInterface,
			LocalizableEnum {
	/**
	 * Lookup by int compares the stored value and not the ordinal. A new constant therefore needs
	 * its own unique code, and it also needs a matching map entry below.
	 */
	SCHED_CREATE_SNAPSHOT(0, "Create snapshot"), SCHED_CREATE_CONSGRP_SNAPSHOT(1,
			"Create consistency group snapshots"), SCHED_COMPACT_CPG(2, "Compact CPG"), SCHED_START_AO(
					3, "Start AO"), SCHED_SYSTEM_TASK(4, "System task"), SCHED_CREATE_FSNAP(5,
							"Create a file store snapshot"), SCHED_START_CREATE_FNAP_CLEAN(6,
									"Start file store snapshot reclamation"), SCHED_START_FSAV_SCAN(
											7, "Start file antivirus scan"), UNKNOWN(8, "Unknown"),
	SCHED_SYSTEM_REPORTER(9, "System Reporter"), SCHED_IMPORT_VV(10, "Import volume");

	private int value;
	private String unlocalizedString = null;

	public String getUnlocalizedString() {
		return unlocalizedString;
	}

	/**
	 * Constructor.
	 */
	private ScheduleType(int value, String unlocalizedString) {
		this.value = value;
		this.unlocalizedString = unlocalizedString;
	}

	/**
	 * Get schedule type value.
	 * 
	 * @param value
	 * @return
	 */
	public static ScheduleType getScheduleType(int value) {
		// Scans every constant in turn. For example, 10 gives SCHED_IMPORT_VV, while 8 and an
		// unmatched code such as 11 both give UNKNOWN. Callers cannot tell these two cases apart.
		for (ScheduleType state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return ScheduleType.UNKNOWN;
	}

	/**
	 * parse from string
	 */
	public static ScheduleType getScheduleType(String text) {

		// HashMap key order does not matter because each name string is unique. "SCHED_START_AO"
		// returns SCHED_START_AO, but the display text "Start AO" finds no match and yields
		// UNKNOWN.
		for (ScheduleType state : SCHED_TYPE_XLAT.keySet()) {
			if (ScheduleType.getScheduleType(state).equals(text)) {
				return state;
			}
		}
		return ScheduleType.UNKNOWN;
	}

	@Override
	public String toString() {
		return ScheduleType.getScheduleType(this);
	}

	public String getLocalizedString() {
		// Passes the constant and its unlocalized display text to the shared helper.
		return LocalizableEnumHelper.getLocalizedString(this, unlocalizedString);
	}

	public int getStateValue() {
		return value;
	}

	/**
	 * Ordinal to enum descriptive string translation.
	 */
	private static final Map<ScheduleType, String> SCHED_TYPE_XLAT = new HashMap<ScheduleType, String>() {
		private static final long serialVersionUID = 39801770310935701L;

		// Initializer
		{
			// Every constant needs an entry here. A missing one would make toString return null
			// and leave that constant unreachable by the string lookup.
			put(ScheduleType.SCHED_CREATE_SNAPSHOT, "SCHED_CREATE_SNAPSHOT");
			put(ScheduleType.SCHED_CREATE_CONSGRP_SNAPSHOT, "SCHED_CREATE_CONSGRP_SNAPSHOT");
			put(ScheduleType.SCHED_COMPACT_CPG, "SCHED_COMPACT_CPG");
			put(ScheduleType.SCHED_START_AO, "SCHED_START_AO");
			put(ScheduleType.SCHED_SYSTEM_TASK, "SCHED_SYSTEM_TASK");
			put(ScheduleType.SCHED_CREATE_FSNAP, "SCHED_CREATE_FSNAP");
			put(ScheduleType.SCHED_START_CREATE_FNAP_CLEAN, "SCHED_START_CREATE_FNAP_CLEAN");
			put(ScheduleType.SCHED_START_FSAV_SCAN, "SCHED_START_FSAV_SCAN");
			put(ScheduleType.UNKNOWN, "UNKNOWN");
			put(ScheduleType.SCHED_SYSTEM_REPORTER, "SCHED_SYSTEM_REPORTER");
			put(ScheduleType.SCHED_IMPORT_VV, "SCHED_IMPORT_VV");
		}
	};

	public static String getScheduleType(ScheduleType type) {
		if (type == null) {
			return null;
		}
		return SCHED_TYPE_XLAT.get(type);
	}
}

/*
 * Converts a schedule status between three forms: an int code, an unlocalized display text, and a
 * name string held in a static map. Lookups by code and by name string both fall back to
 * SCHED_UNKNOWN, and toString and the name-string lookup read the same map.
 */
package com.hp.tpd.automation.web.v1.model;

import com.hp.tpd.share.view.menu.LocalizableEnum;
import com.hp.tpd.share.view.menu.LocalizableEnumHelper;
import com.hp.tpd.share.web.wrappers.base.EnumInterface;

import java.util.HashMap;
import java.util.Map;

/*
 * Schedule status value
 */
public enum ScheduleStatus
		implements
			EnumInterface,
			LocalizableEnum {
	/**
	 * Codes are 0, 1 and 2, and lookup compares the stored code. A code with no match, such as 5,
	 * resolves to SCHED_UNKNOWN.
	 */
	SCHED_ACTIVE(0, "Active"), SCHED_SUSPEND(1, "Suspended"), SCHED_UNKNOWN(2, "Unknown");

	private int value;
	private String unlocalizedString = null;

	/*
	 * Constructor.
	 */
	private ScheduleStatus(int value, String unlocalizedString) {
		this.value = value;
		this.unlocalizedString = unlocalizedString;
	}

	/*
	 * Get schedule status value.
	 * 
	 * @param value
	 * @return
	 */
	public static ScheduleStatus getScheduleStatus(int value) {
		for (ScheduleStatus status : values()) {
			if (status.value == value) {
				return status;
			}
		}
		return ScheduleStatus.SCHED_UNKNOWN;
	}

	/*
	 * parse from string
	 */
	public static ScheduleStatus getScheduleStatus(String text) {
		// The call resolves to the static overload that takes a ScheduleStatus, so text is
		// compared with the map strings and not with the display text. "SCHED_SUSPEND" gives
		// SCHED_SUSPEND, while "Suspended" or null gives SCHED_UNKNOWN.
		for (ScheduleStatus state : SCHED_STATUS_XLAT.keySet()) {
			if (ScheduleStatus.getScheduleStatus(state).equals(text)) {
				return state;
			}
		}
		return ScheduleStatus.SCHED_UNKNOWN;
	}

	@Override
	public String toString() {
		return ScheduleStatus.getScheduleStatus(this);
	}

	public String getLocalizedString() {
		return LocalizableEnumHelper.getLocalizedString(this, unlocalizedString);
	}

	public int getStateValue() {
		return value;
	}

	/*
	 * Ordinal to enum descriptive string translation.
	 */
	private static final Map<ScheduleStatus, String> SCHED_STATUS_XLAT = new HashMap<ScheduleStatus, String>() {
		private static final long serialVersionUID = 2896965955856741259L;

		// Initializer
		{
			// Each constant needs an entry here. Without one, toString returns null for that
			// constant and the string lookup can never return it.
			put(ScheduleStatus.SCHED_ACTIVE, "SCHED_ACTIVE");
			put(ScheduleStatus.SCHED_SUSPEND, "SCHED_SUSPEND");
			put(ScheduleStatus.SCHED_UNKNOWN, "SCHED_UNKNOWN");
		}
	};

	public static String getScheduleStatus(ScheduleStatus status) {
		if (status == null) {
			return null;
		}
		return SCHED_STATUS_XLAT.get(status);
	}
}

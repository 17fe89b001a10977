/*
 * Stand-in for the larger server's date type (com.hp.tpd.share.dates), written from its callers.
 */
package com.hp.tpd.share.dates;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

/**
 * A calendar, possibly null, that travels in JSON as an ISO-8601 date and time with its offset.
 */
public class LocalizedCalendar {

	private final Calendar calendar;

	public LocalizedCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	@JsonValue
	public String toString() {
		if (calendar == null) {
			return null;
		}
		return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(calendar.toInstant().atZone(calendar.getTimeZone().toZoneId()));
	}

	@JsonCreator
	public static LocalizedCalendar fromString(String text) {
		return new LocalizedCalendar(text == null ? null : GregorianCalendar.from(ZonedDateTime.parse(text)));
	}
}

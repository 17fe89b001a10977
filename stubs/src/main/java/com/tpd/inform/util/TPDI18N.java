/*
 * Stand-in for the storage-array API's message localization (com.tpd.inform.util), written from its callers.
 */
package com.tpd.inform.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of resource bundles in the locale set for the thread (English until one is set).
 */
public final class TPDI18N {

	private static final ThreadLocal<Locale> LOCALE = ThreadLocal.withInitial(() -> Locale.ENGLISH);

	private TPDI18N() {
	}

	/**
	 * @param locale
	 *            a locale such as "en_US" or "en-US"; null for English
	 */
	public static void setThreadLocale(String locale) {
		LOCALE.set(locale == null ? Locale.ENGLISH : Locale.forLanguageTag(locale.replace('_', '-')));
	}

	/**
	 * @throws java.util.MissingResourceException
	 *             when the bundle has no such key
	 */
	public static String getString(String bundle, String key) {
		return ResourceBundle.getBundle(bundle, LOCALE.get()).getString(key);
	}

	/**
	 * @return the key's text with {0}, {1}... replaced by the arguments, as MessageFormat does
	 */
	public static String formatWithBundle(String bundle, String key, Object... args) {
		return new MessageFormat(getString(bundle, key), LOCALE.get()).format(args);
	}

	public static String getLocalizedString(String key) {
		return getString("LOCALIZED_API", key);
	}
}

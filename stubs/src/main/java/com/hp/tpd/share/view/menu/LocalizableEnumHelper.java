/*
 * Stand-in for the larger server's enum localization (com.hp.tpd.share.view.menu), written from its callers.
 */
package com.hp.tpd.share.view.menu;

import com.tpd.inform.util.TPDI18N;

import java.util.MissingResourceException;

/**
 * Finds the text of an enum constant in the LOCALIZED_API bundle, under "EnumName.CONSTANT".
 */
public final class LocalizableEnumHelper {

	private LocalizableEnumHelper() {
	}

	/**
	 * @return the bundle's text for the constant in the thread's locale, else the given text
	 */
	public static String getLocalizedString(Enum<?> constant, String unlocalizedText) {
		try {
			return TPDI18N.getLocalizedString(constant.getDeclaringClass().getSimpleName() + "." + constant.name());
		} catch (MissingResourceException e) {
			return unlocalizedText;
		}
	}
}

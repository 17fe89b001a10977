/*
 * Stand-in for the larger server's localizable enum type (com.hp.tpd.share.view.menu), written from its
 * callers.
 */
package com.hp.tpd.share.view.menu;

/**
 * An enum whose constants have a text in the client's language.
 */
public interface LocalizableEnum {
	String getLocalizedString();
}

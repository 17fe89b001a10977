/*
 * Stand-in for the larger server's marker of model enums (com.hp.tpd.share.web.wrappers.base); its callers
 * use only the type.
 */
package com.hp.tpd.share.web.wrappers.base;

public interface EnumInterface {
}

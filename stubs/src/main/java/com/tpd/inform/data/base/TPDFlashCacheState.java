/*
 * Stand-in for the storage-array API's flash cache state of an array (com.tpd.inform.data.base).
 */
package com.tpd.inform.data.base;

public class TPDFlashCacheState extends TPDBaseObject {
}

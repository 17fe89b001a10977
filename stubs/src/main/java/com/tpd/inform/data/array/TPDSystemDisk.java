/*
 * Stand-in for the storage-array API's system disk (com.tpd.inform.data.array).
 */
package com.tpd.inform.data.array;

import com.tpd.inform.data.base.TPDBaseObject;

public class TPDSystemDisk extends TPDBaseObject {
}

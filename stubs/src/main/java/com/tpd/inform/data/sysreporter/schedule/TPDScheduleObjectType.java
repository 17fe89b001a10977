/*
 * Stand-in for the storage-array API's base of scheduled objects (com.tpd.inform.data.sysreporter.schedule).
 */
package com.tpd.inform.data.sysreporter.schedule;

import com.tpd.inform.data.base.TPDBaseObject;

public abstract class TPDScheduleObjectType extends TPDBaseObject {
}

/*
 * Stand-in for the storage-array API's controller node (com.tpd.inform.data.node).
 */
package com.tpd.inform.data.node;

import com.tpd.inform.data.base.TPDBaseObject;

public class TPDControllerNode extends TPDBaseObject {
}

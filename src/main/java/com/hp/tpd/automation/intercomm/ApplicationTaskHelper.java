/*
 * Finds the object that a task's associated resource refers to, choosing where to look from the
 * resource's class. System disks, nodes, cages and ports are looked up on the stored array. Remote
 * copy groups are looked up on the array's remote copy, and flash cache state goes through the
 * API's flash cache manager. Any other class is fetched straight from the datastore by class and
 * UID. Matching uses isWithin, which walks the superclass chain, so subclasses of the listed
 * classes take the same route.
 */
package com.hp.tpd.automation.intercomm;

import com.google.common.collect.ImmutableSet;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDFlashCacheManagerIfc;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.array.TPDSystemDisk;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.base.TPDFlashCacheState;
import com.tpd.inform.data.cage.TPDDriveCage;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.node.TPDControllerNode;
import com.tpd.inform.data.port.TPDPort;
import com.tpd.inform.data.rc.TPDRemoteCopy;
import com.tpd.inform.data.rc.TPDRemoteCopyGroup;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.TPDDataStoreHelper;

import java.util.Set;

public abstract class ApplicationTaskHelper {

    private static Set<Class> WITHIN_ARRAY_CLASSES = ImmutableSet.of(TPDSystemDisk.class, TPDControllerNode.class, TPDDriveCage.class,
            TPDPort.class);
    private static Set<Class> WITHIN_RC_CLASSES = ImmutableSet.of(TPDRemoteCopyGroup.class);
    private static Set<Class> WITHIN_FLASHCACHE_CLASSES = ImmutableSet.of(TPDFlashCacheState.class);

    /**
     * Returns null when the task has no associated resource UID, when the task's array is no
     * longer in the datastore, when no remote copy exists for the task's array, or when the flash
     * cache lookup throws TPDException.
     */
    public static TPDBaseObject getObject(TPDApplicationTask task) {
        TPDBaseObject result;

        String objectUID = task.getAssociatedResourceUID();
        if (objectUID == null) {
            return null;
        }

        Class objectClass = task.getAssociatedResourceClass();
        // The sets are tried in order: array, then remote copy, then flash cache. A class that
        // matches none of them falls through to the datastore lookup.
        if (isWithin(WITHIN_ARRAY_CLASSES, objectClass)) {
            TPDStorageArray array = (TPDStorageArray) TPDDataStore.getInstance().get(task.getArrayUID());
            result = (array == null) ? null : array.findComponent(objectUID);
        } else if (isWithin(WITHIN_RC_CLASSES, objectClass)) {
            TPDRemoteCopy remoteCopy = TPDDataStoreHelper.getRemoteCopy(task.getArrayUID());
            if (remoteCopy == null) {
                result = null;
            } else {
                result = remoteCopy.findComponent(objectUID);
            }
        } else if (isWithin(WITHIN_FLASHCACHE_CLASSES, objectClass)) {
            TPDStorageArray array = (TPDStorageArray) TPDDataStore.getInstance().get(task.getArrayUID());
            TPDFlashCacheManagerIfc fcManager = TPDApi.getInstance().getFlashCacheManager();
            try {
                // This branch does not use the resource UID. The state is fetched for the task's
                // whole array, and a TPDException yields null.
                result = (array == null) ? null : fcManager.getFlashCacheState(array.getArrayUID());
            } catch (TPDException e) {
                result = null;
            }

        } else {
            result = TPDDataStore.getInstance().getWithHint(objectClass, objectUID);
        }

        return result;
    }

    private static boolean isWithin(Set<Class> classes, Class objectClass) {

        Class currentClass = objectClass;

        // Only superclasses are followed, not interfaces, so an interface placed in a set would
        // never match. For example, for a subclass of TPDPort the first pass misses and the second
        // finds TPDPort, returning true. For an unlisted class the loop ends after Object, whose
        // superclass is null.
        do {
            if (classes.contains(currentClass)) {
                return true;
            }

            currentClass = currentClass.getSuperclass();

            // Object is last ancestor of all objects.
        } while (currentClass != null);

        return false;
    }

}

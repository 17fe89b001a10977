/*
 * Builds a small cache with one array and one volume, runs a rename of that volume as an
 * application task, and polls the task until it ends. main first makes its own thread look like a
 * signed-in request, then calls RenameVolume.execute(). executeUpdate records the array command
 * and writes a renamed copy of the volume into the cache with a fresh modified time. It then waits
 * on the volume's UID against the time read before the write. main reads the live task from the
 * task manager, prints each state change with its step, prints the detail messages, and reads the
 * volume's name back from the cache before stopping the host.
 */
package example;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.intercomm.UpdateOperationExecutor;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.host.Host;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.resteasy.filters.ClientSessionData;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.datastore.TPDDataStore;

import java.net.URI;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A plug-in's rename of a volume, run as an application task on the host stand-in.
 */
public class UpdateExample {

	/**
	 * The plug-in's part: it renames the volume, which the array then reports in the cache, and waits
	 * for the cache to show the change.
	 */
	static class RenameVolume extends UpdateOperationExecutor {

		private final String volumeUID;
		private final String newName;

		RenameVolume(URI reqBaseURI, String sessionToken, String systemWWN, String volumeUID, String newName) throws BaseException {
			super(reqBaseURI, sessionToken, systemWWN, volumeUID);
			this.volumeUID = volumeUID;
			this.newName = newName;
		}

		@Override
		public ApplicationTaskResponse execute() throws BaseException {
			// Hands the description, the task type and a count of 4 to the superclass's execute;
			// main later prints the task's step against its maximum step.
			return execute("Rename volume to " + newName, TPDTaskType.USER_OPERATION, 4);
		}

		@Override
		public void executeUpdate() throws Exception {
			TPDBaseObject volume = TPDDataStore.getInstance().get(volumeUID);
			// The old modified time is read before the put, so the wait at the end has a point in
			// time that the cache must move past.
			Calendar since = volume.getAtlasModified();
			// The command names the volume by its old name, which is read from the cached object
			// before the renamed copy replaces it.
			setApplicationTaskExecCommand("setvv -name " + newName + " " + volume.getName());
			// copy() carries only UID, name, array and parent, so the name and modified time are
			// set on the copy below.
			TPDBaseObject renamed = copy(volume);
			renamed.setName(newName);
			renamed.setAtlasModified(Calendar.getInstance());
			// The copy keeps the volume's UID, which is the key main reads back through VOLUME_UID
			// at the end.
			TPDDataStore.getInstance().put(renamed);
			setApplicationTaskCheckIfUpdated();
			// Passes the time taken before the put, so the copy's newer stamp counts as the
			// update.
			waitForObjectToUpdate(volume.getUID(), since);
		}

	}

	static final String ARRAY_UID = "2FF70002AC000001";
	static final String VOLUME_UID = "vol-0001";

	/** Held here, as java.util.logging keeps its loggers only while someone does. */
	static final Logger AUDIT = Logger.getLogger("audit");

	public static void main(String[] args) throws Exception {
		// The root logger is held at WARNING so other output stays quiet, while the audit logger
		// alone is raised to INFO.
		Logger.getLogger("").setLevel(Level.WARNING);
		AUDIT.setLevel(Level.INFO);

		URI base = Host.start();
		String token = SessionCommunicator.openSession("alice");

		TPDStorageArray array = new TPDStorageArray();
		array.setUID(ARRAY_UID);
		array.setName("array1");
		TPDDataStore.getInstance().put(array);
		TPDBaseObject volume = new TPDBaseObject();
		volume.setUID(VOLUME_UID);
		volume.setName("vol1");
		volume.setArrayUID(ARRAY_UID);
		volume.setParentUID(ARRAY_UID);
		// The volume's modified time is set one minute in the past, so the Calendar.getInstance()
		// stamp given to the renamed copy is clearly later than "since".
		Calendar before = Calendar.getInstance();
		before.add(Calendar.MINUTE, -1);
		volume.setAtlasModified(before);
		TPDDataStore.getInstance().put(volume);

		// What the server's request filter does for the request thread.
		ClientSessionDataStore.INSTANCE.setSessionData(new ClientSessionData(token, "en_US", "127.0.0.1"));

		// Runs on the main thread, whose session data was set just above.
		ApplicationTaskResponse response = new RenameVolume(base, token, ARRAY_UID, VOLUME_UID, "vol1-renamed").execute();
		System.out.println("Task: " + response.getTaskURI());

		// Looks up the task by the UID in the response to get the object whose state the loop
		// polls.
		TPDApplicationTask task = (TPDApplicationTask) TPDApi.getInstance().getTaskManager().getObject(response.getApplicationTask().getUID());
		TPDTaskState last = null;
		// Polls every 20 ms and prints only when the state differs from the last one seen, so each
		// change is printed once; the loop ends on COMPLETED or EXCEPTION.
		while (last != TPDTaskState.COMPLETED && last != TPDTaskState.EXCEPTION) {
			if (task.getState() != last) {
				last = task.getState();
				System.out.println("State: " + last + ", step " + task.getStep() + " of " + task.getMaxStep());
			}
			Thread.sleep(20);
		}
		for (String message : task.getDetailMessages()) {
			System.out.println("Message: " + message);
		}
		Thread.sleep(200);
		System.out.println("Volume name now: " + TPDDataStore.getInstance().get(VOLUME_UID).getName());
		Host.stop();
	}

	/**
	 * Builds a fresh object with the same UID, name, array and parent; no other field is carried
	 * over.
	 */
	static TPDBaseObject copy(TPDBaseObject object) {
		TPDBaseObject copy = new TPDBaseObject();
		copy.setUID(object.getUID());
		copy.setName(object.getName());
		copy.setArrayUID(object.getArrayUID());
		copy.setParentUID(object.getParentUID());
		return copy;
	}
}

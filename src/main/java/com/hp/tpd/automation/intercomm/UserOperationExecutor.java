/*
 * Runs a user-requested operation against one storage system as a background application task. A
 * caller calls an execute overload, which creates the task record outside the current transaction
 * and starts a worker thread after the commit. The worker thread clones the caller's session,
 * fills in an audit entry and calls the subclass's _run. It then logs the audit entry and logs out
 * the cloned session. Subclasses report progress through the updateApplicationTask family, which
 * shares one step counter, and block on cache state with the waitFor methods, which sleep, trigger
 * one array poll partway through and refresh the session. A static two-key set of system and
 * object UIDs marks objects held by an atomic operation, from construction until the task
 * finishes, fails or the array leaves the cache.
 */
package com.hp.tpd.automation.intercomm;

import com.google.common.base.Throwables;
import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.foundation.audit.AuditLogger;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.logic.util.SystemUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.Metrics;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.collections.ExpiringDualSet;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.resteasy.filters.ClientSessionData;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDTaskManagerIfc;
import com.tpd.inform.api.internal.util.TPDPollExecutorUtil;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.event.internal.TPDEventComponentType;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.objset.TPDObjectSet;
import com.tpd.inform.data.objset.TPDObjectSetType;
import com.tpd.inform.data.port.TPDISCSIPort;
import com.tpd.inform.data.rc.TPDRemoteCopyGroupCombo;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDArrayTask;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.TPDDataStoreInterface;
import com.tpd.inform.datastore.immutable.IList;
import com.tpd.inform.datastore.immutable.TransactionManager;
import com.tpd.inform.util.TPDI18N;
import com.tpd.inform.util.TPDStringUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * Subclasses supply _run, the work done on the worker thread, and the no-argument execute. The
 * other execute overloads register the task and pass this instance to a new thread as its
 * Runnable, so the fields below are written by the caller thread before the start and then read by
 * the worker.
 */
public abstract class UserOperationExecutor implements Runnable {

    /**
     * Base URI for every task, session, audit and hypermedia call this executor makes.
     */
    protected URI reqBaseURI = null;
    /**
     * Token of the request that built the executor; it creates the task and is the source for the
     * cloned session.
     */
    private String sourceToken;
    /**
     * Stays null until the worker thread clones the session, so getSessionToken falls back to
     * sourceToken before that point, and the keep-alive and logout steps skip.
     */
    private String taskSessionToken;
    protected String systemWWN;
    /**
     * Null when the lookup finds nothing or fails; getArrayTimeInMillis and
     * waitForArrayTaskToComplete use it directly.
     */
    protected TPDStorageArray array;
    /**
     * Display name for log lines and the audit system name; falls back to the system UID when no
     * array object is available.
     */
    protected String arrayName;
    /**
     * Copy of the caller's session data, taken in execute on the request thread and installed on
     * the worker thread after its token is replaced.
     */
    private ClientSessionData clientSessionData;
    /**
     * Set only from the task created in execute, so it is null before that, and every status
     * update and the cancel and pause checks address the task through it.
     */
    private String taskUID;
    private Thread thread;
    protected Logger logger;
    /**
     * currentStep is reset to 0 in execute and raised by one on each update that advances a step;
     * maxSteps is sent only when the task is created.
     */
    private int currentStep, maxSteps;
    /**
     * Default for maxCacheWait, which bounds each cache wait and sets the expiry of the
     * atomic-operation entry.
     */
    private static final Long MAX_CACHE_WAIT = new Long(180000); // 3 minutes in milliseconds.
    /**
     * Pause between two cache checks in every waitFor loop.
     */
    protected static final Long CACHE_WAIT_SLEEP = new Long(1000); // 1 second in milliseconds.
    /**
     * Upper bound used only by waitForArrayTaskToComplete.
     */
    private static final Long MAX_TASK_WAIT = new Long(3600000); // 1 hour in milliseconds.
    /**
     * Pause between two task-state checks in the task wait loops and in waitForTaskToResume.
     */
    protected static final Long TASK_WAIT_SLEEP = new Long(10000); // 10 seconds in milliseconds.
    /**
     * Per-instance wait limit; setMaxCacheWait changes it and the lock expiry together.
     */
    private long maxCacheWait = MAX_CACHE_WAIT;

    // Keep client session alive every five minutes.
    private static final long SESSION_KEEP_ALIVE_INTERVAL = 5 * 60 * 1000;
    /**
     * Starts at construction time, so the first keep-alive call goes out only after five minutes
     * have passed since the executor was built.
     */
    private long timeOfLastKeepAliveCall = System.currentTimeMillis();

    private String taskName;
    /**
     * Read from the constructing thread's session data when the instance is built and returned
     * only by getLocale; execute sets thread locales from its own copy.
     */
    private String locale = ClientSessionDataStore.INSTANCE.getSessionData()
            .getLocale();
    /**
     * Bundle name for every localized task message; subclasses can assign another bundle before
     * the messages are built.
     */
    protected String resourceFileName = "LOCALIZED_API";

    /**
     * Passed to cloneSession as the lifetime of the worker's session; it starts from the server's
     * configured session timeout in minutes.
     */
    private int clonedSessionTimeout = ServerConfig.getSessionTimeoutMinutes();
    /**
     * A non-null value makes this a subtask: isSubTask reads it, and execute then marks stop,
     * pause and resume as unsupported.
     */
    private String parentTaskUID = null;
    /**
     * Together with systemWWN, forms the atomic-lock key; it also names the audit object when _run
     * leaves that field empty.
     */
    private String objectUid;
    /**
     * Sent only when the task is created; setApplicationTaskSticky changes it later on the remote
     * task.
     */
    private boolean stickyTask = false;

    /**
     * -- mark task as hidden or not.
     */
    private boolean hiddenTask = false;

    /**
     * -- mark task as scheduled or not.
     */
    private boolean scheduledTask = false;

    /**
     * entry to represent the auditable facet of this task. the
     * {@link #_run() _run()} method is responsible for filling out the fields under
     * control of this object.
     */
    protected AuditEntry auditEntry;

    /**
     * on an atomic operation, we generate an entry in {systemwwn,objectuid} in order
     * to block other simultaneous atomic operations across the instance. this
     * container is used to pre-register atomic operations and block further
     * operations on the same object
     */
    @SuppressWarnings("squid:S3077")
    private static ExpiringDualSet<String, String> systemObjectUidsInOperation = new ExpiringDualSet<>();

    /**
     * Set once the cache listener that drops the atomic operations of a removed array is added.
     */
    private static final AtomicBoolean arrayRemovalListenerAdded = new AtomicBoolean();

    /**
     * Default constructor.
     */
    protected UserOperationExecutor() {
        // Only the audit entry is set here; the system fields, logger, atomic lock and cache
        // listener are left to the full constructor.
        this.auditEntry = new AuditEntry();
    }

    /**
     * Constructor.
     *
     * @param reqBaseURI
     * @param sourceToken
     */
    protected UserOperationExecutor(URI reqBaseURI, String sourceToken, String systemWWN) {
        // Delegates with a null object UID, so this form never registers an atomic lock.
        this(reqBaseURI, sourceToken, systemWWN, null);
    }

    /**
     * Constructor.
     *
     * @param reqBaseURI
     * @param sourceToken
     */
    protected UserOperationExecutor(URI reqBaseURI, String sourceToken, String systemWWN, String objectUid) {
        // A null parent UID makes this a top-level task; a non-null objectUid registers the
        // object's atomic lock.
        this(null, reqBaseURI, sourceToken, systemWWN, objectUid);
    }

    /**
     * Constructor.
     *
     * @param reqBaseURI
     * @param sourceToken
     */
    protected UserOperationExecutor(URI reqBaseURI, String sourceToken, String systemWWN,
            boolean isHidden) {
        // No object and no parent; only the hidden flag differs from the defaults.
        this(null, reqBaseURI, sourceToken, systemWWN, null, false, isHidden);
    }

    /**
     * Constructor.
     *
     * @param parentTaskUID
     * @param reqBaseURI
     * @param sourceToken
     * @param systemUID
     */
    protected UserOperationExecutor(String parentTaskUID, URI reqBaseURI, String sourceToken,
            String systemUID) {
        // A non-null parentTaskUID makes the task a subtask whose stop, pause and resume actions
        // are flagged unsupported in execute.
        this(parentTaskUID, reqBaseURI, sourceToken, systemUID, null, false, false);
    }

    /**
     * Constructor.
     *
     * @param parentTaskUID
     * @param reqBaseURI
     * @param sourceToken
     * @param systemUID
     */
    protected UserOperationExecutor(String parentTaskUID, URI reqBaseURI, String sourceToken,
            String systemUID, String objectUid) {
        // Same as the previous form plus an object UID, which takes the atomic lock on that
        // object.
        this(parentTaskUID, reqBaseURI, sourceToken, systemUID, objectUid, false, false);
    }

    /**
     * Constructor.
     *
     * @param parentTaskUID
     * @param reqBaseURI
     * @param sourceToken
     * @param systemUID
     * @param objectUID
     * @param stickyTask
     * @param hiddenTask
     */
    protected UserOperationExecutor(String parentTaskUID, URI reqBaseURI, String sourceToken,
            String systemUID, String objectUID, boolean stickyTask, boolean hiddenTask) {
        // All other field-setting constructors end here, so the lock registration and listener
        // setup below run for each of them.
        this.parentTaskUID = parentTaskUID;
        this.reqBaseURI = reqBaseURI;
        this.sourceToken = sourceToken;
        this.systemWWN = systemUID;
        this.objectUid = objectUID;

        // A ClassCastException from the lookup is caught and the system UID is used as the name,
        // leaving array null.
        try {
            array = SystemUtil.getStorageArray(systemUID);
            // For example, if the lookup returns null for UID "X", the log and audit lines show
            // "X" as the array name.
            arrayName = (array != null) ? array.getName() : systemUID;
        } catch (ClassCastException ccEx) {
            arrayName = systemUID;
        }
        // Logger is keyed by the concrete subclass, so log lines show which operation wrote them.
        logger = Logger.getLogger(getClass());
        this.stickyTask = stickyTask;
        this.hiddenTask = hiddenTask;

        // for atomic operations, register system ID and object UID in operation
        // and block further operation on the same object
        if (this.objectUid != null && this.systemWWN != null) {
            // The entry gets maxCacheWait milliseconds as its expiry, which setMaxCacheWait can
            // reset later. The constructor itself does not check isInAtomicOperation, so callers
            // test it before building an executor for the same object.
            systemObjectUidsInOperation.put(systemUID, objectUID, maxCacheWait,
                    TimeUnit.MILLISECONDS);
        }
        // A fresh audit entry per executor; run and _doRunDaDoRunRun fill it in and log it once.
        auditEntry = new AuditEntry();
        // Called on each construction, but the flag inside makes only the first call register.
        resetAtomicOperationsIfArrayIsRemovedFromCache();
    }

    private void resetAtomicOperationsIfArrayIsRemovedFromCache() {
        // One listener serves every system; the first instance built through the full constructor
        // adds it. A change with a non-null before and a null after means an array left the
        // cache. All atomic locks for that system are then dropped, not only one object's.
        if (!arrayRemovalListenerAdded.compareAndSet(false, true)) {
            return;
        }
        // The callback runs for changes to TPDStorageArray objects and receives the object before
        // and after the change.
        TransactionManager.addChangeNotification((dataStore, before, after, basedOn, commitedAs) -> {
            // A null before means a newly added array, which has nothing to release, so only
            // existing arrays are considered.
            String arrayUid = before != null ? before.getUID() : null;
            if (arrayUid != null) {
                boolean isArrayRemovedFromCache = before != null && after == null;
                if (isArrayRemovedFromCache) {
                    systemObjectUidsInOperation.removeAll(arrayUid);
                }
            }
        }, new Class[]{TPDStorageArray.class});
    }

    /**
     * Null when the constructor could not resolve the system UID to an array.
     */
    public TPDStorageArray getArray() {
        return array;
    }

    /**
     * Asks the array manager for the array's current time; a TPDException or a null answer gives
     * 0. The array field must be set, since its UID is read first.
     */
    public long getArrayTimeInMillis() {
        Long time = null;
        try {
            time = TPDApi.getInstance().getArrayManager().getCurrentDateInMillis(array.getUID());
        } catch (TPDException tpde) {
            time = null;
        }
        if (time != null) {
            return time.longValue();
        } else {
            return 0;
        }

    }

    /**
     * Getter.
     *
     * @return
     */
    protected String getArrayName() {
        // Either the array's name or, when no array was found, the system UID given to the
        // constructor.
        return arrayName;
    }

    /**
     * fetch the mutable audit record.
     *
     * @return
     */
    @Nonnull
    protected AuditEntry getAuditEntry() {
        // Subclasses change this object in place during _run; the same instance is logged in run's
        // finally block.
        return auditEntry;
    }

    /**
     * use to set the audit entry.
     *
     * @param auditEntry
     */
    protected void setAuditEntry(@Nonnull AuditEntry auditEntry) {
        // Replaces the entry that run logs at the end, so it should be called before or during
        // _run.
        this.auditEntry = auditEntry;
    }

    /**
     * Getter.
     *
     * @return
     */
    public URI getReqBaseURI() {
        return reqBaseURI;
    }

    /**
     * Getter.
     *
     * @return the session token of the background task session.
     */
    public String getSessionToken() {
        // Before the worker thread clones the session, calls go out under the caller's token;
        // afterwards they use the cloned one.
        if (taskSessionToken == null) {
            return sourceToken;
        } else {
            return taskSessionToken;
        }
    }

    /**
     * Getter.
     *
     * @return the session token of the request that started the background task.
     */

    public final String getSourceSessionToken() {
        // Always the original request token, even after the session is cloned.
        return sourceToken;
    }

    /**
     * Getter.
     *
     * @return the system uid
     */
    public String getSystemWWN() {
        return systemWWN;
    }

    /**
     * Getter.
     *
     * @return localized string resource file name
     */
    protected String getResourceFileName() {
        return resourceFileName;
    }

    /**
     * Getter.
     *
     * @return the task name
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * Getter.
     *
     * @return the task UID
     */
    public String getTaskUID() {
        // Null until execute has created the task.
        return taskUID;
    }

    /**
     * Setter.
     *
     * @param taskName the task name to set
     */
    public void setTaskName(String taskName) {
        // execute overwrites this with its own taskName argument.
        this.taskName = taskName;
    }

    /**
     * Getter.
     *
     * @return the scheduledTask
     */
    public boolean isScheduledTask() {
        return scheduledTask;
    }

    /**
     * Setter.
     *
     * @param scheduledTask the scheduledTask to set
     */
    public void setScheduledTask(boolean scheduledTask) {
        this.scheduledTask = scheduledTask;
    }

    /**
     * Getter.
     *
     * @return the clonedSessionTimeout
     */
    protected int getClonedSessionTimeout() {
        // Value later passed to cloneSession when the worker thread starts.
        return clonedSessionTimeout;
    }

    /**
     * Lets callers test a system and object pair before starting a new atomic operation on it;
     * both UIDs must match a registered pair.
     */
    public static boolean isInAtomicOperation(String systemWwn, String objectUid) {
        return systemObjectUidsInOperation.contains(systemWwn, objectUid);
    }

    /**
     * Setter.
     *
     * @param clonedSessionTimeout the clonedSessionTimeout to set
     */
    protected void setClonedSessionTimeout(int clonedSessionTimeout) {
        // Must be set before the worker thread clones the session, since the clone reads it only
        // once.
        this.clonedSessionTimeout = clonedSessionTimeout;
    }

    /**
     * Create an application task of GENERAL type. Execute the derived class's
     * implementation.
     *
     * @param taskName
     * @param taskType
     * @param maxSteps
     * @return
     * @throws BaseException
     */
    public ApplicationTaskResponse execute(String taskName, TPDTaskType taskType, int maxSteps)
            throws BaseException {

        // GENERAL type, no object, no shadow IDs, and an empty action set that the main overload
        // fills with the default stop, pause and resume actions.
        return execute(taskName, taskType, maxSteps, null, TPDApplicationType.GENERAL, null,
                new ApplicationTaskDefaultActions());
    }

    /**
     * Create an application task of GENERAL type with custom default task actions.
     * Execute the derived class's implementation. Supported types: - Stop, Pause,
     * Resume
     *
     * @param taskName
     * @param taskType
     * @param maxSteps
     * @param defaultActions
     * @return
     * @throws BaseException
     */
    public ApplicationTaskResponse execute(String taskName, TPDTaskType taskType, int maxSteps,
            ApplicationTaskDefaultActions defaultActions) throws BaseException {

        // Supplied actions are kept; only the ones left null get defaults in the main overload.
        return execute(taskName, taskType, maxSteps, null, TPDApplicationType.GENERAL, null,
                defaultActions);
    }

    /**
     * Create an application task of GENERAL type with an object associated to it.
     * Execute the derived class's implementation.
     *
     * @param taskName
     * @param taskType
     * @param maxSteps
     * @param object
     * @return
     * @throws BaseException
     */
    public ApplicationTaskResponse execute(String taskName, TPDTaskType taskType, int maxSteps,
            TPDBaseObject object) throws BaseException {

        // The object is passed to task creation and named in the start log line.
        return execute(taskName, taskType, maxSteps, object, TPDApplicationType.GENERAL, null,
                new ApplicationTaskDefaultActions());
    }

    /**
     * Create an application task of GENERAL type with an object associated to it.
     * Execute the derived class's implementation.
     *
     * @param taskName
     * @param taskType
     * @param maxSteps
     * @param object
     * @param defaultActions
     * @return
     * @throws BaseException
     */
    public ApplicationTaskResponse execute(String taskName, TPDTaskType taskType, int maxSteps,
            TPDBaseObject object, ApplicationTaskDefaultActions defaultActions)
            throws BaseException {

        // Combines an associated object with caller-supplied actions; still GENERAL type.
        return execute(taskName, taskType, maxSteps, object, TPDApplicationType.GENERAL, null,
                defaultActions);
    }

    /**
     * Create an application task of GENERAL type with an application object
     * associated to it.
     *
     * @param taskName
     * @param taskType
     * @param maxSteps
     * @param object
     * @param appType
     * @param shadowObjectids
     * @param defaultActions  custom default task actions
     * @return
     * @throws BaseException
     */
    public ApplicationTaskResponse execute(String taskName, TPDTaskType taskType, int maxSteps,
            TPDBaseObject object, TPDApplicationType appType, List<String> shadowObjectids,
            ApplicationTaskDefaultActions defaultActions) throws BaseException {
        // The log line names the object when one is given, for example Starting task "Delete" on
        // (array1) / vol1.
        if (object != null) {
            logger.infof("Starting task \"%s\" on (%s) / %s", taskName, arrayName, object.getName());
        } else {
            logger.infof("Starting task \"%s\" on (%s)", taskName, arrayName);
        }
        // Stored before the worker starts so the thread name, logs and audit message use it.
        this.taskName = taskName;
        this.maxSteps = maxSteps;
        // The worker thread has no session data of its own, so the caller's data is copied here
        // and installed on the worker in _doRunDaDoRunRun.
        clientSessionData = ClientSessionDataStore.INSTANCE.getSessionData().clone();
        // Sets the caller thread's locale so that the default action names built below come out in
        // the client's language.
        TPDI18N.setThreadLocale(clientSessionData.getLocale());

        // Insert default task actions if necessary.
        if (defaultActions.getStopAction() == null) {
            // Each default action uses the localized name, a view name such as "stoptask" and a
            // URI from makeDefaultTaskAction; an action the caller supplied is left as is.
            defaultActions.setStopAction(makeDefaultTaskAction(getStopTaskName(), "stoptask"), false);
        }
        if (defaultActions.getPauseAction() == null) {
            defaultActions.setPauseAction(makeDefaultTaskAction(getPauseTaskName(), "pausetask"), false);
        }
        if (defaultActions.getResumeAction() == null) {
            defaultActions.setResumeAction(
                    makeDefaultTaskAction(getResumeTaskName(), "resumetask"),
                    false);
        }

        // A subtask keeps the action entries but is marked as not stoppable, pausable or resumable
        // on its own.
        if (isSubTask()) {
            defaultActions
            .setStopSupported(false)
            .setPauseSupported(false)
            .setResumeSupported(false);

        }

        // Each execute call restarts the step count, so the first step update sends step 1.
        currentStep = 0;
        // Create the application task outside of the current transaction.
        ApplicationTaskResponse taskResponse = TransactionManager.runOutSideCurrentTransaction(
                () -> TaskCommunicator.createApplicationTask(reqBaseURI, sourceToken, systemWWN,
                        taskName, taskType, this.hiddenTask, maxSteps, object, parentTaskUID, appType,
                        shadowObjectids, defaultActions, stickyTask, scheduledTask));
        // Every later update, the cancel and pause checks and waitForTaskToFinish address the task
        // through this UID.
        taskUID = taskResponse.getApplicationTask().getUID();

        // The thread is named after the task so thread dumps show which operation is running.
        thread = new Thread(this, "SSMC UserOperationExecutor:" + taskName);
        // The start is handed to runAfterThisCommit rather than done here, so the response is
        // returned before _run begins.
        TransactionManager.runAfterThisCommit(() -> thread.start());
        return taskResponse;
    }

    /**
     * Build a default task action pointing at the activity task service.
     *
     * @param actionName
     * @param actionView
     * @return
     * @throws BaseException
     */
    private TPDApplicationTaskAction makeDefaultTaskAction(String actionName, String actionView)
            throws
            BaseException {
        // Points at the activity plugin's task relation with no query filter, filling the template
        // with the system WWN and the literal "_TASK_UID_".
        return makeCustomAction(
                actionName,
                actionView,
                "activity",
                "activityviewservice",
                "task",
                null,
                systemWWN,
                "_TASK_UID_");
    }

    /**
     *
     * @return name of the Stop Task operation.
     */
    protected String getStopTaskName() {
        // Localized from resourceFileName under the current thread locale, which execute has just
        // set.
        return TPDI18N.getString(resourceFileName, "TPDAppTaskAction.STOP");
    }

    /**
     *
     * @return name of the Pause Task operation.
     */
    protected String getPauseTaskName() {
        // Same lookup pattern as the stop name, with the PAUSE key.
        return TPDI18N.getString(resourceFileName, "TPDAppTaskAction.PAUSE");
    }

    /**
     *
     * @return name of the Resume Task operation.
     */
    protected String getResumeTaskName() {
        // Same lookup pattern as the stop name, with the RESUME key.
        return TPDI18N.getString(resourceFileName, "TPDAppTaskAction.RESUME");
    }

    /**
     * Contains the code that will be executed as a background operation.
     */
    protected abstract void _run();

    /**
     * This call will execute is expected to return an ApplicationTaskResponse.
     *
     * @return
     * @throws BaseException
     */
    public abstract ApplicationTaskResponse execute() throws BaseException;

    /**
     * The run method which is executed in a seperate thread call.
     */
    @Override
    public void run() {

        // The run is timed twice: once under "UserOperation" and once under a per-task key, for
        // example "UserOperation:Delete host:ABC" for task "Delete host" on system "ABC".
        try {

            Metrics.time("UserOperation", () -> {

                try {

                    Metrics.time("UserOperation:" + this.getTaskName() + ":" + getSystemWWN(), this::_doRunDaDoRunRun);

                } catch (Exception ex1) {

                    // Throwables.propagate rethrows runtime exceptions and errors unchanged and
                    // wraps checked ones in a RuntimeException, so the outer catch below receives
                    // them.
                    Throwables.propagate(ex1);
                }
            });

        } catch (Exception ex) {
            // Only fills a result _run did not set: HTTP 401 gives UNAUTHORIZED, 403 gives
            // FORBIDDEN, and anything else gives FAILURE.
            if (auditEntry.getResult() == null) {
                if (ex instanceof BaseException && ((BaseException) ex).getHttpStatusCode() == 401) {
                    auditEntry.setResult("UNAUTHORIZED");
                } else if (ex instanceof BaseException && ((BaseException) ex).getHttpStatusCode() == 403) {
                    auditEntry.setResult("FORBIDDEN");
                } else {
                    auditEntry.setResult("FAILURE");
                }
            }

            // A failure with no severity chosen by _run is logged as CRITICAL.
            if (auditEntry.getSeverity() == null) {
                auditEntry.setSeverity("CRITICAL");
            }
            // The failure may come before setApplicationTaskDone, so the atomic lock is released here.
            unLockAtomicOperationsOnObject();
            // Rethrown after the audit fields are set, so the thread ends with the exception while
            // the finally block still runs.
            Throwables.propagate(ex);

        } finally {

            // Runs for every outcome, so exactly one audit record per run is written; the token is
            // null if the session clone never happened.
            AuditLogger.log(reqBaseURI, taskSessionToken, auditEntry);
            // logout the cloned session, if any.
            try {
                // Only a cloned session is logged out; the caller's own session stays open.
                if (taskSessionToken != null) {
                    SessionCommunicator.logoutSession(reqBaseURI, taskSessionToken);
                }
            } catch (BaseException ex) {
                // A failed logout is only logged, so the session data below is still cleared.
                logger.error("Failed to logout cloned session for task \"%s\" on %s", taskName, arrayName);
            }
            // Removes the session data installed on this worker thread in _doRunDaDoRunRun.
            ClientSessionDataStore.INSTANCE.clearSessionData();
        }
    }

    /**
     * Clones the session, fills in the audit entry and runs the derived operation.
     */
    private void _doRunDaDoRunRun() {

        // Everything from here runs on the worker thread, before and around the subclass's _run.
        try {
            logger.debugf("Cloning session token for task \"%s\" on %s", taskName, arrayName);
            // The clone gets its own lifetime of clonedSessionTimeout, and getSessionToken returns
            // it from now on, so later updates use it.
            taskSessionToken = SessionCommunicator.cloneSession(reqBaseURI, this.sourceToken,
                    clonedSessionTimeout);

            // The token is replaced before the data is installed so that thread-local lookups on
            // this worker see the cloned session, not the caller's.
            clientSessionData.setSessionToken(taskSessionToken);

            ClientSessionDataStore.INSTANCE.setSessionData(clientSessionData);
            // Thread locales are per thread, so the worker must set its own for the localized task
            // messages.
            TPDI18N.setThreadLocale(clientSessionData.getLocale());
            // Stores the cloned credentials in a thread local so calls made inside _run use them.
            SessionCommunicator.setSessionCredsInThreadLocal(reqBaseURI, taskSessionToken, systemWWN);

            /**
             * complete the audit-log entry.
             */
            auditEntry.setUserSession(taskSessionToken);
            // The user recorded in the audit comes from the cloned session token.
            auditEntry.setUserFromSessionToken(taskSessionToken, this.getReqBaseURI());
            // Reads back the session data installed a few lines above; "unknown" is used only if
            // the store returns null.
            auditEntry.setClientIP(
                    (ClientSessionDataStore.INSTANCE.getSessionData() != null ? ClientSessionDataStore.INSTANCE
                            .getSessionData().getClientIp() : "unknown"));

            // Keeps a system name set by the subclass, and never records the name "GLOBAL-ALL" as
            // a system name.
            if (auditEntry.getSystemName() == null
                    && arrayName != null && arrayName.equals("GLOBAL-ALL") == false) {
                auditEntry.setSystemName(arrayName);
            }

            if (auditEntry.getActionName() == null) {
                // Default action name for the audit record when the subclass did not set one.
                auditEntry.setActionName("user operation");
            }

            if (auditEntry.getMsg() == null) {
                // The task name serves as the audit message when none was set.
                auditEntry.setMsg(taskName);
            }

            // The object's cache entry gives its name and class name; for example, UID "u1"
            // missing from the cache is recorded as name "u1" with type "unknown".
            if (auditEntry.getObjectName() == null && this.objectUid != null) {
                TPDBaseObject object = TPDDataStore.getInstance().get(this.objectUid);
                if (object != null) {
                    auditEntry.setObjectName(object.getName());
                    auditEntry.setObjectType(object.getClass().getSimpleName());
                } else {
                    auditEntry.setObjectName(this.objectUid);
                    auditEntry.setObjectType("unknown");
                }
            }

            // Ensures the object type is never null in the record, even for tasks without an
            // object.
            if (auditEntry.getObjectType() == null) {
                auditEntry.setObjectType("unknown");
            }
            logger.debugf("Calling _run for task \"%s\" on %s", taskName, arrayName);
            // The defaults below are applied only when _run returns normally; a thrown runtime
            // exception goes to run's catch.
            _run();

            /**
             * complete the audit log entry with summary data.
             */
            if (auditEntry.getAction() == null) {
                // Each default fills only a gap, so a _run that set result FAILURE or severity
                // WARNING keeps those values.
                auditEntry.setAction("OPERATION");
            }

            if (auditEntry.getResult() == null) {
                auditEntry.setResult("SUCCESS");
            }

            if (auditEntry.getSeverity() == null) {
                auditEntry.setSeverity("INFO");
            }

        } catch (BaseException e) {
            // Marks the task EXCEPTION with the message and releases the atomic lock; the
            // exception is not rethrown, so run's catch block is skipped for it.
            updateApplicationTask(e);
        }
    }

    // --------------------------------------------------------------------------------
    // Application Task wrappers for the derived operations.
    //
    /**
     * Calls internal private method: setApplicationTaskCancelled
     */
    public void setTaskCanceled() {
        // Only records the TERMINATED state on the remote task; it does not interrupt the worker
        // thread, which has to check isCancelled itself.
        setApplicationTaskCancelled();
    }

    /**
     * Calls TaskCommunicator to get the cancelled status of this task.
     *
     * @return is task cancelled?
     */
    public boolean isCancelled() {
        try {
            // Reads the remote task state, where TERMINATED counts as cancelled.
            return checkIfTaskCancelled();

        } catch (
                Exception ex) {
            logger.error("Failed to check if the task is cancelled", ex);
            // Any failure to read the state is treated as not cancelled, so a loop polling this
            // keeps going.
            return false;
        }
    }

    /**
     * Calls TaskCommunicator to check if task is paused.
     *
     * @return is task paused?
     */
    public boolean isPaused() {
        try {
            // Reads the remote task state, where SUSPENDED counts as paused.
            return checkIfTaskPaused();

        } catch (
                Exception ex) {
            logger.error("Failed to check if the task is cancelled", ex);
            // As with isCancelled, a failed check is reported as not paused.
            return false;
        }
    }

    /**
     * Setter.
     *
     * @param maxSteps
     */
    public void setMaxSteps(int maxSteps) {
        // Only the stored value changes; the shown updates never resend maxSteps, which is sent
        // once when the task is created.
        this.maxSteps = maxSteps;
    }

    /**
     * Getter.
     *
     * @return
     */
    public int getMaxSteps() {
        // The value sent at task creation unless setMaxSteps changed it afterwards.
        return maxSteps;
    }

    /**
     * Getter.
     *
     * @return the locale of the session this operation was launched from.
     */
    public String getLocale() {
        // Captured when the executor was constructed, not when execute ran.
        return locale;
    }

    /**
     * specify the maximum time to wait for an object to appear in the cache.
     *
     * @param waitMs time, in milliseconds.
     */
    public void setMaxCacheWait(long waitMs) {
        // Affects all later cache waits; for example, 600000 makes each wait give up after ten
        // minutes and, where it polls, poll after five.
        this.maxCacheWait = waitMs;
        if (systemWWN != null && objectUid != null) {
            // The lock expiry is reset to the new wait only for executors that hold an object
            // lock.
            systemObjectUidsInOperation.setExpiration(systemWWN, objectUid, maxCacheWait, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * read the maximum time to wait for an object to appear in the cache.
     *
     * @return time, in milliseconds.
     */
    public long getMaxCacheWait() {
        // Read at the start of each waitFor call, so a change applies from the next wait on.
        return maxCacheWait;
    }

    /**
     * Update the application task status.
     *
     * @param detailMessage
     */
    public void updateApplicationTask(String detailMessage) {
        try {
            // The step rises before the call and is not undone on failure; after execute the first
            // call sends step 1, the next step 2.
            currentStep++;
            logger.infof("Updating task \"%s\" on %s to step %d with detail message \"%s\"", taskName,
                    arrayName, currentStep,
                    detailMessage);
            TaskCommunicator
            .updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN, taskUID, currentStep,
                    detailMessage, null);

        } catch (BaseException e) {
            // Failures are logged and swallowed, so a status update never stops the operation.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Set application task to Running.
     */
    protected void setApplicationTaskRunning() {
        // Advances the step like any other update and sets the state to RUNNING with the start
        // message.
        updateApplicationTask(TPDTaskState.RUNNING,
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.START_USROP"));
    }

    /**
     * Set application task to Completed or Exception based on the boolean input.
     *
     * @param success
     */
    protected void setApplicationTaskDone(boolean success) {
        if (success) {
            // Success always records COMPLETED.
            updateApplicationTask(TPDTaskState.COMPLETED,
                    TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.COMPLETED"));

        } else {
            // A task already TERMINATED by a cancel keeps that state instead of being overwritten
            // with EXCEPTION; if the state check fails, it counts as not cancelled and EXCEPTION
            // is sent.
            if (!isCancelled()) {
                updateApplicationTask(TPDTaskState.EXCEPTION,
                        TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.FAILED"));

            }
        }
        // The atomic lock is released on both paths, whether or not the remote update worked.
        unLockAtomicOperationsOnObject();
    }

    private void unLockAtomicOperationsOnObject() {
        // No-op unless both parts of the key were given, matching the condition under which the
        // constructor registers the entry.
        if (systemWWN != null && objectUid != null) {
            systemObjectUidsInOperation.remove(systemWWN, objectUid);
        }
    }

    /**
     * Update application task detail message with array command
     *
     * @param arrayCommand command
     */
    public void setApplicationTaskExecCommand(String arrayCommand) {
        // Advances one step with a message naming the array command being run.
        updateApplicationTask(
                TPDI18N.formatWithBundle(resourceFileName, "TPDAppTaskMessage.EXEC_OPERATION",
                        arrayCommand));
    }

    /**
     * Update application task detail message with array command: "orignal command
     * [sec min]"
     *
     * @param arrayCommand
     * @param locateDurationInSeconds
     */
    public void setApplicationTaskLocateExecCommand(String arrayCommand,
            int locateDurationInSeconds) {

        // Splits the duration for display; for example, 150 seconds gives 2 minutes with a
        // remainder of 30, so the WITH_REMAINDER key is formatted with (command, 150, 2, 30).
        int minutes = locateDurationInSeconds / 60;
        int remainingSeconds = locateDurationInSeconds % 60;

        // An exact number of minutes, such as 120 seconds, uses the shorter key with (command,
        // 120, 2).
        if (remainingSeconds == 0) {
            updateApplicationTask(TPDI18N.formatWithBundle(resourceFileName,
                    "TPDAppTaskMessage.EXEC_LOCATE_OPERATION", arrayCommand, locateDurationInSeconds,
                    minutes));
        } else {
            updateApplicationTask(TPDI18N.formatWithBundle(resourceFileName,
                    "TPDAppTaskMessage.EXEC_LOCATE_OPERATION_WITH_REMAINDER", arrayCommand,
                    locateDurationInSeconds, minutes, remainingSeconds));
        }
    }

    /**
     * Update application task detail message TPDAppTaskMessage.CHECK_IN_CACHE
     */
    public void setApplicationTaskCheckIfAdded() {
        // Advances one step to report that the new object is being looked for in the cache.
        updateApplicationTask(TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.CHECK_IN_CACHE"));
    }

    /**
     * Update application task detail message TPDAppTaskMessage.CHECK_UP_CACHE
     */
    public void setApplicationTaskCheckIfUpdated() {
        // Advances one step to report that a cache update is being waited for.
        updateApplicationTask(TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.CHECK_UP_CACHE"));
    }

    /**
     * Update application task detail message for object(s) deletion.
     *
     * @param multiple
     */
    protected void setApplicationTaskCheckIfRemoved(boolean multiple) {
        // Picks the plural or singular deletion message; either way one step is added.
        if (multiple) {
            updateApplicationTask(
                    TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.CHECK_DEL_CACHE_MULT"));
        } else {
            updateApplicationTask(
                    TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.CHECK_DEL_CACHE_SNGL"));
        }
    }

    /**
     * Update application task detail message TPDAppTaskMessage.GET_CACHE_DATA
     */
    protected void setApplicationTaskGetFromCache() {
        // Advances one step to report reading data from the cache.
        updateApplicationTask(TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.GET_CACHE_DATA"));
    }

    /**
     * Update application task detail message TPDAppTaskMessage.VALIDATE_OBJECT
     */
    protected void setApplicationTaskValidateObject() {
        // Advances one step to report validation of the object.
        updateApplicationTask(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.VALIDATE_OBJECT"));
    }

    /**
     * Update application task detail message TPDAppTaskMessage.INVALID_OBJECT
     */
    protected void setApplicationTaskInvalidObject(String expected) {
        // The expected value is formatted into the invalid-object message.
        updateApplicationTask(
                TPDI18N.formatWithBundle(resourceFileName, "TPDAppTaskMessage.INVALID_OBJECT", expected));
    }

    /**
     * Update application task detail message to waiting for an array task.
     *
     * @param taskId
     * @param task
     */
    public void setApplicationTaskWaitForArrayTask(long taskId, String task) {
        // The task ID is passed to the message as text.
        String id = Long.toString(taskId);
        updateApplicationTask(TPDI18N.formatWithBundle(resourceFileName,
                "TPDAppTaskMessage.WAIT_FOR_ARRAY_TASK", id, task));
    }

    /**
     * Set application task to Cancelled.
     */
    public void setApplicationTaskCancelled() {
        // TERMINATED is the state checkIfTaskCancelled reports as cancelled; this call does not
        // release the atomic lock.
        updateApplicationTask(TPDTaskState.TERMINATED,
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TASK_CANCELLED"));
    }

    /**
     * Update application task detail message TPDAppTaskMessage.NO_OPERATION
     */
    protected void setApplicationTaskNoOperation() {
        // The task name is formatted into the no-operation message.
        updateApplicationTask(TPDI18N.formatWithBundle(resourceFileName,
                "TPDAppTaskMessage.NO_OPERATION", taskName));
    }

    /**
     * Update application task with a specified state.
     *
     * @param taskState
     * @param detailMessage
     */
    protected void updateApplicationTask(TPDTaskState taskState, String detailMessage) {
        // Like the message-only form, but also sets the state; taskState must be non-null, since
        // its toString is used in the log line.
        try {
            currentStep++;
            logger.infof("Updating task \"%s\" on %s to step %d and state %s with detail message \"%s\"",
                    taskName, arrayName, currentStep, taskState.toString(), detailMessage);
            TaskCommunicator.updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN,
                    taskUID,
                    taskState, currentStep, detailMessage, null);
        } catch (BaseException e) {
            // Logged and swallowed, like every other update failure in this class.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the localized extended message of a BaseException when present; otherwise the plain
     * exception message, which can be null.
     */
    private String getExtendedErrMessageIfExists(Exception exception) {
        String exceptionMessage = exception.getMessage();
        if (exception instanceof BaseException) {
            BaseException baseException = (BaseException) exception;
            String localizedMessage = (baseException.getExtendedErrorMessage() != null)
                    ? baseException.getExtendedErrorMessage().getLocalizedMessage() : null;
            if (localizedMessage != null) {
                exceptionMessage = localizedMessage;
            }
        }
        return exceptionMessage;
    }

    /**
     * Update application task from an exception with detail message built using
     * resource bundle
     */
    protected void updateApplicationTask(Exception exception) {
        // The lock is released first, so the object is freed even when the remote update below
        // fails.
        unLockAtomicOperationsOnObject();
        String exceptionMessage = getExtendedErrMessageIfExists(exception);
        // The long detail is the FAILED_EX text built around the message, and the raw message is
        // sent alongside it as the short message.
        String detailMessage = TPDI18N.formatWithBundle(resourceFileName,
                "TPDAppTaskMessage.FAILED_EX", exceptionMessage);
        try {
            // A failure counts as one more step, like a normal update.
            currentStep++;
            logger.infof("Updating task \"%s\" on %s to step %d with exception %s", taskName, arrayName,
                    currentStep,
                    detailMessage);
            TaskCommunicator.updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN,
                    taskUID,
                    TPDTaskState.EXCEPTION, currentStep, detailMessage, exceptionMessage);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Update application task from an exception with detail message built using
     * resource bundle
     */
    protected void updateApplicationTaskMessage(Exception exception) {
        // Sets the EXCEPTION state and message like updateApplicationTask(Exception), but neither
        // advances the step nor releases the atomic lock.
        String exceptionMessage = getExtendedErrMessageIfExists(exception);
        String detailMessage = TPDI18N.formatWithBundle(resourceFileName,
                "TPDAppTaskMessage.FAILED_EX", exceptionMessage);
        try {
            logger.infof("Updating task \"%s\" on %s to step %d with exception %s", taskName, arrayName,
                    currentStep,
                    detailMessage);
            TaskCommunicator.updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN,
                    taskUID,
                    TPDTaskState.EXCEPTION, currentStep, detailMessage, exceptionMessage);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update application task's detail message.
     *
     * @param detailMessage
     */
    public void updateApplicationTaskMessage(String detailMessage) {
        // Replaces the detail message while keeping the current step and state.
        try {
            logger.infof("Updating task \"%s\" on %s to step %d with detail message \"%s\"", taskName,
                    arrayName, currentStep,
                    detailMessage);
            TaskCommunicator
            .updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN, taskUID, currentStep,
                    detailMessage, null);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update application task short detail message
     *
     * @param shortMessage
     */
    public void updateApplicationTaskShortMessage(String shortMessage) {
        // Sends only the short message; the detail is passed as null and the step stays the same.
        try {
            TaskCommunicator.updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN,
                    taskUID, currentStep,
                    null, shortMessage);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update application task referenced uid.
     *
     * @param refUID
     */
    public void updateApplicationTaskRefUID(String refUID) {
        // Attaches a referenced UID to the task without touching step, state or message.
        try {
            TaskCommunicator
            .updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN, taskUID, refUID);

        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update application task action.
     *
     * @param taskAction
     */
    public void updateApplicationTaskAction(TPDApplicationTaskAction taskAction) {
        // A single action is wrapped in a one-element list and sent through the list form.
        try {
            List<TPDApplicationTaskAction> list = new ArrayList<>();
            list.add(taskAction);
            TaskCommunicator.updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN, taskUID,
                    list);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update application task actions.
     *
     * @param taskActions
     */
    public void updateApplicationTaskActions(List<TPDApplicationTaskAction> taskActions) {
        try {
            // Sends the given action list for this task; failures are only logged.
            TaskCommunicator
            .updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN, taskUID, taskActions);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Pause an application task.
     */
    protected void pauseApplicationTask() {
        // Sets the state to SUSPENDED, the state checkIfTaskPaused looks for, without a message or
        // step change.
        try {
            TaskCommunicator.updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN, taskUID,
                    TPDTaskState.SUSPENDED);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Set sticky task.
     *
     * @param stickyTask
     */
    protected void setApplicationTaskSticky(boolean stickyTask) {
        try {
            // Changes the sticky flag of the already created task.
            TaskCommunicator.updateApplicationTask(reqBaseURI, getSessionToken(), systemWWN, taskUID,
                    stickyTask);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Wait for a cache object to get added.
     *
     * @param objectId
     * @param objectClass
     * @return
     */
    public final TPDBaseObject waitForObjectToAppear(String objectId, Class objectClass)
            throws Exception {
        // Looks the object up by name (objectId) under this system. It polls the array once after
        // half the wait and keeps the cloned session alive while it waits. It throws a localized
        // timeout exception if the object never appears.
        logger.infof("Waiting for object %s to appear in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        // With the default 180000 ms wait, the search ends 180 s after the start and the poll
        // fires after about 90 s.
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;
        while (System.currentTimeMillis() < timeout) {
            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            // The lookup is by name within the system, not by UID.
            TPDBaseObject object = dataStore.getByName(objectClass, systemWWN, objectId);
            if (object != null) {
                logger.infof("Object %s appeared in cache for task \"%s\" on %s", objectId, taskName,
                        arrayName);
                return object;
            }
            try {
                // Thread.sleep clears the interrupt flag when it throws, and the interruption is
                // ignored, so the loop runs on until the deadline.
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            if (System.currentTimeMillis() > timeToPoll) {
                TPDPollExecutorUtil
                .executePoll(systemWWN, TPDEventComponentType.getComponentType(objectClass), 0);
                // Setting the poll time to Long.MAX_VALUE makes the poll happen only once per
                // wait.
                timeToPoll = Long.MAX_VALUE;
            }
            // Refreshes the cloned session at most every five minutes during long waits.
            keepTaskSessionAlive();
        }
        logger.infof("Timeout waiting for object %s to appear in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        // A plain Exception with the localized timed-out text, which callers can show as the
        // task's failure reason.
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for a cache object set to get added.
     *
     * @param objectName
     * @param type
     * @return
     */
    public final TPDBaseObject waitForObjectSetToAppear(String objectName, TPDObjectSetType type)
            throws Exception {
        // Same wait pattern for an object set, found by set type and name within this system.
        logger.infof(
                "Waiting for %s object set %s to appear in cache for task \"%s\" on %s",
                type.toString(), objectName, taskName,
                arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;
        while (System.currentTimeMillis() < timeout) {
            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            // Only a set of the given type and name matches.
            TPDObjectSet objectSet = dataStore.getObjectSetByName(type, systemWWN, objectName);
            if (objectSet != null) {
                logger.infof(
                        "%s Object set %s appeared in cache for task \"%s\" on %s",
                        type.toString(), objectName, taskName,
                        arrayName);
                return objectSet;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            if (System.currentTimeMillis() > timeToPoll) {
                // The poll uses the object-set component type whatever the set type is.
                TPDPollExecutorUtil.executePoll(systemWWN,
                        TPDEventComponentType.getComponentType(TPDObjectSet.class), 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }
        logger.infof(
                "Timeout waiting for %s object set %s to appear in cache for task \"%s\" on %s",
                type.toString(), objectName, taskName, arrayName);
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for a cache object to get added.
     *
     * @param methodsAndValues
     * @param objectClass
     * @return
     */
    public final TPDBaseObject waitForObjectToAppear(Map<String, Object> methodsAndValues,
            Class objectClass) throws Exception {
        // Same wait pattern, but the object is found by passing the map of method names and values
        // to the data store's query.
        logger.infof(
                "Waiting for object of class %s to appear in cache for task \"%s\" on %s",
                objectClass.getName(), taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;
        while (System.currentTimeMillis() < timeout) {
            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            // The query is limited to this system and the given class.
            TPDBaseObject object = dataStore.get(objectClass, systemWWN, methodsAndValues);
            if (object != null) {
                logger.infof(
                        "Object of class %s appeared in cache for task \"%s\" on %s",
                        objectClass.getName(), taskName, arrayName);
                return object;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            if (System.currentTimeMillis() > timeToPoll) {
                // Polls the component type of the class being waited for.
                TPDPollExecutorUtil
                .executePoll(systemWWN, TPDEventComponentType.getComponentType(objectClass), 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }
        logger.infof(
                "Timeout waiting for object of class %s to appear in cache for task \"%s\" on %s",
                objectClass.getName(), taskName, arrayName);
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for cache objects to be added.
     *
     * @param objectIds
     * @param objectClass (optional)
     * @return
     */
    public final IList<TPDBaseObject> waitForObjectsToAppear(List<String> objectIds,
            Class objectClass) throws Exception {
        // Waits until all named objects are in the cache, judged by the result size equalling the
        // number of names asked for.
        String objectList = TPDStringUtil.getCSVString(objectIds);
        logger.infof("Waiting for objects %s to appear in cache for task \"%s\" on %s", objectList,
                taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;
        while (System.currentTimeMillis() < timeout) {
            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            IList<TPDBaseObject> objects = dataStore.getByNames(objectClass, systemWWN, objectIds);
            // The objects are matched by count, not one by one, so the wait ends only when as many
            // objects are returned as names were given.
            if (objects.size() == objectIds.size()) {
                logger.infof("Objects %s appeared in cache for task \"%s\" on %s", objectList,
                        taskName, arrayName);
                return objects;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            if (System.currentTimeMillis() > timeToPoll) {
                // One poll after half the wait, for the component type of objectClass.
                TPDPollExecutorUtil
                .executePoll(systemWWN, TPDEventComponentType.getComponentType(objectClass), 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }
        logger.infof("Timeout waiting for objects %s to appear in cache for task \"%s\" on %s",
                objectList, taskName, arrayName);
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for a cache object to get added.
     *
     * @param parentUIDs
     * @param objectName
     * @param objectClass
     * @return
     */
    public final List<TPDBaseObject> waitForObjectsToAppear(List<String> parentUIDs,
            String objectName, Class objectClass) throws Exception {
        // Waits until an object with this name exists under every parent UID and returns them in
        // parent order. An empty parent list returns an empty list on the first pass.
        logger.infof("Waiting for object %s to appear in cache for task \"%s\" on %s", objectName,
                taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;
        List<TPDBaseObject> objects = new ArrayList<TPDBaseObject>();
        while (System.currentTimeMillis() < timeout) {
            // The list is rebuilt on each pass, so an object that vanished since the last pass is
            // not counted.
            objects.clear();

            for (String parentUID : parentUIDs) {

                TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
                // Each parent is searched by name.
                TPDBaseObject object = dataStore.getByName(objectClass, parentUID, objectName);
                if (object != null) {
                    objects.add(object);
                }
            }
            // Done once the object is found under every parent.
            if (objects.size() == parentUIDs.size()) {
                logger.infof("Object %s appeared in cache for task \"%s\" on %s", objectName,
                        taskName, arrayName);
                return objects;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            if (System.currentTimeMillis() > timeToPoll) {
                // The poll targets this system, not the individual parents.
                TPDPollExecutorUtil
                .executePoll(systemWWN, TPDEventComponentType.getComponentType(objectClass), 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }
        logger.infof("Timeout waiting for object %s to appear in cache for task \"%s\" on %s", objectName,
                taskName, arrayName);
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for cache object to update.
     *
     * @param objectId
     * @param fromTime
     * @return
     */
    public final boolean waitForObjectToUpdate(String objectId, Calendar fromTime) throws Exception {
        // Counts as updated only when the cached object's modified time is strictly after
        // fromTime; an object that is missing or has no modified time keeps the loop going.
        logger.infof("Waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;

        // Declared outside the loop so the timeout message can tell a stale object from one that
        // was never found.
        TPDBaseObject object = null;
        while (System.currentTimeMillis() < timeout) {
            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            // Looked up by UID on each pass, since the cache may swap the instance when it
            // updates.
            object = dataStore.get(objectId);
            if (object != null && object.getAtlasModified() != null
                    && object.getAtlasModified().after(fromTime)) {
                logger.infof("Object %s updated in cache for task \"%s\" on %s", objectId, taskName,
                        arrayName);
                return true;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            // The component type comes from the object's class, so no poll happens until the
            // object has been seen in the cache at least once.
            if (object != null && System.currentTimeMillis() > timeToPoll) {
                TPDPollExecutorUtil
                .executePoll(systemWWN, TPDEventComponentType.getComponentType(object.getClass()), 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }
        logger.infof("Timeout waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        // Log the objuid, the object and the modified atlas time
        String fmt = String.format(
                "Timeout while waiting for object uid %s-->%s.  atlasModified was %s. fromtime %s\n",
                objectId, object == null ? "objnull" : object.toString(),
                object == null ? "objnull"
                        : object.getAtlasModified() == null ? "moddednull"
                        : object.getAtlasModified().toString(),
                fromTime.toString());
        // Diagnostic line with the object and both times goes to standard error as well as the
        // log.
        System.err.println(fmt);

        // TIMED_OUT when the object was found but not updated, TIMED_OUT_NOT_IN_CACHE when the
        // last lookup found nothing.
        String msgKey = (object != null) ? "TPDAppTaskMessage.TIMED_OUT"
                : "TPDAppTaskMessage.TIMED_OUT_NOT_IN_CACHE";
        throw new Exception(TPDI18N.getString(resourceFileName, msgKey));
    }

    /**
     * Wait for cache object to update.
     *
     *
     * @param objectId
     * @param objUpdatedValidator
     * @return
     */
    public final boolean waitForObjectToUpdate(String objectId,
            ObjectUpdateValidator objUpdatedValidator) throws Exception {
        // The validator decides when the object counts as updated; this form passes no component
        // type, so the wait never polls the array.
        logger.infof("Waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        // The private helper takes an absolute deadline, computed here from maxCacheWait.
        if (waitForObjectToUpdate(objectId, objUpdatedValidator, timeout, null)) {
            return true;
        }
        logger.infof("Timeout waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);

        // A fresh lookup after the timeout picks the message key, as in the other forms.
        TPDBaseObject objectInCache = TPDDataStore.getInstance().get(objectId);

        String msgKey = (objectInCache != null) ? "TPDAppTaskMessage.TIMED_OUT"
                : "TPDAppTaskMessage.TIMED_OUT_NOT_IN_CACHE";
        throw new Exception(TPDI18N.getString(resourceFileName, msgKey));
    }

    /**
     * @param objectId
     * @param objUpdatedValidator
     * @param componentClass      class name of component to poll
     * @return
     */
    public final boolean waitForObjectToUpdate(String objectId,
            ObjectUpdateValidator objUpdatedValidator, Class<?> componentClass) throws Exception {
        // Like the form above, but the class is turned into a component type so the helper polls
        // once halfway.
        logger.infof("Waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        // An unknown class may map to the UNKNOWN type, which the helper treats as no poll.
        if (waitForObjectToUpdate(objectId, objUpdatedValidator, timeout,
                TPDEventComponentType.getComponentType(componentClass))) {
            return true;
        }
        logger.infof("Timeout waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);

        TPDBaseObject objectInCache = TPDDataStore.getInstance().get(objectId);

        String msgKey = (objectInCache != null) ? "TPDAppTaskMessage.TIMED_OUT"
                : "TPDAppTaskMessage.TIMED_OUT_NOT_IN_CACHE";
        throw new Exception(TPDI18N.getString(resourceFileName, msgKey));
    }

    /**
     *
     * @param objectId
     * @param objUpdatedValidator
     * @param componentType       triggers poll in case of waiting
     * @return
     */
    public final boolean waitForObjectToUpdate(String objectId,
            ObjectUpdateValidator objUpdatedValidator, TPDEventComponentType componentType) throws Exception {
        // Same as the class form, with the component type given directly.
        logger.infof("Waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        // A null or UNKNOWN type makes the helper wait without polling.
        if (waitForObjectToUpdate(objectId, objUpdatedValidator, timeout, componentType)) {
            return true;
        }
        logger.infof("Timeout waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);

        TPDBaseObject objectInCache = TPDDataStore.getInstance().get(objectId);

        String msgKey = (objectInCache != null) ? "TPDAppTaskMessage.TIMED_OUT"
                : "TPDAppTaskMessage.TIMED_OUT_NOT_IN_CACHE";
        throw new Exception(TPDI18N.getString(resourceFileName, msgKey));
    }

    /**
     * Waits for an iSCSI port found through the given array's port list rather than by a direct
     * cache lookup.
     */
    public final boolean waitForObjectToUpdate(String objectId,
            ObjectUpdateValidator objUpdatedValidator, String arrayID, Class objectClass)
            throws Exception {

        // Any class other than TPDISCSIPort is rejected before waiting starts.
        if (objectClass != TPDISCSIPort.class) {

            throw new UnsupportedOperationException(
                    "Method supports TPDISCSIPort only, update to support: " + objectClass);
        }

        logger.infof("Waiting for object %s to update in cache for task \"%s\"", objectId, taskName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;
        // Keeps the last port found; once set, it is not cleared by a later pass that misses the
        // port.
        TPDBaseObject object = null;

        while (System.currentTimeMillis() < timeout) {

            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            // The port is found through the port list of the given array, once it is in the cache.
            TPDStorageArray storageArray = (TPDStorageArray) dataStore.get(arrayID);

            if (objectClass == TPDISCSIPort.class && storageArray != null) {
                List<TPDISCSIPort> ports = storageArray.getISCSIPorts();
                for (TPDISCSIPort portObj : ports) {
                    // Ports are matched by UID against objectId.
                    if (portObj.getUID().equals(objectId)) {
                        object = portObj;
                        break;
                    }
                }
            }

            try {
                // The validator may receive null; a NullPointerException it throws is counted as
                // not updated yet.
                if (objUpdatedValidator.isObjectUpdated(object)) {

                    logger.infof("Object %s updated in cache for task \"%s\"", objectId, taskName);
                    return true;
                }

            } catch (NullPointerException e) {
                // Ignore
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            if (System.currentTimeMillis() > timeToPoll) {
                // The poll targets this system, not the arrayID given, and happens once after half
                // the wait.
                TPDPollExecutorUtil
                .executePoll(systemWWN, TPDEventComponentType.getComponentType(objectClass), 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }
        logger.infof("Timeout waiting for object %s to update in cache for task \"%s\"", objectId,
                taskName);

        // The key depends on whether the port was ever found during the wait.
        String msgKey = (object != null) ? "TPDAppTaskMessage.TIMED_OUT"
                : "TPDAppTaskMessage.TIMED_OUT_NOT_IN_CACHE";
        throw new Exception(TPDI18N.getString(resourceFileName, msgKey));
    }

    /**
     * Waits for cache object to get updated. Sends an api call to poll the array
     * after each poll interval.
     */
    @Deprecated
    public final boolean waitForObjectToUpdateWithPoll(String objectId,
            ObjectUpdateValidator objUpdatedValidator, long pollInterval, String arrayUID,
            TPDEventComponentType componentType) throws Exception {
        // Runs the helper in slices of pollInterval, polling arrayUID after each slice that ends
        // without an update. With componentType set, the helper also polls this system halfway
        // through each slice.
        logger.infof("Waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        // Slices start only while before this deadline, so the last slice may end up to
        // pollInterval after it.
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        while (System.currentTimeMillis() < timeout) {
            // Wait for poll interval.
            Long intervalTimeout = System.currentTimeMillis() + pollInterval;
            if (waitForObjectToUpdate(objectId, objUpdatedValidator, intervalTimeout,
                    componentType)) {
                return true;
            }

            // Poll the array.
            logger.infof("Trigger poll to update object %s in cache for task \"%s\" on %s", objectId,
                    taskName, arrayName);
            // This explicit poll targets arrayUID and runs after every unsuccessful slice.
            TPDPollExecutorUtil.executePoll(arrayUID, componentType, 0);
        }
        logger.infof("Timeout waiting for object %s to update in cache for task \"%s\" on %s", objectId,
                taskName, arrayName);

        TPDBaseObject objectInCache = TPDDataStore.getInstance().get(objectId);

        String msgKey = (objectInCache != null) ? "TPDAppTaskMessage.TIMED_OUT"
                : "TPDAppTaskMessage.TIMED_OUT_NOT_IN_CACHE";
        // Thrown only when no slice reported an update before the overall deadline.
        throw new Exception(TPDI18N.getString(resourceFileName, msgKey));
    }

    /**
     * timeout is an absolute time in milliseconds, not a duration; a deadline already past returns
     * false without any lookup.
     */
    private boolean waitForObjectToUpdate(String objectId,
            ObjectUpdateValidator objUpdatedValidator, long timeout, TPDEventComponentType componentType)
            throws Exception {
        // The poll time is halfway to the deadline; for example, 180000 ms away gives a poll after
        // about 90000 ms.
        long timeToPoll = System.currentTimeMillis() + (timeout - System.currentTimeMillis()) / 2;
        TPDBaseObject object = null;
        while (System.currentTimeMillis() < timeout) {
            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            // Looked up by UID; the validator sees null while the object is not cached.
            object = dataStore.get(objectId);
            try {
                // A NullPointerException from the validator, such as one from a null object,
                // counts as not updated, and the loop continues.
                if (objUpdatedValidator.isObjectUpdated(object)) {
                    logger.infof("Object %s updated in cache for task \"%s\" on %s", objectId, taskName,
                            arrayName);
                    return true;
                }
            } catch (NullPointerException e) {
                // Ignore
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            // If component type is valid and we haven't already polled
            if (componentType != null
                    && !TPDEventComponentType.UNKNOWN.equals(componentType)
                    && (System.currentTimeMillis() > timeToPoll)) {
                // The poll targets this system and the given component type only once, after which
                // the poll time is set to Long.MAX_VALUE.
                TPDPollExecutorUtil.executePoll(systemWWN, componentType, 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }
        // Returns false instead of throwing, so each public caller chooses its own timeout
        // message.
        return false;
    }

    /**
     * Wait for the cache objects to be deleted.
     *
     * @param objectId
     * @return
     */
    public final boolean waitForObjectToDisappear(String objectId) throws Exception {
        // Waits until the UID is no longer in the cache; unlike the appear waits, it never polls
        // the array.
        logger.infof("Waiting for object %s to disappear from cache for task \"%s\" on %s", objectId,
                taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        while (System.currentTimeMillis() < timeout) {
            TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
            // Checked by UID with contains, so an object that is never cached counts as gone at
            // once.
            if (!dataStore.contains(objectId)) {
                logger.infof("Object %s disappeared from cache for task \"%s\" on %s", objectId,
                        taskName, arrayName);
                return true;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            keepTaskSessionAlive();
        }
        logger.infof("Timeout waiting for object %s to disappear from cache for task \"%s\" on %s",
                objectId, taskName, arrayName);
        // Timeout reports TIMED_OUT even though the object is still present.
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for the cache objects to be deleted.
     *
     * @param objectIds
     */
    public final void waitForObjectsToDisappear(List<String> objectIds) throws Exception {
        // The CSV of all UIDs is built before the list is trimmed, so the log lines keep the full
        // original set.
        String objectList = TPDStringUtil.getCSVString(objectIds);
        logger.infof("Waiting for objects %s to disappear from cache for task \"%s\" on %s",
                objectList, taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        while (System.currentTimeMillis() < timeout) {
            // Removes gone UIDs from the caller's list in place; the list must be mutable, and on
            // timeout it holds the UIDs still cached.
            objectIds.removeIf(objectId -> {
                TPDDataStoreInterface dataStore = TPDDataStore.getInstance();
                return !dataStore.contains(objectId);
            });
            // An empty input list returns on the first pass.
            if (objectIds.isEmpty()) {
                logger.infof("Objects %s disappeared from cache for task \"%s\" on %s", objectList,
                        taskName, arrayName);
                return;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            keepTaskSessionAlive();
        }
        logger.infof("Timeout waiting for objects %s to disappear from cache for task \"%s\" on %s",
                objectList, taskName, arrayName);
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for the cache components to be deleted. Polls the array once half of
     * the wait time has passed.
     *
     * @param componentIds
     */
    public final void waitForComponentsToDisappear(List<String> componentIds, Class clazz)
            throws Exception {

        // Only TPDRemoteCopyGroupCombo is supported; any other class is rejected before waiting.
        if (clazz != TPDRemoteCopyGroupCombo.class) {
            throw new UnsupportedOperationException(
                    "Method supports TPDRemoteCopyGroupCombo only, update to support: " + clazz);
        }

        String compUidList = TPDStringUtil.getCSVString(componentIds);
        logger.infof("Waiting for %s components %s to disappear from cache for task \"%s\" on %s",
                clazz, compUidList, taskName, arrayName);
        Long timeout = System.currentTimeMillis() + getMaxCacheWait();
        Long timeToPoll = System.currentTimeMillis() + getMaxCacheWait() / 2;
        while (System.currentTimeMillis() < timeout) {

            // Removes each UID the remote copy manager no longer returns, changing the caller's
            // list in place.
            Iterator<String> it = componentIds.iterator();

            while (it.hasNext()) {
                String compUid = it.next();
                // Presence is checked through the remote copy manager rather than the data store.
                if (clazz == TPDRemoteCopyGroupCombo.class && TPDApi.getInstance().getRemoteCopyManager()
                        .getObject(compUid) == null) {
                    it.remove();
                }
            }

            if (componentIds.isEmpty()) {
                logger.infof("%s components %s disappeared from cache for task \"%s\" on %s", clazz,
                        compUidList, taskName,
                        arrayName);
                return;
            }
            try {
                Thread.sleep(CACHE_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
            if (System.currentTimeMillis() > timeToPoll) {
                // After half the wait, the array is polled once for the component type of the
                // class.
                TPDPollExecutorUtil
                .executePoll(systemWWN, TPDEventComponentType.getComponentType(clazz), 0);
                timeToPoll = Long.MAX_VALUE;
            }
            keepTaskSessionAlive();
        }

        logger.infof("Timeout waiting for %s components %s to disappear from cache for task \"%s\" on %s",
                clazz, compUidList, taskName, arrayName);
        throw new Exception(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    /**
     * Wait for the task to finish, return its result.
     *
     * @param waitTimeMs
     * @return
     */
    public final TPDTaskState waitForTaskToFinish(long waitTimeMs) throws Exception {
        // Waits on this executor's own application task, checking every TASK_WAIT_SLEEP until the
        // deadline of waitTimeMs from now.
        logger.infof("Waiting for task \"%s\" on %s to finish", taskName, arrayName);
        TPDTaskState tpdTaskState = null;
        try {
            String notFound = TPDI18N.getString(resourceFileName, "Error.APPTASK_NOT_FOUND");
            String timedOut = TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT");
            // A null task UID means execute never created a task, which is reported as not found.
            if (taskUID == null) {
                throw new Exception(
                        TPDI18N.formatWithBundle(resourceFileName, "Error.WAIT_FOR_APPTASK", notFound));
            }
            Long timeout = System.currentTimeMillis() + waitTimeMs;
            while (System.currentTimeMillis() < timeout) {
                TPDTaskManagerIfc taskMgr = TPDApi.getInstance().getTaskManager();
                TPDBaseObject apiObject = taskMgr.getObject(taskUID);
                // A missing task, or an object that is not an application task, stops the wait
                // with the not-found message.
                if (apiObject == null || !(apiObject instanceof TPDApplicationTask)) {
                    throw new Exception(TPDI18N.formatWithBundle(resourceFileName,
                            "Error.WAIT_FOR_APPTASK", notFound));
                }
                tpdTaskState = ((TPDApplicationTask) apiObject).getState();
                switch (tpdTaskState) {
                // SUSPENDED counts as finished, as do all end states, so a paused task also ends
                // this wait; any other state keeps the loop going.
                case SUSPENDED:
                case INTERRUPTED:
                case KILLED:
                case EXCEPTION:
                case COMPLETED:
                case TERMINATED:
                    return tpdTaskState;
                default:
                    // Try again later
                }
                try {
                    Thread.sleep(TASK_WAIT_SLEEP);
                } catch (InterruptedException e) {
                    // Ignore
                }
                keepTaskSessionAlive();
            }
            // Reached only when the deadline passes while the task is still in a non-final state.
            throw new Exception(TPDI18N.formatWithBundle(resourceFileName,
                    "Error.WAIT_FOR_APPTASK",
                    timedOut));
        } finally {
            // Runs on every exit, including the exceptions above, with "unknown" when no state was
            // read.
            logger.infof(
                    "Task %s finished in state %s",
                    currentStep,
                    tpdTaskState != null ? tpdTaskState.toString() : "unknown");
        }
    }

    /**
     * Wait for array task to complete.
     *
     * @param taskId
     * @param time
     */
    public final void waitForArrayTaskToComplete(long taskId, long time) throws Exception {
        // Waits up to MAX_TASK_WAIT, checking every TASK_WAIT_SLEEP, for array task taskId to
        // finish.
        logger.infof(
                "Waiting for array task %d for app task \"%s\" on %s to complete",
                taskId, taskName, arrayName);
        TPDArrayTask arrayTask = null;
        try {
            // The bound is the fixed one-hour constant, not maxCacheWait.
            Long timeout = System.currentTimeMillis() + MAX_TASK_WAIT;
            TPDTaskManagerIfc taskMgr = TPDApi.getInstance().getTaskManager();
            while (System.currentTimeMillis() < timeout) {
                arrayTask = taskMgr.getArrayTaskById(array, taskId);
                // Only a task record whose start time is at or after time counts; a record that
                // started earlier is skipped, and the wait goes on.
                if (arrayTask != null
                        && arrayTask.getStartTime() != null
                        && arrayTask.getStartTime().getTimeInMillis() >= time) {
                    switch (arrayTask.getState()) {
                    // Every failure state throws ARRAY_TASK_FAILED with the type description, name
                    // and ID, with empty text for missing parts.
                    case SUSPENDED:
                    case INTERRUPTED:
                    case KILLED:
                    case EXCEPTION:
                    case TERMINATED:
                        String id = Long.toString(taskId);
                        String name = (arrayTask.getName() != null) ? arrayTask.getName() : "";
                        String type =
                                (arrayTask.getType() != null
                                && arrayTask.getType().getDescription()
                                != null) ? arrayTask.getType().getDescription()
                                        : "";
                                throw new Exception(
                                        TPDI18N
                                        .formatWithBundle(resourceFileName, "TPDAppTaskMessage.ARRAY_TASK_FAILED",
                                                type, name, id));
                    // COMPLETED is the only state that returns normally.
                    case COMPLETED:
                        return;
                    default:
                        // Try again later
                    }
                }
                try {
                    Thread.sleep(TASK_WAIT_SLEEP);
                } catch (InterruptedException e) {
                    // Ignore
                }
                keepTaskSessionAlive();
            }
            throw new Exception(
                    TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
        } finally {
            // The final log line reads the last task record fetched, or "unknown" if none was
            // found.
            logger.infof(
                    "Array task %d for app task \"%s\" on %s completed with state %s",
                    taskId,
                    taskName,
                    arrayName,
                    arrayTask != null ? arrayTask.getState().toString() : "unknown");
        }
    }

    /**
     * Update application task state to waiting for array task to complete
     *
     * @param taskId
     */
    public final void setApplicationTaskWait4ArrayTask(long taskId) {
        // Advances one step with a message naming the array task being waited for.
        String id = Long.toString(taskId);
        updateApplicationTask(
                TPDI18N.formatWithBundle(resourceFileName, "TPDAppTaskMessage.WAIT_ARRAY_TASK", id));
    }

    /**
     * Update application task with referenced array task
     *
     * @param commandStr
     * @param taskId
     */
    public final void addReferToTaskMessage(String commandStr, long taskId) {
        // Advances one step with a message that names the command and points to the array task ID.
        String id = Long.toString(taskId);
        updateApplicationTask(
                TPDI18N.formatWithBundle(resourceFileName, "TPDAppTaskMessage.SEE_TASK_DETAILS",
                        commandStr, id));
    }

    /**
     * Methods keeps the task communication session alive Does actually not matter
     * what call is executed. The important point is to send the session token
     */
    protected void keepTaskSessionAlive() {
        // No cloned session to keep alive.
        if (taskSessionToken == null) {
            // Before the session is cloned, there is no task session to refresh.
            return;
        }

        // Measured from the last call or, before any call, from construction.
        long elapsedTime = System.currentTimeMillis() - timeOfLastKeepAliveCall;

        // Calls at most once per five-minute interval, so frequent callers inside wait loops cost
        // little.
        if (elapsedTime > SESSION_KEEP_ALIVE_INTERVAL) {
            try {
                // The time is recorded before the call, so a failing call is not retried until the
                // next interval.
                timeOfLastKeepAliveCall = System.currentTimeMillis();
                // The call's result is unused; sending the task token is enough to keep the
                // session active.
                SessionCommunicator.getAccessibleSystems(reqBaseURI, this.getSessionToken());
            } catch (Exception e) {
                logger.error("UserOperationExecutor.keepTaskSessionAlive failed: " + e.getMessage());
            }
        }
    }

    /**
     * @return COMPLETED
     */
    protected final String getCOMPLETEDString() {
        // Uses getLocalizedString without resourceFileName, unlike the task-state messages, which
        // use the executor's bundle.
        return TPDI18N.getLocalizedString("TPDAppTaskMessage.COMPLETED");

    }

    /**
     * @return FAILED
     */
    protected final String getFAILEDString() {
        return TPDI18N.getLocalizedString("TPDAppTaskMessage.FAILED");

    }

    /**
     *
     * @return
     * @throws BaseException
     */
    private boolean checkIfTaskCancelled() throws BaseException {
        // Asks the task service for this task's state; only TERMINATED means cancelled.
        TPDTaskState taskState = TaskCommunicator.getApplicationTaskResult(taskUID);
        switch (taskState) {
        case TERMINATED:
            return true;
        default:
            return false;
        }
    }

    /**
     *
     * @param name
     * @param view
     * @param pluginName
     * @param serviceName
     * @param relName
     * @param queryFilter
     * @param templateValues
     * @return
     * @throws BaseException
     */
    protected TPDApplicationTaskAction makeCustomAction(
            String name,
            String view,
            String pluginName,
            String serviceName,
            String relName,
            String queryFilter,
            String... templateValues
    ) throws
            BaseException {

        try {
            // A null query filter is passed as an empty string to the template lookup.
            String uriTemplate = HypermediaUtil.getURITemplate(reqBaseURI, pluginName, serviceName, relName,
                    queryFilter == null ? "" : queryFilter);
            // The template is filled with templateValues and prefixed with "/" to form the action
            // URI.
            String actionUri = "/" + HypermediaUtil.populateTemplate(uriTemplate, templateValues);
            return new TPDApplicationTaskAction(name, actionUri, view);
        } catch (Exception ex) {
            // Any failure in building the URI is wrapped in a BaseException for the caller.
            throw new BaseException(ex);
        }
    }

    protected boolean checkIfTaskPaused() throws BaseException {
        // Only SUSPENDED counts as paused.
        TPDTaskState taskState = TaskCommunicator.getApplicationTaskResult(taskUID);
        switch (taskState) {
        case SUSPENDED:
            return true;
        default:
            return false;
        }
    }

    protected boolean checkIfTaskRunning() throws BaseException {
        // Only RUNNING counts; waitForTaskToResume loops on this.
        TPDTaskState taskState = TaskCommunicator.getApplicationTaskResult(taskUID);
        switch (taskState) {
        case RUNNING:
            return true;
        default:
            return false;
        }
    }

    protected void waitForTaskToResume() throws BaseException {
        // Waits up to 24 hours, checking every TASK_WAIT_SLEEP, for the remote task to reach
        // RUNNING again.
        Long timeout = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS);

        while (System.currentTimeMillis() < timeout) {
            // A failed state check throws a BaseException out of this wait.
            if (this.checkIfTaskRunning()) {
                return;
            }
            try {
                Thread.sleep(TASK_WAIT_SLEEP);
            } catch (InterruptedException e) {
                // Ignore
            }
        }

        // Reached only after a full 24 hours without the task running.
        throw new BaseException(
                TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT"));
    }

    protected boolean isSubTask() {
        // True whenever a parent task UID was passed to the constructor.
        return parentTaskUID != null;
    }

    /**
     * Wait for the related task to finish, return its result.
     *
     * @param relatedTaskUID related task UID
     * @param waitTimeMs
     * @param taskName
     * @param arrayName
     * @return
     */
    public TPDTaskState waitForRelatedTaskToFinish(String relatedTaskUID, long waitTimeMs,
            String taskName, String arrayName) throws Exception {
        // Same polling as waitForTaskToFinish, but for any task UID; the taskName and arrayName
        // parameters hide the fields and only feed the log line.
        logger.infof("Waiting for task \"%s\" on %s to finish", taskName, arrayName);
        TPDTaskState tpdTaskState = null;
        try {
            String notFound = TPDI18N.getString(resourceFileName, "Error.APPTASK_NOT_FOUND");
            String timedOut = TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT");
            // A null UID is reported as not found before any lookup.
            if (relatedTaskUID == null) {
                throw new Exception(
                        TPDI18N.formatWithBundle(resourceFileName, "Error.WAIT_FOR_APPTASK", notFound));
            }
            Long timeout = System.currentTimeMillis() + waitTimeMs;
            while (System.currentTimeMillis() < timeout) {
                TPDTaskManagerIfc taskMgr = TPDApi.getInstance().getTaskManager();
                TPDBaseObject apiObject = taskMgr.getObject(relatedTaskUID);
                if (apiObject == null || !(apiObject instanceof TPDApplicationTask)) {
                    throw new Exception(TPDI18N.formatWithBundle(resourceFileName,
                            "Error.WAIT_FOR_APPTASK", notFound));
                }
                tpdTaskState = ((TPDApplicationTask) apiObject).getState();
                switch (tpdTaskState) {
                // As in waitForTaskToFinish, SUSPENDED ends the wait along with all end states.
                case SUSPENDED:
                case INTERRUPTED:
                case KILLED:
                case EXCEPTION:
                case COMPLETED:
                case TERMINATED:
                    return tpdTaskState;
                default:
                    // Try again later
                }
                try {
                    Thread.sleep(TASK_WAIT_SLEEP);
                } catch (InterruptedException e) {
                    // Ignore
                }
                keepTaskSessionAlive();
            }
            throw new Exception(TPDI18N.formatWithBundle(resourceFileName,
                    "Error.WAIT_FOR_APPTASK",
                    timedOut));
        } finally {
            // Runs on every exit, logging "unknown" when no state was read.
            logger.infof(
                    "Task finished in state %s",
                    tpdTaskState != null ? tpdTaskState.toString() : "unknown");
        }
    }

    protected void setHiddenTask(boolean hiddenTask) {
        // Read only by execute when it creates the task, so a later call has no effect on the
        // existing task.
        this.hiddenTask = hiddenTask;
    }
}

/*
 * Runs one piece of work on its own thread while tracking it as a task on the server. execute,
 * called on the requesting thread, copies that thread's client session data and creates a custom
 * task through TaskCommunicator. It then stores the task's UID and starts a thread. run then
 * installs the copied session and the session credentials on the new thread and calls the
 * subclass's _run. The updateTask overloads report state, results, HTTP details or an exception
 * against the stored UID, and log any failure instead of throwing it.
 */
package com.hp.tpd.automation.intercomm;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.chrp.errors.ExtendedErrorMessages;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.resteasy.filters.ClientSessionData;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.resteasy.handlers.BaseExceptionHandler;
import com.hp.tpd.share.web.wrappers.util.WebUtil;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;

import java.net.URI;

import javax.ws.rs.core.Response;

@Deprecated
public abstract class CommandTaskExecutor implements Runnable {
    /**
     * Null until execute runs. isAlive and waitToComplete use it directly, so execute must come
     * first.
     */
    private Thread thread;
    private URI reqBaseURI;
    private String sessionToken;
    private ClientSessionData clientSessionData;
    /**
     * Set only through setException. run reports a BaseException to the task rather than storing
     * it here.
     */
    private Exception exception;
    private String systemWWN;
    private String taskUID;
    /**
     * Changed only through setComplete. run does not set it when _run returns.
     */
    private boolean isComplete;
    private ExtendedErrorMessages messages;

    /**
     * Each executor logs under its own class.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Leaves the URI, token and system WWN unset.
     */
    protected CommandTaskExecutor() {
    }

    protected CommandTaskExecutor(URI reqBaseURI, String sessionToken, String systemWWN) {
        this.reqBaseURI = reqBaseURI;
        this.sessionToken = sessionToken;
        this.systemWWN = systemWWN;
    }

    public TaskResponse execute(String taskName, TPDTaskType taskType) throws BaseException {
        return execute(null, taskName, taskType);
    }

    public TaskResponse execute(ThreadGroup threadGroup, String taskName, TPDTaskType taskType) throws BaseException {
        // This must be called in the thread that is requesting the task to get
        // the current session data for that thread.
        clientSessionData = ClientSessionDataStore.INSTANCE.getSessionData().clone();

        // If task creation throws, no UID is stored and no thread is started, and the
        // BaseException reaches the caller.
        SingleTaskResponse response = (SingleTaskResponse) TaskCommunicator.createCustomTask(this.reqBaseURI, this.sessionToken, this.systemWWN,
                taskName, taskType);
        taskUID = response.getTask().getUID();

        // The thread group is optional. Passing one lets a caller such as
        // BaseMultipleCommandTaskExecutors enumerate and join these threads together.
        if (threadGroup != null) {
            thread = new Thread(threadGroup, this);
        } else {
            thread = new Thread(this);
        }
        thread.setName("SSMC CommandTaskExecutor:" + taskName);
        thread.start();

        return response;
    }

    protected abstract void _run();

    @Override
    public final void run() {
        try {
            // This must be set in the thread of the task that wants to use
            // the session information in order to simulate it coming from the
            // original request thread.
            ClientSessionDataStore.INSTANCE.setSessionData(getClientSessionData());

            try {
                // Any BaseException from this call or from _run is written to the task as
                // EXCEPTION. Other exceptions propagate, but the finally block still clears the
                // session data.
                SessionCommunicator.setSessionCredsInThreadLocal(reqBaseURI, sessionToken, systemWWN);
                _run();
            } catch (BaseException e) {
                updateTask(TPDTaskState.EXCEPTION, e);
            }

        } finally {
            // Clearing here keeps the copied session from remaining on the thread after the work
            // ends, whether _run returned or threw.
            ClientSessionDataStore.INSTANCE.clearSessionData();
        }
    }

    protected ClientSessionData getClientSessionData() {
        return this.clientSessionData;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception ex) {
        exception = ex;
    }

    protected Thread getThread() {
        return thread;
    }

    public boolean isAlive() {
        return getThread().isAlive();
    }

    public boolean isComplete() {
        return this.isComplete;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public ExtendedErrorMessages getMessages() {
        return messages;
    }

    public void waitToComplete() {
        final long waitMilli = 2 * 1000;

        try {
            // Waits at most 2 seconds. The thread may still be running on return, so check isAlive
            // afterwards.
            thread.join(waitMilli);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    protected void updateTask(TPDTaskState taskState) {
        try {
            // Uses the UID stored by execute; before execute runs, that UID is null.
            TaskCommunicator.updateTask(reqBaseURI, sessionToken, systemWWN, taskUID, taskState);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update the task with an update string
     *
     * @param taskState
     * @param taskResult
     */
    protected void updateTask(TPDTaskState taskState, String taskResult) {
        try {
            TaskCommunicator.updateTask(reqBaseURI, sessionToken, systemWWN, taskUID, taskState, taskResult);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update the task with HTTP response information
     *
     * @param taskState
     * @param taskResult
     */
    protected void updateTask(TPDTaskState taskState, String taskResult, int httpStatusCode, String httpLocation, String httpBody) {
        try {
            TaskCommunicator.updateTask(reqBaseURI, sessionToken, systemWWN, taskUID, taskState, taskResult, httpStatusCode, httpLocation,
                    httpBody);
        } catch (BaseException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Updates the task using information contained in the exception.
     *
     * @param taskState
     * @param exception
     */
    protected void updateTask(TPDTaskState taskState, BaseException exception) {
        try {
            BaseExceptionHandler baseExceptionHandler = new BaseExceptionHandler("Command Tasks");
            Response response = baseExceptionHandler.toResponse(exception);
            // The response entity is serialised to a string that becomes the task's HTTP body. It
            // is sent with the response status and any Location header, and the exception's
            // message is used as the task result.
            String httpBody = WebUtil.initResolverObjectMapper().writeValueAsString(response.getEntity());

            String location = response.getLocation() != null ? response.getLocation().toString() : null;
            TaskCommunicator.updateTask(reqBaseURI, sessionToken, systemWWN, taskUID, taskState, exception.getMessage(), response.getStatus(),
                    location, httpBody);
        } catch (Exception e) {
            // Every Exception is caught because building or serialising the response can fail, not
            // only the update itself. getMessage may be null, so the text "null" is logged in its
            // place.
            String errMsg = "Error updating task: " + (e.getMessage() == null ? "null" : e.getMessage());
            logger.error(errMsg, e);
        }
    }

    /**
     * Update task with HTTP responses with TPD messages
     *
     * @param taskState
     * @param ex
     */
    protected void updateTask(TPDTaskState taskState, Exception ex) {
        // Wraps any exception in a BaseException so it takes the same reporting path as the
        // overload above, and likewise never throws.
        updateTask(taskState, new BaseException(ex));
    }

    protected URI getReqBaseURI() {
        return reqBaseURI;
    }

    protected String getSessionToken() {
        return sessionToken;
    }

    protected String getSystemWWN() {
        return systemWWN;
    }

    protected void setMessages(ExtendedErrorMessages messages) {
        this.messages = messages;
    }

}

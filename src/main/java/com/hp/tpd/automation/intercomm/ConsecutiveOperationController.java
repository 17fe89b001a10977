package com.hp.tpd.automation.intercomm;

import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.task.TPDApplicationTaskAction;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ConsecutiveOperationController groups user operations and executes them
 * consecutively. If there are pause actions defined, the application task
 * pauses.
 */
public abstract class ConsecutiveOperationController extends UserOperationController {
    /**
     * Creates a ConsecutiveOperationController.
     *
     * @param reqBaseURI
     * @param sessionToken
     * @throws BaseException
     */
    protected ConsecutiveOperationController( URI reqBaseURI, String sessionToken )
            throws BaseException {
        super( reqBaseURI, sessionToken, true );
    }

    /**
     * Executes the given UserOperationExecutors consecutively. The execution
     * waits until the task instructed to stop or the execution completes.
     *
     * @param executors the UserOperationExecutors to run
     * @return false when a stop operation or error encounters, otherwise returns true
     * @throws BaseException
     */
    protected boolean executeConsecutive( List<UserOperationExecutor> executors )
            throws BaseException {
        // No pause points are given, and actions would replace rather than accumulate.
        return executeConsecutive( executors, new HashMap<Integer, TPDApplicationTaskAction>(), false );
    }

    /**
     * Executes the given UserOperationExecutors consecutively with defining
     * pause points. The execution waits until the task instructed to stop or the
     * execution completes.
     *
     * @param executors the UserOperationExecutors to run
     * @param pauseAfterIndex the key of pause point is the index of executors
     * @param appendAction whether to append the action to the earlier ones instead of replacing it
     * @return false when a stop operation or error encounters, otherwise returns true
     * @throws BaseException
     */
    protected boolean executeConsecutive( List<UserOperationExecutor> executors, Map<Integer, TPDApplicationTaskAction> pauseAfterIndex,
            boolean appendAction )
            throws BaseException {
        // The sub-task count is published before the first executor runs.
        setApplicationTaskExecSubTasks( executors.size() );
        // Actions accumulated so far when appendAction = true
        List<TPDApplicationTaskAction> customActions = new ArrayList<TPDApplicationTaskAction>();

        // After cancellation the loop keeps iterating but runs no further executors.
        for( int index = 0; index < executors.size(); index++ ) {
            // Avoid sending more operations if task stop requested during the
            // last operation
            if( !isCancelled() ) {
                ApplicationTaskResponse response = executors.get( index ).execute();
                // The current index is recorded before waiting, so the task shows which sub-task
                // it waits on.
                super.setApplicationTaskWait4SubTask( index );

                boolean pass = super.waitForSubTaskToComplete( response.getApplicationTask().getUID() );

                // Exit when the last sub task failed unless the task was
                // canceled by user.
                if( !pass && !isCancelled() ) {
                    // A failure that is not a cancellation returns false at once. Later executors
                    // are never run and none are marked canceled.
                    return pass;
                }

                // If it reaches here either task is canceled by user or all
                // sub tasks passed
                if( isCancelled() ) {
                    // Mark the last sub task canceled.
                    executors.get( index ).setTaskCanceled();

                } else {
                    // If the index is mapped to a user action, add it and
                    // pause
                    if( pauseAfterIndex.containsKey( index ) ) {
                        // A key mapped to null still pauses the task but sets no action.
                        TPDApplicationTaskAction customAction = pauseAfterIndex.get( index );
                        if( customAction != null ) {
                            // In append mode the whole accumulated list is sent each time. For
                            // example, with pauses after 0 and 2 carrying actions A and C, the
                            // task gets [A] and then [A, C]. Otherwise only the current action is
                            // sent.
                            if( appendAction ) {
                                customActions.add( customAction );
                                super.updateApplicationTaskActions( customActions );
                            } else {
                                super.updateApplicationTaskAction( customAction );
                            }
                        }

                        super.pauseApplicationTask();
                    }

                    // If the task is paused, wait until it is resumed
                    if( checkIfTaskPaused() ) {
                        super.setApplicationTaskPausedByController();
                        super.waitForTaskToResume();
                        super.setApplicationTaskResumed();
                    }
                }
            }
        }
        // User canceled the task
        if( isCancelled() ) {
            return false;
        }

        else {
            return true;
        }
    }
}

/*
 * Base for running several CommandTaskExecutor threads under one thread group, named from an
 * optional description and the creation time. Nothing here adds to commandTaskExecutors; the
 * completion checks and waits act on whatever a subclass has put there. Callers can poll
 * allTasksComplete or atLeastOneTaskRunning, or block briefly in waitToComplete. buildTaskURI
 * gives one query URI that matches every created task by UID. separateObjectUIDsBySystemWWN groups
 * object UIDs by the array that owns them.
 */
package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.resteasy.filters.ClientSessionData;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.web.URIUtil;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.datastore.TPDDataStore;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * This abstract class is the base for classes that execute multiple
 * CommandTasksExecutors in parallel.
 */
@Deprecated
public abstract class BaseMultipleCommandTaskExecutors {
    private static final String BASE_REST_PATH = "automation/REST";

    protected ThreadGroup threadGroup;
    protected List<CommandTaskExecutor> commandTaskExecutors = new ArrayList<CommandTaskExecutor>();
    /**
     * Keyed by array UID and rebuilt from scratch on each grouping call. objectUIDsNotFound, by
     * contrast, keeps growing across calls.
     */
    protected Map<String, List<String>> objectUIDsBySystemWWN = new HashMap<String, List<String>>();
    protected List<String> objectUIDsNotFound = new ArrayList<String>();

    protected String taskName;
    protected URI reqBaseURI;
    protected String sessionToken;

    public BaseMultipleCommandTaskExecutors( URI _reqBaseURI, String _sessionToken )
    {
         this( _reqBaseURI, _sessionToken, null );
    }

    public BaseMultipleCommandTaskExecutors( URI _reqBaseURI, String _sessionToken, String taskDescription )
    {
        String tgName = "Multiple.Tasks.";
        if( taskDescription != null )
        {
            // Get a short description for the thread group name
            String shortDesc = taskDescription.replaceAll("[^a-zA-Z0-9]", "");

            if( shortDesc.length() > 50 )
            {
                shortDesc = shortDesc.substring(0, 50 );
            }

            tgName += shortDesc + ".";
        }

        tgName += DateTime.now();

        threadGroup = new ThreadGroup( tgName );

        // taskName is the group's name, so it carries the same description and timestamp.
        taskName = threadGroup.getName();

        reqBaseURI = _reqBaseURI;
        sessionToken = _sessionToken;
    }

    public abstract TaskResponse execute() throws BaseException;

    public abstract Exception getException();

    public boolean allTasksComplete() {
        // True for an empty executor list. It reflects what each executor's setComplete last
        // recorded, not whether its thread has ended.
        boolean isComplete = true;

        for( CommandTaskExecutor executor : commandTaskExecutors ) {
            if( !executor.isComplete() ) {
                isComplete=false;
                break;
            }
        }

        return isComplete;
    }

    public boolean atLeastOneTaskRunning() {
        boolean atLeastOneTaskRunning =false;

        for( CommandTaskExecutor executor : commandTaskExecutors ) {
            // Unlike allTasksComplete, this asks about the threads themselves. It is false for an
            // empty list, and each executor must already have been started through execute.
            if( executor.isAlive() ) {
                atLeastOneTaskRunning =true;
                break;
            }
        }

        return atLeastOneTaskRunning;
    }

    public String buildTaskURI( List<ApplicationTaskV1> tasks ) throws BaseException {
        URI automationUri = URIUtil.buildServiceURI( reqBaseURI, BASE_REST_PATH );
        // For example, tasks with UIDs a and b give the service URI followed by
        // /taskservice/apptasks?query=uid+IN+('a','b'). An empty list gives uid+IN+().
        String taskURI=automationUri+"/taskservice/apptasks?query=uid+IN+(";

        boolean firstTask = true;
        for( ApplicationTaskV1 task : tasks ) {
            if( !firstTask ) {
                taskURI+=",";
            } else {
                firstTask = false;
            }

            taskURI+="'"+task.getUID()+"'";
        }
        taskURI += ")";
        return taskURI;
    }

    public void waitToComplete() {
        // All threads share one 2-second budget. Each join waits only for the time left since
        // start, and once the budget is spent the remaining threads are skipped.
        final long millis = 2*1000;

        try {
            Thread[] threads = new Thread[commandTaskExecutors.size()];
            // The array is sized by the executor count, so if the group holds more active threads
            // than that, the extra ones are not joined. Unused slots stay null and are skipped.
            threadGroup.enumerate( threads );

            long start = System.currentTimeMillis();
            for (Thread thread : threads) {
                long beforeJoin = System.currentTimeMillis();
                long timeToWait = millis -  (beforeJoin - start);
                if( thread != null && timeToWait > 0) {
                    thread.join(timeToWait);
                }
            }
        } catch( InterruptedException ex ) {
            // Restores the interrupt flag so the caller can still see that an interrupt happened.
            Thread.currentThread().interrupt();
        }
    }

    protected void separateObjectUIDsBySystemWWN( List<String> objectUIDs ) {
        objectUIDsBySystemWWN = new HashMap<String, List<String>>();

        for( String objectUID : objectUIDs ) {
            TPDBaseObject baseObject = TPDDataStore.getInstance().get(objectUID);

            if( baseObject == null ) {
                // A missing UID is recorded only once, even if it appears again. A UID that is
                // found but repeated in the input is added to its group each time it appears.
                if( !objectUIDsNotFound.contains( objectUID ) ) {
                    objectUIDsNotFound.add(objectUID);
                }
                continue;
            }

            if( !objectUIDsBySystemWWN.containsKey( baseObject.getArrayUID() ) ) {
                objectUIDsBySystemWWN.put( baseObject.getArrayUID(), new ArrayList<String>() );
            }

            objectUIDsBySystemWWN.get( baseObject.getArrayUID() ).add( objectUID );
        }
    }

    protected void setClientSessionData( ClientSessionData clientSessionData ) {
        ClientSessionDataStore.INSTANCE.setSessionData( clientSessionData );
    }

}

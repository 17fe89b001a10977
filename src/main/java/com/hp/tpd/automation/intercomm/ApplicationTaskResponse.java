/*
 * Pairs an application task with the URI at which it can be queried. The constructor sets both,
 * and the setters can replace either.
 */
package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;

public class ApplicationTaskResponse {

    private String taskURI;
    
    private ApplicationTaskV1 applicationTask = null;
    

    /**
     * Note the argument order: the task comes first, then the URI.
     */
    public ApplicationTaskResponse(ApplicationTaskV1 _task, String _uri) {
        taskURI = _uri;
        applicationTask = _task;
    }
    
    
    public String getTaskURI() {
        return taskURI;
    }
    public void setTaskURI(String taskURI) {
        this.taskURI = taskURI;
    }
    public ApplicationTaskV1 getApplicationTask() {
        return applicationTask;
    }
    public void setApplicationTask(ApplicationTaskV1 applicationTask) {
        this.applicationTask = applicationTask;
    }
    
    
    

}

/*
 * Adapts a TPDApplicationTaskAction to the ApplicationTaskAction interface. Each getter reads the
 * name, URI or view live from the wrapped action.
 */
package com.hp.tpd.automation.web.v1.wrappers.applicationtask;

import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskAction;
import com.tpd.inform.data.task.TPDApplicationTaskAction;

public class ApplicationTaskActionWrapper implements ApplicationTaskAction {

    private TPDApplicationTaskAction tpdAction = null;

    /**
     * Package-private, so only classes in this package build it. It expects a non-null action,
     * because every getter dereferences it.
     */
    ApplicationTaskActionWrapper(TPDApplicationTaskAction tpdAction) {
        this.tpdAction = tpdAction;
    }

    @Override
    public String getName() {
        return tpdAction.getName();
    }

    @Override
    public String getUri() {
        return tpdAction.getUri();
    }

    @Override
    public String getView() {
        return tpdAction.getView();
    }

}

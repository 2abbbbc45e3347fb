// Stand-in for cm.lib's task executor: one background thread.
package cm.lib.core.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Task task) { executor.execute(task::run); }
}

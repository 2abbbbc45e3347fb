// Stand-in for cm.lib's task.
package cm.lib.core.service;

public interface Task {
    void run();
}

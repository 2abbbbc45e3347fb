/*
 * Contract for downloading an update from a URL while reporting progress to an ApkUpdater
 * listener.
 */
package cm.logic.update;

public interface UpdateTask {

    void startUpdate(String url, ApkUpdater.ProgressListener listener);
}

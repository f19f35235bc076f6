/*
 * Since calls arrive off the main thread, implementers must post to it, for example through
 * ThreadPool.runOnUi, before touching views.
 */
package master.app.libcleaner.trash;

/**
 * Receives the progress of a scan, on the scan's background thread.
 */
public interface ITrashScanListener {
    void onScanStart();

    void onScanStart(boolean deep);

    void onScanTypeStart(TrashType type);

    void onProgressUpdate(boolean deep, String description, int percent, long size);

    void onScanTypeFinish(boolean deep, TrashType type, long size);

    void onScanFinish(boolean deep);

    void onScanFinish();

    void onScanStop(boolean deep);
}

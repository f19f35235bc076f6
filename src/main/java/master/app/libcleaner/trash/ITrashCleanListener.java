/*
 * TrashHandler.clean calls onCleaned once per scan type, even with count 0, then onCleanFinish
 * with the total.
 */
package master.app.libcleaner.trash;

/**
 * Receives the progress of a clean: onCleanStart on the calling thread, the rest on the clean's
 * background thread.
 */
public interface ITrashCleanListener {
    void onCleanStart();

    void onCleaned(int count, long cleaned, TrashType type);

    void onCleanFinish(long cleanedSize);
}

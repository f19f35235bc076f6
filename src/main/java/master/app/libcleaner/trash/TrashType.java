/*
 * Every trash category the library names. A scan only produces the seven listed in
 * TrashManager.SCAN_ORDER, and that order differs from the declaration order here.
 */
package master.app.libcleaner.trash;

/**
 * Kinds of trash the library knows. A scan books APP_MEM, APP_TRASH_FILE, THUMBNAIL, TEMP_FILE,
 * LOG_FILE, EMPTY_FOLDER and APK_FILE.
 */
public enum TrashType {
    APP_MEM, APP_TRASH_FILE, APP_CACHE, APP_TRASH_REGULAR_FILE, LARGE_FILE, IMAGE_FILE,
    TEMP_FILE, VIDEO_FILE, EMPTY_FOLDER, THUMBNAIL, UNINSTALLED_APP, LOG_FILE, APK_FILE
}

package app.util.permission;

import java.io.File;

/**
 * File checks, deletes and sizes for the scan and the clean.
 */
public class FileUtils {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isDirectory(File file) {
        return exists(file) && file.isDirectory();
    }

    public static boolean isFilePath(String path) {
        // A folder or a missing path gives false.
        return path != null && toFile(path).isFile();
    }

    public static File toFile(String path) {
        return new File(path);
    }

    public static boolean deleteFile(File file) {
        return exists(file) && file.delete();
    }

    /**
     * Deletes the folder and everything below it.
     */
    public static boolean deleteDirectory(File dir) {
        // listFiles() gives null for a missing folder, an unreadable one or a plain file; then
        // only dir itself is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Child results are ignored; the final dir.delete() reports the failure, since
                    // a folder deletes only when empty.
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Bytes of all files below the folder; 0 for a missing folder.
     */
    public static long dirSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Folders add nothing themselves; only file lengths count.
                size += file.isDirectory() ? dirSize(file) : file.length();
            }
        }
        return size;
    }
}

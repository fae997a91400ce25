package com.lanrerex.myshop.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Deletes everything inside the folder at path, sub-folders included, and keeps the folder
     * itself. A plain file at path is deleted.
     */
    public static void deleteFiles(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteFiles(child.getPath());
                    }
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}

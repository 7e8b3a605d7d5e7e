package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  copies and deletes files. */
public final class FileUtils {
    public static boolean copy(String srcPath, String destPath) {
        try {
            File dest = new File(destPath);
            dest.getParentFile().mkdirs();
            // A source folder becomes an empty folder here, since Files.copy copies no entries,
            // while the library copies a folder with its contents.
            Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}

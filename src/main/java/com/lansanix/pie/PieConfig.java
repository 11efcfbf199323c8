/*
 * Shared app settings: two type codes, a retry limit and storage paths under external storage.
 */
package com.lansanix.pie;

import android.os.Environment;

public class PieConfig {
    public static int typeOne = 1;
    public static int typeTwo = 2;

    public static class StoragePaths {
        //根目录
        public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        /**
         * Both paths are fixed once, when StoragePaths is first loaded.
         */
        public static final String pieDir = rootPath + "/pie";
        public static final String songDir = pieDir + "/pie_song";
    }

    public static int maxRetry = 20;
}

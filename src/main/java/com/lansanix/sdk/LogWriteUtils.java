/*
 * Appends timestamped lines to a text file under a folder at the root of external storage.
 * WritePiELog builds a file name that holds the current date, creatFile makes sure the folder and
 * file exist, and a RandomAccessFile seeks to the end so each call adds to the file instead of
 * overwriting it. I/O errors are printed and not thrown, so callers never see a failure.
 */
package com.lansanix.sdk;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriteUtils {

    private static String floderName = "PieLog";

    private static String LoginPath = "PieLoginLog";
    private static String VideoPath = "PieVideoLog";
    private static String WindowPath = "PieWindowLog";
    private static String VoicePath = "PieVoiceLog.txt";
    private static String pielogim = "PielogIm.txt";

    /**
     * SimpleDateFormat pattern for the date part of the file name, so entries from different days
     * go to different files.
     */
    private static String data = "yyyy-MM-dd";

    /**
     * Pattern for the timestamp that starts each line.
     */
    private static String dataTime = "yyyy-MM-dd HH:mm:ss";

    public static void WriteVoiceLog(String log) {
    }

    public static void WriteLoginLog(String log) {
    }

    public static void WritePiELog(String log) {
        RandomAccessFile raf = null;
        try {
            String path = creatFile(VoicePath + getDataTime(data) + ".txt");

            File file = new File(path);
            // Each line reads as the timestamp, then "---", then the message.
            String value = getDataTime(dataTime) + "---" + log ;


            // getBytes with no charset uses the platform default encoding.
            byte[] bytes = value.getBytes();
            raf = new RandomAccessFile(file,"rw");
            //移动指针至末尾后开始写
            raf.seek(file.length());
            raf.write(bytes);
            raf.write("\n".getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the write threw, so the file handle is closed in both cases.
            try {
                if (raf != null){
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeWindowLog(String log) {
    }

    public static void writeVideoLog(String log) {
    }

    private static String creatFile(String name) throws IOException {
        // mkdir creates only this one folder level under the storage root.
        String Path = Environment.getExternalStorageDirectory().getPath() + File.separator + floderName;
        File file = new File(Path);
        if (!file.exists()) { // 如果文件夹不存在
            file.mkdir();     //创建该文件夹
        }
        Path = Path + File.separator + name;
        file = new File(Path);
        // The booleans from mkdir and createNewFile are ignored, so a failure shows up later as an
        // IOException when the file is opened.
        if (!file.exists()) {
            file.createNewFile();
        }
        return Path;
    }

    private static String getDataTime(String format) {
        // A new formatter on each call uses the default locale and time zone, and avoids sharing a
        // SimpleDateFormat, which is not thread-safe, between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }
}

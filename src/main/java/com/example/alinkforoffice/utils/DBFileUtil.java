package com.example.alinkforoffice.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.example.alinkforoffice.Constant;
import com.example.alinkforoffice.db.FileSpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs the app database up to, and restores it from, external storage/Constant.save_directory.
 */
public class DBFileUtil {

    private static File backupFile(String dbName) {
        File dir = new File(Environment.getExternalStorageDirectory(), Constant.save_directory);
        dir.mkdirs();
        return new File(dir, dbName);
    }

    public static void exportDB(String dbName, Context context) {
        copy(context.getDatabasePath(dbName), backupFile(dbName));
    }

    /**
     * The open database is closed while its file is replaced, then opened again.
     */
    public static void importDB(String dbName, Context context) {
        FileSpUtils.getInstance(context).closeDataBase();
        copy(backupFile(dbName), context.getDatabasePath(dbName));
        FileSpUtils.getInstance(context).openDataBase();
    }

    /**
     * The copy is written beside the target and replaces it only when complete, so a failed copy
     * leaves the target as it was.
     */
    private static void copy(File from, File to) {
        File part = new File(to.getPath() + ".part");
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.e("DBFileUtil", "copy " + from + " -> " + to + " failed: " + e);
            part.delete();
            return;
        }
        part.renameTo(to);
    }
}

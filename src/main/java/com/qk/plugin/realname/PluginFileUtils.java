/*
 * Creates files on demand and appends text lines to them, serving as a running log of the
 * anti-addiction flow.
 */
package com.qk.plugin.realname;

import com.mqcheerbylldrvivo.ex.ExUtils;

import java.io.File;
import java.io.FileOutputStream;

public class PluginFileUtils {
    private static final String CHARSET = "UTF-8";//设置编码

    private static volatile PluginFileUtils sInstance;

    private PluginFileUtils() {
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static PluginFileUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PluginFileUtils();
        }
        return sInstance;
    }

    /**
     * 创建文件
     */
    public File getFile( String path, String fileName) {
        // Creates the directory chain and then an empty file inside it when absent; any failure is
        // logged and null is returned.
        File file =null;
        try {
             file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            ExUtils.printThrowableInfo(e);
            file = null;
        }
        return file;
    }

    public void savetag(String path, String filename,String tag) {
        try {
            File file = getFile(path,filename);
            // Append mode plus the CRLF prefix puts each tag on its own line after earlier ones; a
            // null file from getFile makes this constructor throw, which the catch logs.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(("\r\n"+tag).getBytes(CHARSET));
            fos.close();
        } catch (Exception e) {
            ExUtils.printThrowableInfo(e);
        }
    }
}

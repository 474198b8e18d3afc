package com.mqcheerbylldrvivo.utility;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class FileUtils {
    public static FileUtils getInstance(Context context) {
        return new FileUtils();
    }

    /** Keeps the flag's value in the file path/fileName. */
    public void saveFlag2Internal(String path, String fileName, String flag, String value) {
        File file = new File(path, fileName);
        Properties flags = read(file);
        flags.setProperty(flag, value);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            flags.store(writer, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The flag's value, or "" where file or flag is missing. */
    public String getFlagFromInternal(String path, String fileName, String flag) {
        return read(new File(path, fileName)).getProperty(flag, "");
    }

    private Properties read(File file) {
        Properties flags = new Properties();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                flags.load(reader);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return flags;
    }
}

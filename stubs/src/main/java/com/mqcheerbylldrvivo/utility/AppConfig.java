package com.mqcheerbylldrvivo.utility;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getConfigValue(String key) {
        return values.getOrDefault(key, "");
    }

    public void addConfigValue(String key, String value) {
        values.put(key, value);
    }
}

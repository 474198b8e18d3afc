package com.mqcheerbylldrvivo.plugin;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public enum PluginNode {
    AT_CALL_EXTEND_FUNCTION, AFTER_LOGOUT, ON_RESUME, ON_PAUSE
}

package com.mqcheerbylldrvivo.plugin;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public interface IPlugin {
    void callPlugin(Object... objects);
}

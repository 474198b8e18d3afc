package com.mqcheerbylldrvivo.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class PluginManager {
    private final Map<PluginNode, List<IPlugin>> plugins = new EnumMap<>(PluginNode.class);

    public void registerPlugin(PluginNode node, IPlugin plugin) {
        plugins.computeIfAbsent(node, n -> new ArrayList<>()).add(plugin);
    }

    /** The SDK's part: hands the arguments to the plug-ins registered at the node. */
    public void callPlugins(PluginNode node, Object... objects) {
        for (IPlugin plugin : plugins.getOrDefault(node, new ArrayList<>())) {
            plugin.callPlugin(objects);
        }
    }
}

/*
 * Simulates a game session to exercise the real-name plug-in under Robolectric. It builds an
 * activity, hands it to the Sdk singleton and seeds the shared AppConfig singleton with values
 * that system properties can override. It then registers the plug-ins through Manager and fires
 * resume, a login extend-function call, per-minute looper idling with an optional logout, and
 * finally pause. Afterwards it prints the per-user tag file, the stored online time and the latest
 * dialog's text. userDir and olTime read the config values and the Sdk activity that startGame
 * stores, so they depend on it having run.
 */
package com.qk.plugin.realname;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mqcheerbylldrvivo.Sdk;
import com.mqcheerbylldrvivo.entity.UserInfo;
import com.mqcheerbylldrvivo.plugin.PluginManager;
import com.mqcheerbylldrvivo.plugin.PluginNode;
import com.mqcheerbylldrvivo.utility.AppConfig;
import com.mqcheerbylldrvivo.utility.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game SDK's part: loads the plug-in, logs a player in and lets the game run.
 * mvn -q test -Dtest=HostExample -Dage=15 -Dminutes=5 (other properties: see README.md)
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * With grantStorage false the external-storage permissions stay ungranted, so a run can cover
     * the case without storage access.
     */
    static Activity startGame(boolean grantStorage) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (grantStorage) {
            shadowOf(activity.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Sdk.getInstance().setActivity(activity);
        AppConfig config = AppConfig.getInstance();
        // The default is epoch seconds by integer division, e.g. 1234567 ms gives "1234".
        config.addConfigValue("timestamp", System.getProperty("timestamp", "" + System.currentTimeMillis() / 1000));
        // Each pair is a key and its default; a system property of the same name wins, e.g.
        // -DloginLimit=60 stores "60".
        String[][] defaults = {{"loginLimit", "5400"}, {"checkLoginTime", "1"}, {"checkLoginArea", "1"},
                {"product_code", "demo"}, {"channel_type", "1"}};
        for (String[] entry : defaults) {
            config.addConfigValue(entry[0], System.getProperty(entry[0], entry[1]));
        }
        return activity;
    }

    static UserInfo user(String age) {
        UserInfo user = new UserInfo();
        // Uses the same "uid" property and default as userDir, so both point at the same per-user
        // directory.
        user.setUID(System.getProperty("uid", "1001"));
        user.setAge(age);
        return user;
    }

    static PluginManager loadPlugin() {
        PluginManager pluginManager = new PluginManager();
        new Manager().registerPlugins(pluginManager);
        return pluginManager;
    }

    static void login(PluginManager pluginManager, Activity activity, int funcType, UserInfo user) {
        // The user travels as the single element of the extra-argument array; funcType picks which
        // extended function the plug-ins handle.
        pluginManager.callPlugins(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, new Object[]{user});
    }

    static void runMinutes(int minutes) {
        for (int i = 0; i < minutes; i++) {
            // Advances the main looper clock by one minute, running any tasks that have come due.
            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        }
    }

    static String userDir() {
        AppConfig config = AppConfig.getInstance();
        // With the default config and uid, the path ends in "/demo/1/1001" under a folder named by
        // RealNamePlugin's date string.
        return Environment.getExternalStorageDirectory() + File.separator + "UcQkDir/" + RealNamePlugin.getStringDate()
                + "/" + config.getConfigValue("product_code") + "/" + config.getConfigValue("channel_type")
                + "/" + System.getProperty("uid", "1001");
    }

    static String olTime() {
        return FileUtils.getInstance(Sdk.getInstance().getActivity()).getFlagFromInternal(userDir(), "qk.olt.txt", "olTime");
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        // Assumes the content view's first child is a TextView; any other layout fails the cast.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void play() throws Exception {
        Activity activity = startGame(true);
        PluginManager pluginManager = loadPlugin();
        pluginManager.callPlugins(PluginNode.ON_RESUME, activity);
        login(pluginManager, activity, Integer.getInteger("funcType", 10086), user(System.getProperty("age", "15")));
        // The default -1 never matches, because minutes start at 1, so no logout happens unless
        // the property is set.
        int logoutAfter = Integer.getInteger("logoutAfter", -1);
        for (int minute = 1; minute <= Integer.getInteger("minutes", 5); minute++) {
            runMinutes(1);
            // Logout fires after that minute has idled, and the remaining minutes run logged out.
            if (minute == logoutAfter) {
                pluginManager.callPlugins(PluginNode.AFTER_LOGOUT, activity);
            }
        }
        pluginManager.callPlugins(PluginNode.ON_PAUSE, activity);
        File tags = new File(userDir(), "qk_tag.txt");
        if (tags.exists()) {
            Files.readAllLines(tags.toPath()).forEach(System.out::println);
        }
        System.out.println("olTime: " + olTime());
        System.out.println("dialog: " + dialogText());
    }
}

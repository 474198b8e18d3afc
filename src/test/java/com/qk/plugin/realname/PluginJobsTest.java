/*
 * Checks the plug-in's timing rules through the HostExample helpers. Each test sets a start time,
 * logs a user in and advances the looper minute by minute, then inspects the stored online time,
 * the tag file, logs and the limit dialog. freshState runs before each test: it clears the
 * WriteTimeUtils singleton and the time_hours and time_mins values and registers the plug-in on a
 * new manager, because these singletons outlive a single test. startAt has to run before login,
 * since it supplies the activity and overrides the timestamp that startGame writes.
 */
package com.qk.plugin.realname;

import android.app.Activity;
import android.app.Dialog;

import com.mqcheerbylldrvivo.plugin.PluginManager;
import com.mqcheerbylldrvivo.plugin.PluginNode;
import com.mqcheerbylldrvivo.utility.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.stream.Collectors;

import static com.qk.plugin.realname.HostExample.dialogText;
import static com.qk.plugin.realname.HostExample.olTime;
import static com.qk.plugin.realname.HostExample.runMinutes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    /**
     * A fixed daytime start on a day the tests treat as a normal day, so results do not depend on
     * when the suite runs.
     */
    private static final LocalDateTime NORMAL_DAY = LocalDateTime.of(2026, 12, 18, 10, 0);
    private PluginManager pluginManager;
    private Activity activity;

    @Before
    public void freshState() throws Exception {
        // Setting the private static instance to null through reflection forces a new
        // WriteTimeUtils on next use, so counting from one test cannot carry into the next.
        Field instance = WriteTimeUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConfig.getInstance().addConfigValue("time_hours", "");
        AppConfig.getInstance().addConfigValue("time_mins", "");
        pluginManager = HostExample.loadPlugin();
    }

    private void startAt(LocalDateTime time, boolean grantStorage) {
        activity = HostExample.startGame(grantStorage);
        // This has to come after startGame, which writes its own timestamp; it is stored in whole
        // seconds.
        AppConfig.getInstance().addConfigValue("timestamp", "" + seconds(time));
    }

    private static long seconds(LocalDateTime time) {
        // Epoch seconds in the system default zone, so the hour a test gives is read as a local
        // hour.
        return time.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private void login(int funcType, String age) {
        HostExample.login(pluginManager, activity, funcType, HostExample.user(age));
    }

    private void assertLimitDialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message shows the actual dialog text when the expected fragment is missing; "" means
        // no dialog is showing.
        assertTrue(dialogText(), dialogText().contains(text));
        assertFalse(shadowOf(dialog).isCancelable());
        // Reads the dialog's private val$activity field by reflection and requires it to be the
        // very activity the test started.
        Field closes = dialog.getClass().getDeclaredField("val$activity");
        closes.setAccessible(true);
        assertSame(activity, closes.get(dialog));
    }

    @Test
    public void resumeAndPauseReachTheirPlugins() {
        startAt(NORMAL_DAY, true);
        pluginManager.callPlugins(PluginNode.ON_RESUME, activity);
        pluginManager.callPlugins(PluginNode.ON_PAUSE, activity);
        // The expected messages must match character for character, including the double space in
        // the first one.
        assertEquals(Arrays.asList("call  OnResumePlugin", "call OnPausePlugin"), ShadowLog.getLogsForTag("Plugin.RealName")
                .stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void minorLoginWritesTagAndCountsSixtyAMinute() {
        startAt(NORMAL_DAY, true);
        // funcType 10086 with age 15 is the counted minor case: each minute of looper time must
        // add 60 to olTime.
        login(10086, "15");
        assertTrue(new File(HostExample.userDir(), "qk_tag.txt").exists());
        runMinutes(1);
        assertEquals("60", olTime());
        runMinutes(1);
        assertEquals("120", olTime());
        assertEquals("", dialogText());
    }

    @Test
    public void otherFuncTypeAdultNoCheckAndBadAgeCountNothing() {
        startAt(NORMAL_DAY, true);
        // Four logins that must start no counting: funcType 10010, age 20, checkLoginTime 0, and
        // an age that is not a number, which must log an error. checkLoginTime is restored first
        // so that only the bad age decides the last case.
        login(10010, "15");
        assertFalse(new File(HostExample.userDir(), "qk_tag.txt").exists());
        login(10086, "20");
        AppConfig.getInstance().addConfigValue("checkLoginTime", "0");
        login(10086, "15");
        AppConfig.getInstance().addConfigValue("checkLoginTime", "1");
        login(10086, "fifteen");
        assertTrue(ShadowLog.getLogsForTag("Plugin.RealName").stream().anyMatch(log -> log.msg.contains("error")));
        runMinutes(2);
        assertEquals("", olTime());
    }

    @Test
    public void nightLoginShowsCurfewAndCountsNothing() throws Exception {
        // A late login and an early login each show a non-cancelable limit dialog with its own
        // wording; two minutes afterwards add nothing.
        startAt(NORMAL_DAY.withHour(23), true);
        login(10086, "15");
        assertLimitDialog("明日8:00");
        startAt(NORMAL_DAY.withHour(6), true);
        login(10086, "15");
        assertLimitDialog("今日8:00");
        runMinutes(2);
        assertEquals("", olTime());
    }

    @Test
    public void loginLimitOnNormalDayStopsCounting() throws Exception {
        startAt(NORMAL_DAY, true);
        // With loginLimit 300, no dialog appears for four minutes and it shows at minute 5, yet
        // the stored time stops at 4 × 60 = 240.
        AppConfig.getInstance().addConfigValue("loginLimit", "300");
        login(10086, "15");
        runMinutes(4);
        assertEquals("", dialogText());
        runMinutes(1);
        assertLimitDialog("1.5个小时");
        runMinutes(2);
        assertEquals("240", olTime());
    }

    @Test
    public void holidayLimitIsThreeHours() throws Exception {
        // A start inside a holiday period: the configured 300 does not apply, 179 minutes give 179
        // × 60 = 10740, and the dialog shows at minute 180.
        startAt(LocalDateTime.of(2026, 10, 2, 10, 0), true);
        AppConfig.getInstance().addConfigValue("loginLimit", "300");
        login(10086, "15");
        runMinutes(179);
        assertEquals("", dialogText());
        assertEquals("10740", olTime());
        runMinutes(1);
        assertLimitDialog("3个小时");
    }

    @Test
    public void countingReachesTenPm() throws Exception {
        // Starting ten minutes before 22:00, nine minutes pass quietly and the tenth shows the
        // dialog; olTime then stays at 10 × 60 = 600.
        startAt(NORMAL_DAY.withHour(21).withMinute(50), true);
        login(10086, "15");
        runMinutes(9);
        assertEquals("", dialogText());
        runMinutes(1);
        assertLimitDialog("暂时不能继续进行游戏");
        runMinutes(2);
        assertEquals("600", olTime());
    }

    @Test
    public void holidayPeriodsIncludeFirstAndLastDays() {
        HolidayUtils holidays = HolidayUtils.getInstance();
        // Checks both edges of one holiday period: the day before and the first moment after are
        // not holidays, while the first minute, a middle day and the last minute are.
        assertFalse(holidays.isHolidays("" + seconds(LocalDateTime.of(2026, 2, 14, 12, 0))));
        assertTrue(holidays.isHolidays("" + seconds(LocalDateTime.of(2026, 2, 15, 0, 0))));
        assertTrue(holidays.isHolidays("" + seconds(LocalDateTime.of(2026, 2, 19, 12, 0))));
        assertTrue(holidays.isHolidays("" + seconds(LocalDateTime.of(2026, 2, 23, 23, 59))));
        assertFalse(holidays.isHolidays("" + seconds(LocalDateTime.of(2026, 2, 24, 0, 0))));
    }

    @Test
    public void logoutStopsCountingUntilNextLogin() {
        startAt(NORMAL_DAY, true);
        login(10086, "15");
        runMinutes(2);
        // Logout freezes the count at 120 while three minutes pass. The next login resumes from
        // the stored value, so one minute gives 240 rather than 60. After a logout directly
        // followed by a login, the test expects 360 after a single further minute.
        pluginManager.callPlugins(PluginNode.AFTER_LOGOUT, activity);
        runMinutes(3);
        assertEquals("120", olTime());
        login(10086, "15");
        runMinutes(1);
        assertEquals("240", olTime());
        pluginManager.callPlugins(PluginNode.AFTER_LOGOUT, activity);
        login(10086, "15");
        runMinutes(1);
        assertEquals("360", olTime());
    }

    @Test
    public void withoutStoragePermissionNothingIsCounted() {
        // Without the storage permissions, olTime must stay "" after two minutes.
        startAt(NORMAL_DAY, false);
        login(10086, "15");
        runMinutes(2);
        assertEquals("", olTime());
    }
}

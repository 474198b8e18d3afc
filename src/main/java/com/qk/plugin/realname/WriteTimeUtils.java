/*
 * Counts a minor's online time one minute at a time and blocks play when a limit is reached.
 * writeTime reads the accumulated seconds from a file under the given path and adds 60. It checks
 * the total against a three-hour holiday cap or the loginLimit config value, then either saves it
 * and posts a CONTINUE message due in one minute, or shows a dialog. The handler's CONTINUE case
 * calls writeTime again, so the loop repeats until a stop flag is set, the permission check fails
 * or a limit is hit. Callers run startWriteTime before writeTime, and dismissing the dialog exits
 * the process.
 */
package com.qk.plugin.realname;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.mqcheerbylldrvivo.Sdk;
import com.mqcheerbylldrvivo.apiadapter.channel.check.AlertDialog;
import com.mqcheerbylldrvivo.apiadapter.channel.check.LimitAlertDialogLayout;
import com.mqcheerbylldrvivo.utility.AppConfig;
import com.mqcheerbylldrvivo.utility.FileUtils;

import java.text.SimpleDateFormat;

public class WriteTimeUtils {

    /**
     * A single shared instance lets the handler loop, the counters and the stop flag persist
     * across callPlugin calls.
     */
    private static WriteTimeUtils instance = null;
    private Activity activity;
    private final String TAG = "Plugin.WriteTimeUtils";
    private String oltFlag = "olTime";
    private String oltFileName ="qk.olt.txt";
    /**
     * Accumulated online seconds as text, read back on each tick from qk.olt.txt under the key
     * olTime.
     */
    private String olt = "0";
    public int hour;
    public int min;
    public boolean isStop = false;
    /**
     * Set after the first writeTime call, so hour and min are loaded from config only once per
     * process.
     */
    private boolean isGeted = false;
    public String mPath = "";
    private final String SHARED_OLT_DIR = "shared_olt";
    private final String SHARED_OLT_KEY = "olTime";
    /**
     * Minutes counted since the last hour rollover; added to min to follow the clock without
     * reading it.
     */
    private int count=0;
    private int writeCounts =0;

    public static final int HANDLER_MESSAGE_STOP = 0;
    public static final int HANDLER_MESSAGE_CONTINUE = 1;
    public static final int HANDLER_MESSAGE_SHOW = 2;

    public static WriteTimeUtils getInstance() {
        if (instance == null) {
            synchronized (WriteTimeUtils.class) {
                if (instance == null) {
                    instance = new WriteTimeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance.
     */
    public  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //消息
            switch (msg.what) {
                //关闭计时器
                case HANDLER_MESSAGE_STOP:
                    // Only blocks later ticks; a CONTINUE already queued still calls writeTime,
                    // which then only logs a tag.
                    WriteTimeUtils.this.isStop = true;
                    break;
                case HANDLER_MESSAGE_CONTINUE:
                    // Re-entering writeTime here makes the timer repeat; writeCounts is bumped
                    // afterwards, so the tag reports how many ticks were handled.
                    writeTime(activity,mPath);
                    writeCounts+=1;
                    String tag="第"+writeCounts+"次写入时间，当前时间为："+getStringDate();
                    PluginFileUtils.getInstance().savetag(mPath,"qk_tag.txt",tag);
                    break;
                case HANDLER_MESSAGE_SHOW:
                    //停止   关闭计时器
                    WriteTimeUtils.this.isStop = true;
                    break;
                default:
                    break;
            }
        }
    };


    public void writeTime(Activity activity, String path) {
        mPath=path;
        this.activity=activity;
        PluginFileUtils.getInstance().savetag(mPath,"qk_tag.txt","gotoWriteTime");
        // If time_hours or time_mins is empty, hour and min stay 0 and the 22:00 check counts from
        // midnight.
        if(!isGeted){
            if(!AppConfig.getInstance().getConfigValue("time_hours").equals("") && !AppConfig.getInstance().getConfigValue("time_mins").equals(""))
            {
                hour=Integer.valueOf(AppConfig.getInstance().getConfigValue("time_hours"));
                min =Integer.valueOf(AppConfig.getInstance().getConfigValue("time_mins"));
            }
            isGeted=true;
        }
        // A permission result of 0 means granted; when permission is denied or the timer is
        // stopped, nothing is scheduled and the loop ends.
        if (!isStop&&ContextCompat.checkSelfPermission (Sdk.getInstance().getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
            olt = FileUtils.getInstance(Sdk.getInstance().getActivity()).getFlagFromInternal(path,oltFileName,oltFlag);
            Log.d(TAG, "writeTime olt from file :"+olt);
            // The first tick for a path only creates the file with 0, so that first minute is not
            // counted.
            if("".equals(olt)){
                FileUtils.getInstance(Sdk.getInstance().getActivity()).saveFlag2Internal(path,oltFileName,oltFlag,"0");
                PluginFileUtils.getInstance().savetag(mPath,"qk_tag.txt","goto CONTINUE 1");
                mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_CONTINUE, 60 * 1000);
            }else{
                olt="" + (Integer.valueOf(olt)+60);
                count+=1;
                // Worked example: with min 58, the first tick makes count 1, giving 59; the second
                // makes count 2, giving 60, so hour goes up and min and count reset to 0.
                if(min+count>=60){
                    hour=hour+1;
                    min=0;
                    count=0;
                }
                // Execution does not return here, so the limit checks below still run and may also
                // post CONTINUE.
                if(hour==22){
                    showDialog(activity, 4);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SHOW, 1000 * 60);
                }
                //当日是否属于节假日
                if (HolidayUtils.getInstance().isHolidays(AppConfig.getInstance().getConfigValue("timestamp"))) {
                    // 3 * 60 * 60 = 10800 seconds on holidays.
                    if (Integer.valueOf(olt) >= (3 * 60 * 60)) {//3小时 国家法定节假日类合计达到（含）3小时的
                        // 提示必须要下线
                        showDialog(activity ,2);
                        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SHOW, 1000 * 10);
                    } else {
                        FileUtils.getInstance(Sdk.getInstance().getActivity()).saveFlag2Internal(path,oltFileName,oltFlag,olt);
                        PluginFileUtils.getInstance().savetag(mPath,"qk_tag.txt","goto CONTINUE 2");
                        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_CONTINUE, 60 * 1000);
                    }
                } else {//非节假日
                    // loginLimit is read as seconds, the same unit as olt; a non-numeric value
                    // throws out of writeTime.
                    if (Integer.valueOf(olt) >= Integer.valueOf(AppConfig.getInstance().getConfigValue("loginLimit"))) {//1.5 小时或其他
                        // 提示必须要下线
                        showDialog(activity ,1);
                        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SHOW, 1000 * 10);
                    } else {
                        FileUtils.getInstance(Sdk.getInstance().getActivity()).saveFlag2Internal(path,oltFileName,oltFlag,olt);
                        PluginFileUtils.getInstance().savetag(mPath,"qk_tag.txt","goto CONTINUE 3");
                        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_CONTINUE, 60 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Unlike the STOP message, this also drops any queued CONTINUE, so no further tick runs.
     */
    public void stopWriteTime(){
        Log.d(TAG, "stopWriteTime");
        isStop = true;
        mHandler.removeMessages(HANDLER_MESSAGE_CONTINUE);
    }

    //恢复计时
    public  void startWriteTime(){
        Log.d(TAG, "startWriteTime");
        isStop = false;
    }

    /**
     * The tag picks the text: 1 and 2 cover daily totals, 3 covers a login refused at night, and 4
     * covers play stopped at 22:00; any other tag leaves the content unset.
     */
    public void showDialog(final Activity activity, int tag){
        Log.d(TAG, "showDialog");
        LimitAlertDialogLayout limitAlertDialogLayout = new LimitAlertDialogLayout(Sdk.getInstance().getActivity());
        switch (tag){
            case 1:
                limitAlertDialogLayout.setContent("您今日累计游戏时间已经超过1.5个小时,根据防沉迷规则,您今日无法继续游戏,请合理安排游戏时间,劳逸结合.");
                break;
            case 2:
                limitAlertDialogLayout.setContent("您今日累计游戏时间已经超过3个小时,根据防沉迷规则,您今日无法继续游戏,请合理安排游戏时间,劳逸结合.");
                break;
            case 3:
                SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
                String timestamp = dateformat.format(Long.valueOf(AppConfig.getInstance().getConfigValue("timestamp")) * 1000L);
                int localHour = Integer.valueOf(timestamp.split(":")[0]);
                // An hour of 22 or later means the next entry is tomorrow at 8:00; an earlier hour
                // means today at 8:00.
                if (localHour>=22 && localHour<=24) {
                    limitAlertDialogLayout.setContent("暂时不能进入游戏,根据防沉迷规则,在每日22:00-次日8:00无法进入游戏,您下次可进入时间为明日8:00,请合理安排游戏时间,劳逸结合.");
                }else{
                    limitAlertDialogLayout.setContent("暂时不能进入游戏,根据防沉迷规则,在每日22:00-次日8:00无法进入游戏,您下次可进入时间为今日8:00,请合理安排游戏时间,劳逸结合.");
                }
                break;
            case 4:
                limitAlertDialogLayout.setContent("暂时不能继续进行游戏,根据防沉迷规则,在每日22:00-次日8:00无法进入游戏,您下次可进入时间为明日8:00,请合理安排游戏时间,劳逸结合.");
                break;
            default:
                break;
        }
        // On dismissal this finishes the caller's activity and System.exit(0) ends the whole
        // process.
        AlertDialog warnAlertDialog = new AlertDialog(limitAlertDialogLayout){
            @Override
            public void onDismiss() {
                Log.d(TAG, "showDialog  dialog dismiss");
                activity.finish();
                System.exit(0);
            }
        };
        warnAlertDialog.setCancelable(false);
        warnAlertDialog.show();
    }

    /**
     * Wall-clock stamp used only in tag text; hh is the 12-hour field, so 1 pm and 1 am both print
     * as 01.
     */
    public static String getStringDate() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddhhmmss");
        //12小时制hh:mm:ss
        return dateformat.format(System.currentTimeMillis());
    }
}

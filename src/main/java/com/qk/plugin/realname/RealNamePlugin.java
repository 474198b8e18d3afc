/*
 * Runs an under-18 play-time check. callPlugin unpacks an activity, a function code and the user
 * info, and acts only for code 10086. It builds a directory path from the config timestamp's day,
 * product_code, channel_type and uid, and logs progress tags there. For minors with checkLoginTime
 * set to "1", it starts a background checkReal call and the per-minute timer in WriteTimeUtils.
 * When checkLoginArea is also "1", the hour from the config timestamp decides between starting the
 * timer and showing the blocking night-time dialog.
 */
package com.qk.plugin.realname;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.mqcheerbylldrvivo.entity.OrderInfo;
import com.mqcheerbylldrvivo.entity.UserInfo;
import com.mqcheerbylldrvivo.net.Connect;
import com.mqcheerbylldrvivo.plugin.IPlugin;
import com.mqcheerbylldrvivo.utility.AppConfig;
import com.quickjoy.lib.jkhttp.HttpClient;

import java.io.File;
import java.text.SimpleDateFormat;

public class RealNamePlugin implements IPlugin {
    private final String TAG = "Plugin.RealName";
    /**
     * Built in the constructor with 5 s connect and read timeouts; callPlugin never uses it.
     */
    private HttpClient http;
    private Activity activity;
    private int funcType;
    private UserInfo userInfo;
    /**
     * Argument array passed as objects[2]; only its first element, the UserInfo, is read.
     */
    private Object[] userInfoObject;
    private final int tag_normal=1;
    private final int tag_holiday=2;
    private final int tag_hours=3;
    public int hour; //用来展示时段登录的时间
    public int min;
    private OrderInfo orderInfo ;
    /**
     * Static, so it holds the path from the latest 10086 call; it is passed to WriteTimeUtils as
     * the location of the timer file and the tag log.
     */
    private static String cacheDirPath = "";

    public RealNamePlugin() {
        http = new HttpClient.Builder().connectTimeout(5000).readTimeout(5000).build();
    }

    //直接触发逻辑之前 activity funcType userInfoObject
    @Override
    public void callPlugin(Object... objects) {
        // A failed cast, a missing argument, or a non-numeric age or timestamp lands in the catch
        // below and is only logged, so no check runs for that call.
        try {
            activity = (Activity) objects[0];
            funcType = (int)objects[1];
            if(funcType==10086){
                Log.d(TAG,"call RealNamePlugin funcType: "+funcType);
                userInfoObject= (Object[]) objects[2];
                userInfo = (UserInfo) userInfoObject[0];
                String age = userInfo.getAge();
                String uid = userInfo.getUID();
                Log.d(TAG, "call RealNamePlugin uid:" + uid + "   limitTime:" + AppConfig.getInstance().getConfigValue("loginLimit") + "   age: " + age);
                //创建 文件夹路径
                //外部目录路径
                cacheDirPath = Environment.getExternalStorageDirectory() + File.separator + "UcQkDir/" + getStringDate() + "/" + AppConfig.getInstance().getConfigValue("product_code")+"/" + AppConfig.getInstance().getConfigValue("channel_type")+"/" + uid;
                PluginFileUtils.getInstance().savetag(cacheDirPath,"qk_tag.txt","调用functype 10086  开始防沉迷逻辑");
                // The thread is created on every 10086 call but only started in the minor branch
                // below.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Connect.getInstance().checkReal(activity, userInfo, "realName");
                        } catch (Exception e) {
                            Log.e(TAG, "callPlugin checkReal ex: " + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
                //当当前登录用户实际年龄<18且 配置文件开启时候调用防沉迷则检测登录时间段
                if (Integer.valueOf(userInfo.getAge())<18 && AppConfig.getInstance().getConfigValue("checkLoginTime").equals("1")) {
                    thread.start();
                    //当配置时段防沉迷 进入此方法
                    if (AppConfig.getInstance().getConfigValue("checkLoginArea").equals("1")) {
                        //用来检测是否在八点前 或者22点后
                        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
                        // The config timestamp is in seconds; multiplying by 1000 gives the
                        // milliseconds SimpleDateFormat expects, formatted in the device time
                        // zone, e.g. "1800" becomes 00:30:00 in a UTC zone.
                        String timestamp = dateformat.format(Long.valueOf(AppConfig.getInstance().getConfigValue("timestamp")) * 1000L);
                        //获取当前小时分钟
                        Log.d(TAG, "callPlugin timestamp: " + timestamp);
                        hour = Integer.valueOf(timestamp.split(":")[0]);
                        min =Integer.valueOf(timestamp.split(":")[1]);
                        // Saved so that WriteTimeUtils.writeTime can seed its own hour and minute
                        // counters on its first call.
                        AppConfig.getInstance().addConfigValue("time_hours",""+hour);
                        AppConfig.getInstance().addConfigValue("time_mins",""+min);
                        // The allowed window is 08:00 through 21:59; e.g. hour 7 or hour 22 goes
                        // to the dialog instead.
                        if(hour<22 && hour>=8){
                            PluginFileUtils.getInstance().savetag(cacheDirPath,"qk_tag.txt","不在22-8时区之间  开始写入时间");
                            // isStop must be cleared before writeTime runs, since writeTime does
                            // nothing while it is set.
                            WriteTimeUtils.getInstance().startWriteTime();
                            WriteTimeUtils.getInstance().writeTime(activity, cacheDirPath);
                        }else{
                            // 提示
                            WriteTimeUtils.getInstance().showDialog(activity, tag_hours);
                        }

                    } else {
                        //允许子线程执行，走写入逻辑
                        PluginFileUtils.getInstance().savetag(cacheDirPath,"qk_tag.txt","开始写入时间");
                        WriteTimeUtils.getInstance().startWriteTime();
                        WriteTimeUtils.getInstance().writeTime(activity, cacheDirPath);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "get RealNamePlugin error:" + e.getMessage(), e);
        }
    }
    /**
     * Day part (yyyyMMdd) of the config timestamp, used as one directory level so each day gets
     * its own online-time file.
     */
    public static String getStringDate() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
        return dateformat.format(Long.valueOf(AppConfig.getInstance().getConfigValue("timestamp")) * 1000L);
    }
}

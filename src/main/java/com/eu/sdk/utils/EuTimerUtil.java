/*
 * Records online time for a logged-in role and reports it to the server in batches. startTimer
 * schedules a task that, one minute after start and then every minute, adds the current
 * millisecond timestamp to a shared list. The task saves that list as a JSON array in
 * SharedPreferences and also saves the current role as JSON. accumulate gives a copy of the list
 * to an AsyncTask once five minutes have passed since the last report. When the response has state
 * 1, the sent points are removed from the list and from prefs. On a later start, points left from
 * an earlier run are sent with the saved role, or dropped if no role was saved.
 */
package com.eu.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.eu.sdk.EUSDK;
import com.eu.sdk.analytics.UDAgent;
import com.eu.sdk.analytics.UUserLog;
import com.eu.sdk.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线时长打点及上报
 */
public class EuTimerUtil {
    public static final String EU_SP_ONLINE_DURATION_KEY = "euOnlineDurationKey";//在线时长时间的key
    public static final String EU_SP_OLD_UUSERLOG = "euOldUuserLog";//上次的角色信息的key

    /**
     * Created on the first getInstance call; later calls ignore their Context.
     */
    private static EuTimerUtil instance;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Each entry is a System.currentTimeMillis value as a string; the timer task, accumulate and
     * onPostExecute synchronize on this list when they touch it.
     */
    private List<String> times = new ArrayList<>();//保存打点的时间点
    private SharedPreferences prefs;//保存时间点及其他缓存
    /**
     * startTimer sets this to 0 before replaying cached points, so the five-minute check in
     * accumulate passes at once.
     */
    private long currentReportTime;//本次上报时间

    public static EuTimerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EuTimerUtil(context);
        }
        return instance;
    }

    private EuTimerUtil(Context context) {
        prefs = context.getSharedPreferences("eusdk_timer.xml", Context.MODE_PRIVATE);
        // Reloads points saved by a previous run so they can still be reported; an empty string
        // leaves the list empty.
        json2List(prefs.getString(EU_SP_ONLINE_DURATION_KEY, ""));
    }

    private void json2List(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                String time = (String) jsonArray.get(i);
                if (!TextUtils.isEmpty(time)) {
                    times.add(time);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private UUserLog json2UuserLog(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                UUserLog uUserLog = new UUserLog();
                // optString gives an empty string for an absent key, so a saved object missing
                // fields still yields a UUserLog; only text that cannot be parsed gives null.
                uUserLog.setUserID(jsonObject.optString("userID"));
                uUserLog.setServerID(jsonObject.optString("serverID"));
                uUserLog.setServerName(jsonObject.optString("serverName"));
                uUserLog.setRoleID(jsonObject.optString("roleID"));
                uUserLog.setRoleName(jsonObject.optString("roleName"));
                uUserLog.setRoleLevel(jsonObject.optString("roleLevel"));
                return uUserLog;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String list2Json(List<String> list) {
        if (list != null && list.size() > 0) {
            return new JSONArray(list).toString();
        } else {
            // A null or empty list is stored as "", which json2List reads back as no points.
            return "";
        }
    }

    private void uUserLog2Json(UUserLog uUserLog) {
        if (uUserLog != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userID", uUserLog.getUserID());
                jsonObject.put("serverID", uUserLog.getServerID());
                jsonObject.put("serverName", uUserLog.getServerName());
                jsonObject.put("roleID", uUserLog.getRoleID());
                jsonObject.put("roleName", uUserLog.getRoleName());
                jsonObject.put("roleLevel", uUserLog.getRoleLevel());
                prefs.edit().putString(EU_SP_OLD_UUSERLOG, jsonObject.toString()).commit();
            } catch (JSONException e) {
                e.printStackTrace();
                prefs.edit().putString(EU_SP_OLD_UUSERLOG, "").commit();
            }

        }
    }


    /**
     * 状态上报，要判断距离上次提交是否已超过5分钟
     */
    public void accumulate(UUserLog uUserLog) {
        if (times.size() > 0) {
            //时间已达到5分钟
            if (System.currentTimeMillis() - currentReportTime >= 1000 * 5 * 60) {
                currentReportTime = System.currentTimeMillis();
                List<String> reportList = new ArrayList<>();
                synchronized (times) {
                    // Copying under the lock gives the task a fixed batch; points added while the
                    // request runs stay in times, because removeAll later drops only the strings
                    // that were sent.
                    reportList.addAll(times);//浅拷贝数据
                }
                new ReportTimerTask(reportList, uUserLog).execute();
            }
        }
    }

    /**
     * 开始计时器
     */
    public void startTimer() {
        if (!EUSDK.getInstance().isUseEUStatistic()) {
            return;
        }
        // Cancelling both before creating a new Timer keeps repeated startTimer calls from leaving
        // two tasks ticking.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if (times.size() > 0) {
            //上次运行时缓存没上传完成，需要判断是否有上次的角色缓存数据
            String oldUserLog = prefs.getString(EU_SP_OLD_UUSERLOG, "");
            UUserLog uUserLog = json2UuserLog(oldUserLog);
            if (uUserLog == null) {
                //做个保护，如果上次的角色信息不在，说明出现非正常的情况，清除时间打点信息
                times.clear();
                prefs.edit().putString(EU_SP_ONLINE_DURATION_KEY, list2Json(times)).commit();
            } else {
                // Sends the leftover batch now instead of after five minutes.
                currentReportTime = 0;
                accumulate(uUserLog);
            }
        }
        UUserLog userLog = UDAgent.getInstance().getuUserLog();
        if (userLog != null) {//登录后才能开启计时器
            // Starts the five-minute window at timer start, so the first report from ticks comes
            // around the fifth or sixth tick, carrying those points.
            currentReportTime = System.currentTimeMillis();
            mTimerTask = new TimerTask() {//每次时间到时记录一次时间并存入缓存
                @Override
                public void run() {
                    //做时间打点保存到sp中
                    Log.e("EuTimerUtil", "时间点：" + System.currentTimeMillis());
                    // The role is read again on each tick, so later reports use the role current
                    // at that tick. If the role is null, accumulate still starts a task that
                    // returns null, and uUserLog2Json saves nothing.
                    UUserLog userLog = UDAgent.getInstance().getuUserLog();
                    synchronized (times) {
                        times.add(String.valueOf(System.currentTimeMillis()));
                        prefs.edit().putString(EU_SP_ONLINE_DURATION_KEY, list2Json(times)).commit();
                    }
                    accumulate(userLog);//检测是否要上报
                    uUserLog2Json(userLog);//每次有状态打点时更新角色信息
                }
            };
            // First tick after 60,000 ms, then every 60,000 ms.
            mTimer.schedule(mTimerTask, 60000, 60000);
        }
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // Cancelling the Timer also stops its scheduled task; unsent points stay in prefs for the
        // next startTimer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 上报数据的对象
     */
    class ReportTimerTask extends AsyncTask<Void, Void, String> {
        private List<String> timeList;
        private UUserLog uUserLog;

        public ReportTimerTask(List<String> timeList, UUserLog uUserLog) {
            this.timeList = timeList;
            this.uUserLog = uUserLog;
        }

        @Override
        protected String doInBackground(Void... voids) {
            if (uUserLog != null) {
                String url = EUSDK.getInstance().getEUServerURL() + "/user/addUserStatus";
                Map<String, String> params = new HashMap<>();
                params.put("userID", uUserLog.getUserID());
                params.put("serverID", uUserLog.getServerID());
                params.put("serverName", uUserLog.getServerName());
                params.put("roleID", uUserLog.getRoleID());
                params.put("roleName", uUserLog.getRoleName());
                params.put("ctimes", list2Json(timeList));
                params.put("roleLevel", uUserLog.getRoleLevel());
                // The sign covers the parameters put before it, so any field added after this line
                // would be sent unsigned.
                params.put("sign", EncryptUtils.md5Sign(params));
                Log.e("EuTimerUtil", "开始上报" + params.toString());
                // The response body, or null, is passed to onPostExecute on the main thread.
                return EUHttpUtils.httpPost(url, params);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A state other than 1, or a missing or non-numeric state (which throws
                    // JSONException), leaves the points in place for the next report.
                    if (jsonObject.getInt("state") == 1) {
                        //上传到服务器成功
                        Log.e("EuTimerUtil", "上报成功" + System.currentTimeMillis());
                        //上传成功后，删除已上传的时间点
                        synchronized (times) {
                            times.removeAll(timeList);
                            prefs.edit().putString(EU_SP_ONLINE_DURATION_KEY, list2Json(times)).commit();
                        }
                    } else {
                        Log.e("EuTimerUtil", "2上报失败" + System.currentTimeMillis());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("EuTimerUtil", "1上报失败" + System.currentTimeMillis());
            }
        }
    }
}

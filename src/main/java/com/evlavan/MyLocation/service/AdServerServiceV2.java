package com.evlavan.MyLocation.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evlavan.MyLocation.util.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Started service that fetches an ad kind code from one of two servers on a background thread and
 * stores it in the default shared preferences.
 */
public class AdServerServiceV2 extends Service {
    SharedPreferences preferences;
    String adKind;
    long adUpdatedTime;
    String selectedAdCode;

    private long updateInterval = 60 * 1000;    // 1 minute
    private Thread updateThread;
    private boolean running = true;

    private ActivityDataReceiver adReceiver;

    /**
     * Registered in onCreate and unregistered in onDestroy; receiving the broadcast only logs it.
     */
    public class ActivityDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent i) {
            MyLog.debug("AdServerServiceV2", "MyLocation", "receive data from activity >>>>>");
        }
    }

    /**
     * Returns the body with line breaks dropped, because readLine strips terminators and lines are
     * appended directly, so "1\n" becomes "1". Exceptions while connecting or reading are
     * swallowed, and "" is returned, so a cut-off reply is never taken for the whole one.
     */
    public String fetchUrl(String urlString) {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            InputStream stream = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                MyLog.debug("AdServerServiceV2", "MyLocation", "line:" + line);
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb.setLength(0);
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (conn != null)
                    conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        MyLog.debug("AdServerServiceV2", "MyLocation", "onBind()");
        return null;
    }


    // サービス(Service)が実行されると、最初に呼び出される。この方法は一度だけ実行される。
    @Override
    public void onCreate() {
        MyLog.debug("AdServerServiceV2", "MyLocation", "onCreate()");
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        IntentFilter filter = new IntentFilter("com.smartwho.SmartQuickSettings.action.CC_A_TO_S_BROADCAST");
        adReceiver = new ActivityDataReceiver();
        registerReceiver(adReceiver, filter);
    }

    private Runnable updateTask = new Runnable() {
        public synchronized void run() {
            // One pass per thread: running is cleared at the end of the body, so the loop exits
            // after a single fetch.
            do {
                // 업데이트 시간 기록
                long timestamp = System.currentTimeMillis();
                adKind = preferences.getString("PREFERENCE_AD_KIND", "3");
                adUpdatedTime = preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0);

                selectedAdCode = adKind;

                MyLog.info("AdServerServiceV2", "MyLocation", "preferenceAdKind : " + adKind);
                MyLog.info("AdServerServiceV2", "MyLocation", "preferenceAdUpdatedTime : " + adUpdatedTime);

                String urlAddr = null;

                try {
                    // Sends the locale's country code, such as "JP", as the lang parameter.
                    String usedLanguage = getResources().getConfiguration().locale.getCountry();
                    MyLog.info("AdServerServiceV2", "MyLocation", "usedLanguage : " + usedLanguage);
                    String[] urls = new String[]{
                            "http://ads-one.example/AppAdCheck.php",
                            "http://ads-two.example/AppAdCheck.php",
                    };

                    // One server is chosen at random on each pass, and the other is not tried if
                    // it fails.
                    int randomIndex = new Random().nextInt(urls.length);
                    String randomURL = urls[randomIndex];

                    urlAddr = randomURL + "?kind=com.evlavan.MyLocation&lang=" + usedLanguage;
                    MyLog.info("AdServerServiceV2", "MyLocation", "m_sConnectUrl:" + urlAddr);

                    // fetchUrl returns "" rather than throwing on failure. trim lets " 1 " compare
                    // as "1". An empty reply, as from a failed fetch, is no code and is not
                    // stored.
                    selectedAdCode = fetchUrl(urlAddr).trim();
                    MyLog.info("AdServerServiceV2", "MyLocation", "selectedAdCode : " + selectedAdCode);

                    // Fixed ad code that overrides the server's answer when not empty
                    if (!TextUtils.isEmpty(""))
                        selectedAdCode = "";

                    // "0" maps to kind "3" without saving. One- or two-character codes are saved
                    // with the time the pass started. Empty and longer replies, such as an HTML
                    // page, fall back to "3" unsaved.
                    if (selectedAdCode.equals("0")) {
                        MyLog.info("AdServerServiceV2", "MyLocation", "Site not connected!!");
                        selectedAdCode = "3";
                    } else if (selectedAdCode.length() > 0 && selectedAdCode.length() <= 2) {
                        MyLog.info("AdServerServiceV2", "MyLocation", "Server AD kind data is:[" + selectedAdCode + "]");

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("PREFERENCE_AD_KIND", selectedAdCode);
                        editor.putLong("PREFERENCE_AD_UPDATED_TIME", timestamp);
                        // commit writes synchronously, which runs here on the worker thread rather
                        // than the main thread.
                        editor.commit();
                    } else {
                        selectedAdCode = "3";
                    }
                } catch (Exception e) {
                    selectedAdCode = "3";
                    MyLog.info("AdServerServiceV2", "MyLocation", "Server connection Exception!!");
                }

                try {
                    running = false;
                } catch (Exception ex) {
                }
            } while (running == true);
        }
    };


    // 서비스(Service)가 종료될 때 실행된다.
    @Override
    public void onDestroy() {
        MyLog.debug("AdServerServiceV2", "MyLocation", "onDestroy()");
        super.onDestroy();

        // A blocking HTTP read does not react to interrupt, so a fetch already in progress can
        // still finish and write preferences.
        running = false;
        updateThread.interrupt();
        unregisterReceiver(adReceiver);
    }

    @Override

    public void onRebind(Intent intent) {
        MyLog.debug("AdServerServiceV2", "MyLocation", "onRebind()");
    }


    // 서비스(Service)가 호출될 때마다 실행된다.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.debug("AdServerServiceV2", "MyLocation", "onStartCommand()");
        try {
            // Every start command spawns a new worker. The task's run is synchronized, so
            // overlapping starts fetch one after another rather than at once on the same fields.
            running = true;
            updateThread = new Thread(updateTask);
            updateThread.start();
        } catch (Exception e) {
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MyLog.debug("AdServerServiceV2", "MyLocation", "onUnbind()");
        return false;
    }
}

/*
 * Hosts a web game in a WebView and connects it to the EU platform SDK for login, role reporting
 * and payment. onCreate makes a six-digit random string and starts SDK init; a successful init
 * starts login, and a successful login hides the splash image and loads the game URL with the user
 * id and that random string. The page calls the jsbridge methods with JSON, which fill shared
 * event fields that each report, the payment and the back-button exit report read. Every lifecycle
 * callback is forwarded to EUSDK before the framework's own handling.
 */
package com.dorvilix.yxm.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.eu.sdk.EUOrder;
import com.eu.sdk.EUSDK;
import com.eu.sdk.PayParams;
import com.eu.sdk.ProductQueryResult;
import com.eu.sdk.UserExtraData;
import com.eu.sdk.platform.EUExitListener;
import com.eu.sdk.platform.EUInitListener;
import com.eu.sdk.platform.EUPlatform;
import com.eu.sdk.verify.UToken;
import com.google.gson.Gson;
import com.dorvilix.yxm.R;
import com.dorvilix.yxm.been.EventBeen;
import com.dorvilix.yxm.been.RechargeInfoBeen;

import java.util.List;
import java.util.Random;

public class GameActivity extends AppCompatActivity {
    private WebView mWebview;
    private static final String TAG = "wj____";
    /**
     * Static, so the last logged-in user id outlives this activity instance for as long as the
     * process runs; loadGame reads it when building the game URL.
     */
    private static String mSerId;
    private int event_userlevel = 0, event_actorid = 0;
    /**
     * These defaults are what the reports and payment send if no JSON event has arrived yet, and
     * "0" keeps Integer.parseInt from throwing before the first event.
     */
    private String event_actorname = "", event_fightvalue = "", event_moneynum = "0";
    private int event_serverid = 0;
    private String event_uid = "", event_userServer = "";
    /**
     * Holds the same string as mRandom; both are set once per onCreate, so later re-logins reload
     * the game with the same value.
     */
    private String randoms;
    private ImageView mIvLoginBg;
    private String mRandom;
    private String desc = "", uid, cpOrderNo;
    private int userRoleId, serverId, count;
    private String userServer, notifyUrl = "";
    private int userLevel, amount;

    /**
     * Each call replaces all eight event fields from one JSON payload, so whichever bridge call
     * ran last decides the role data used by later reports, payments and the exit report.
     */
    private void getOtherEventInfo(String string) {
        EventBeen eventBeen = new Gson().fromJson(string, EventBeen.class);
        event_userlevel = eventBeen.getUserlevel();
        event_actorid = eventBeen.getActorid();
        event_actorname = eventBeen.getActorname();
        event_fightvalue = eventBeen.getFightvalue();
        event_moneynum = eventBeen.getMoneynum();
        event_serverid = eventBeen.getServerid();
        event_uid = eventBeen.getUid();
        event_userServer = eventBeen.getUserServer();
    }

    /**
     * Builds the string by appending six digits, each from 0 to 9, so leading zeros survive: draws
     * 0,4,2,9,1,7 give "042917".
     */
    private void getRandoms() {
        Random random = new Random();
        randoms = "";
        for (int i = 0; i < 6; i++) {
            randoms = randoms + random.nextInt(10);
        }
        Log.e("随机数：", randoms);
        mRandom = randoms;
        Log.e(TAG, "mRandom:" + mRandom);
    }

    /**
     * Fills the order fields that payPurch sends; the role, server and coin values for that
     * payment come from the event fields instead.
     */
    private void getRechargeEventInfo(String string) {
        RechargeInfoBeen rechargeBean = new Gson().fromJson(string, RechargeInfoBeen.class);
        uid = rechargeBean.getUid();
        cpOrderNo = rechargeBean.getCpOrderNo();
        amount = rechargeBean.getAmount();
        userRoleId = rechargeBean.getUserRoleId();
        serverId = rechargeBean.getServerId();
        userServer = rechargeBean.getUserServer();
        desc = rechargeBean.getDesc();
        userLevel = rechargeBean.getUserLevel();
        count = rechargeBean.getCount();
        notifyUrl = rechargeBean.getNotifyUrl();
    }

    /**
     * Registers one listener for every SDK result, so init, login, account switch, logout and
     * payment outcomes all arrive through it.
     */
    private void initEUSDK() {
        EUPlatform.getInstance().init(this, new EUInitListener() {
            @Override
            public void onInitResult(int result, String msg) {
                Log.d("EUSDK", "init result.code:" + result + ";msg:" + msg);
                // Only codes 1 and 2 are handled; any other init code is logged and nothing more
                // happens.
                switch (result) {
                    case 1: // 初始化成功
                        Toast.makeText(GameActivity.this, "初始化成功", Toast.LENGTH_LONG).show();
                        Log.e(TAG, "初始化成功");
                        // Login is started only after init succeeds; onLoginResult then continues
                        // the startup chain.
                        EUPlatform.getInstance().login(GameActivity.this);

                        break;
                    case 2: // 初始化失败
                        Toast.makeText(GameActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }


            @Override
            public void onLoginResult(int result, UToken uToken) {
                // The login callback uses mIvLoginBg and mWebview, so it depends on onCreate
                // having assigned them before it fires.
                switch (result) {
                    case 4: // 登录成功
                        Log.e("wj_________", "UToken:" + uToken);
                        // Stored before loadGame runs, because loadGame puts this id into the URL.
                        mSerId = uToken.getUserID();
                        mIvLoginBg.setVisibility(View.GONE);
                        loadGame();
                        break;
                    case 5: // 登录失败
                        Toast.makeText(GameActivity.this, "登录失败", Toast.LENGTH_LONG)
                                .show();
                        break;
                }
            }

            @Override
            public void onResult(int responseCode, String arg1) {

            }

            @Override
            public void onPayResult(int result, String msg) {
                Log.d("EUSDK", "pay result. code:" + result + ";msg:" + msg);
                switch (result) {
                    case 10: // 支付成功
                        Toast.makeText(GameActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        break;
                    case 11: // 支付失败
                        Toast.makeText(GameActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    case 33: // 支付取消
                        Toast.makeText(GameActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                        break;
                    case 34: // 未知错误
                        Toast.makeText(GameActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            // A switched or logged-out account goes back through login, whose success path loads
            // the game URL again for the new user id.
            @Override
            public void onSwitchAccount(UToken arg0) {
                EUPlatform.getInstance().login(GameActivity.this);
            }



            @Override
            public void onSinglePayResult(int s, EUOrder euOrder) {

            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onLogout() {
                EUPlatform.getInstance().login(GameActivity.this);
            }
        });
    }

    /**
     * The URL carries the user id and the random string as query values, e.g. uid=123 and
     * random=042917 give "...indexcat.html?uid=123&random=042917". After loading starts, it
     * installs the clients that handle link navigation and page events.
     */
    private void loadGame() {
        String url = "https://game.example/fbyzgame/gamecat/indexcat.html?uid=" + mSerId + "&random=" + mRandom;
        mWebview.loadUrl(url);
        Log.e(TAG, "wzms:" + url);
        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.setWebChromeClient(new MyWebChromeClient());
    }


    /**
     * Starts this activity from any caller's Context with a plain Intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GameActivity.class);
        context.startActivity(starter);
    }

    /**
     * Order matters here: the random string must exist before login can reach loadGame, and the
     * content view must be set before findViewById returns the WebView and image.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getRandoms();
        initEUSDK();
        mWebview = findViewById(R.id.WV_Id);
        mIvLoginBg = findViewById(R.id.iv_login_bg);
        mIvLoginBg.setBackgroundResource(R.drawable.wzms_login);
        // Keeps the splash image drawn above the WebView until a successful login hides it.
        mIvLoginBg.bringToFront();
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSaveFormData(false);
        mWebview.getSettings().setSavePassword(false);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        // Turns on pinch zoom, while the next setting hides the on-screen zoom buttons.
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDisplayZoomControls(false);

        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page is not allowed to load HTTP subresources in this
            // WebView.
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes this activity to page scripts as window.jsbridge; on API 17 and later only the
        // public methods marked @JavascriptInterface can be called. Those calls run on a WebView
        // thread, not the main thread.
        mWebview.addJavascriptInterface(this, "jsbridge");

        // 支持js
        mWebview.getSettings().setJavaScriptEnabled(true);
    }

    //创建角色
    @JavascriptInterface
    public void createRole(String json) {
        // Reports with data type 2. Like the other reports, it first overwrites the shared event
        // fields and then copies them into a new UserExtraData.
        Log.e(TAG, "事件埋点创建角色string：" + json);
        getOtherEventInfo(json);
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(2);
        // Integer.parseInt throws NumberFormatException if moneynum is null or not a whole number,
        // e.g. "12.5", so the report is never submitted.
        userExtraData.setMoneyNum(Integer.parseInt(event_moneynum));
        // Converts milliseconds to whole seconds by integer division, e.g. 12345678 ms becomes
        // 12345. Creation time and level-up time both get the current time.
        userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        userExtraData.setRoleID(String.valueOf(event_actorid));
        userExtraData.setRoleName(event_actorname);
        userExtraData.setRoleLevel(String.valueOf(event_userlevel));
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        userExtraData.setServerID(event_serverid);
        userExtraData.setServerName(event_userServer);
        EUPlatform.getInstance().submitExtraData(userExtraData);
    }

    //进入游戏方法
    @JavascriptInterface
    public void enterGame(String json) {
        // Same report as createRole but with data type 3; only the type number differs.
        Log.e(TAG, "事件埋点进入游戏Objects：" + json);
        getOtherEventInfo(json);
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(3);
        userExtraData.setMoneyNum(Integer.parseInt(event_moneynum));
        userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        userExtraData.setRoleID(String.valueOf(event_actorid));
        userExtraData.setRoleName(event_actorname);
        userExtraData.setRoleLevel(String.valueOf(event_userlevel));
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        userExtraData.setServerID(event_serverid);
        userExtraData.setServerName(event_userServer);
        EUPlatform.getInstance().submitExtraData(userExtraData);
    }

    //选择服务器
    @JavascriptInterface
    public void onSelectServer(String json) {
        // Data type 1, built from the same shared fields as the other reports.
        Log.e(TAG, "事件埋点游戏引导Objects：" + json);
        getOtherEventInfo(json);
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(1);
        userExtraData.setMoneyNum(Integer.parseInt(event_moneynum));
        userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        userExtraData.setRoleID(String.valueOf(event_actorid));
        userExtraData.setRoleName(event_actorname);
        userExtraData.setRoleLevel(String.valueOf(event_userlevel));
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        userExtraData.setServerID(event_serverid);
        userExtraData.setServerName(event_userServer);
        EUPlatform.getInstance().submitExtraData(userExtraData);
    }

    //角色升级
    @JavascriptInterface
    public void roleUp(String json) {
        // Data type 4; the level sent is whatever userlevel the JSON carried, turned into a
        // string.
        Log.e(TAG, "事件埋点游戏升级Objects：" + json);
        getOtherEventInfo(json);
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(4);
        userExtraData.setMoneyNum(Integer.parseInt(event_moneynum));
        userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        userExtraData.setRoleID(String.valueOf(event_actorid));
        userExtraData.setRoleName(event_actorname);
        userExtraData.setRoleLevel(String.valueOf(event_userlevel));
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        userExtraData.setServerID(event_serverid);
        userExtraData.setServerName(event_userServer);
        EUPlatform.getInstance().submitExtraData(userExtraData);
    }

    //完成引导
    @JavascriptInterface
    public void compleGuide(String json) {
        // Only logs the JSON; it does not update the event fields and nothing is sent to the SDK.
        Log.e(TAG, "事件埋点游戏引导Objects：" + json);
    }


    //退出游戏
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back only finishes the activity through the
        // SDK's exit callback and the dialog's neutral button.
        EUPlatform.getInstance().exitSDK(new EUExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                // The positive button has an empty handler, so choosing it just closes the dialog
                // and play goes on.
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The exit report uses data type 5 and the event fields from the most
                        // recent bridge call; with none yet, it sends the defaults, such as role
                        // id 0 and money "0".
                        UserExtraData userExtraData = new UserExtraData();
                        userExtraData.setDataType(5);
                        userExtraData.setMoneyNum(Integer.parseInt(event_moneynum));
                        userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
                        userExtraData.setRoleID(String.valueOf(event_actorid));
                        userExtraData.setRoleName(event_actorname);
                        userExtraData.setRoleLevel(String.valueOf(event_userlevel));
                        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
                        userExtraData.setServerID(event_serverid);
                        userExtraData.setServerName(event_userServer);
                        EUPlatform.getInstance().submitExtraData(userExtraData);
                        // finish is followed by System.exit(0), which ends the whole process right
                        // after the report is handed to the SDK.
                        finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }

    //支付
    @JavascriptInterface
    public void payPurch(String object) {
        // A payment mixes two sources: order id, price, description and notify URL come from this
        // JSON, while coin count, role and server come from the last event JSON. With no earlier
        // event, role id is 0 and the coin count is 0.
        Log.e("code", object + "");
        getRechargeEventInfo(object);
        PayParams payParams = new PayParams();
        payParams.setBuyNum(1); // 用户购买几个单位的商品
        // This parses the event moneynum, not a field of the recharge JSON, and throws on the same
        // non-numeric input as the reports.
        payParams.setCoinNum(Integer.parseInt(event_moneynum)); // 游戏币数量
        payParams.setExtension(cpOrderNo); // 游戏方的订单ID
        payParams.setPrice(amount); // 价格
        payParams.setProductId("1"); // 游戏方的商品ID

        payParams.setProductName("元宝");
        payParams.setProductDesc(desc);
        payParams.setRoleId(String.valueOf(event_actorid));
        payParams.setRoleLevel(event_userlevel); // 玩家的游戏角色等级
        payParams.setRoleName(event_actorname);
        payParams.setServerId(String.valueOf(event_serverid));
        payParams.setServerName(event_userServer);
        payParams.setVip("vip1"); // 游戏角色的VIP等级
        payParams.setPayNotifyUrl(notifyUrl);
        // The result arrives later in onPayResult in the init listener, which only shows a toast
        // for codes 10, 11, 33 and 34.
        EUPlatform.getInstance().pay(GameActivity.this, payParams);
        Log.e("wj_________", "notifyUrl:" + notifyUrl);
    }

    //重新登录
    @JavascriptInterface
    public void onOfflineLogin() {
        // Runs login again; a successful login hides the splash image and reloads the game URL
        // with the same random string.
        EUPlatform.getInstance().login(GameActivity.this);
    }

    //重新登录
    @JavascriptInterface
    public void onOfflineLogin2(String msg) {
        // The message argument is ignored; this behaves exactly like onOfflineLogin.
        EUPlatform.getInstance().login(GameActivity.this);
    }


    /**
     * Installed by loadGame; its page callbacks only log, and its link handling decides which URLs
     * stay inside the WebView.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("WebView", "访问网页结束");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("WebView", "开始访问网页");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only the game's own pages load beside the jsbridge; other links open in the browser.
            if (!request.getUrl().toString().startsWith("https://game.example/")) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
            // URLs under the game's prefix are loaded into this same view; returning true
            // afterward stops the WebView from loading them a second time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
            } else {
                view.loadUrl(request.toString());
            }
            return true;
        }
    }

    /**
     * Both overrides only call the superclass, so progress and title changes get the default
     * handling.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Each forwarding method below calls the SDK first and the framework after, so the SDK sees
     * each event before the activity's default handling runs.
     */
    @Override
    public void onStart() {
        EUSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onRestart() {
        EUSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        EUSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        EUSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        EUSDK.getInstance().onStop();
        super.onStop();
    }

    /**
     * The SDK is told first; the WebView is then emptied, its history cleared, detached from its
     * parent and destroyed before the activity itself is torn down.
     */
    @Override
    public void onDestroy() {
        EUSDK.getInstance().onDestroy();
        if (mWebview != null) {
            // Loads an empty page so the game page stops running before the view is destroyed.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            // Clearing the reference makes a second pass through this method skip the teardown
            // because of the null check.
            mWebview = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        EUSDK.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        EUSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        EUSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The SDK receives both this activity and the new base context before the framework
        // attaches it.
        EUSDK.getInstance().attachBaseContext(this, newBase);

        super.attachBaseContext(newBase);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        EUSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        EUSDK.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}

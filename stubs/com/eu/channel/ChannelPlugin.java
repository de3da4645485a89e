package com.eu.channel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.eu.sdk.EUSDK;
import com.eu.sdk.IPay;
import com.eu.sdk.IUser;
import com.eu.sdk.PayParams;
import com.eu.sdk.UserExtraData;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK, which can't be had here (named in
 * assets/eu_plugin_config.properties). Login reports a guest id kept in this plugin's
 * preferences; pay answers unpaid (11); only a test sets it paid, through its paid field.
 */
public class ChannelPlugin implements IUser, IPay {

    private static volatile boolean paid;
    private static volatile UserExtraData lastExtraData;
    private final Activity activity;

    public ChannelPlugin(Activity activity) {
        this.activity = activity;
    }

    public static UserExtraData getLastExtraData() {
        return lastExtraData;
    }

    @Override
    public void login() {
        SharedPreferences prefs = activity.getSharedPreferences("eu_channel", Context.MODE_PRIVATE);
        String guestId = prefs.getString("guestId", null);
        if (guestId == null) {
            guestId = UUID.randomUUID().toString();
            prefs.edit().putString("guestId", guestId).commit();
        }
        EUSDK.getInstance().onLoginResult(guestId);
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        lastExtraData = data;
    }

    @Override
    public void pay(PayParams params) {
        EUSDK.getInstance().onResult(paid ? 10 : 11, params.getOrderID());
    }
}

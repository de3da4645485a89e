/*
 * Groups string keys for account, brand, agreement, switch and URL settings in one interface. Its
 * fields are implicitly public static final and can be read by implementing it or by qualifying
 * with the interface name. Lookups match the string value, not the constant name. Renaming a
 * constant is harmless, but editing a value points code at a different entry.
 */
package com.talvadex.utils;

/**
 * 常量定义
 */
public interface SharePreferenceConstant {

    String GAME_CAT_AES_KEY = "AESKey";
    String GAME_CAT_CHANNEL_ID = "ChlId";
    String GAME_CAT_APP_KEY = "AppKey";
    String GAME_CAT_TOKEN = "GameCatToken";

    // ---------------------------- 账户信息 ------------------------------------

    String GAME_CAT_ACCOUNT = "GameCatAccount";
    String GAME_CAT_CUSTOM_ACCOUNT = "GameCustomAccount";
    /**
     * This is distinct from GAME_CAT_ACCOUNT and GAME_CAT_CUSTOM_ACCOUNT. The three values must
     * stay different, or their entries would collide.
     */
    String GAME_CAT_CURRENT_ACCOUNT = "GameCatCurrentAccount";//登录信息

    String GAME_CAT_EXIT = "GAME_CAT_EXIT";

    String GAME_CAT_OPEN_ID = "openId";
    String GAME_CAT_USER_ID = "userId";
    String GAME_CAT_GAME_ID = "gameId";

    String GAME_CAT_PHONE_NUMBER = "GameCatPhoneNumber";

    String GAME_CAT_SWITCH_ACTION = "GAME_CAT_SWITCH_ACTION";
    String GAME_CAT_BINDING_CHANNEL_ID = "userGameBindingChannelId";


    // ------------------------------------- 广告 --------------------------------------

    String GAME_CAT_ADVER_STATE = "GAME_CAT_ADVER_STATE";

    // -------------------------------- 品牌化 ---------------------------------

    String GAME_CAT_IS_BRAND = "GAME_CAT_IS_BRAND";
    /**
     * These values drop the GAME_CAT_ prefix, so the constant name does not give the stored key.
     * The pair holds a current and an old resource version.
     */
    String GAME_CAT_BRAND_RESOURCE_VERSION = "BRAND_RESOURCE_VERSION";
    String GAME_CAT_OLD_BRAND_RESOURCE_VERSION = "BRAND_OLD_RESOURCE_VERSION";

    String GAME_CAT_BRAND_SPLASH_LAND = "GAME_CAT_BRAND_SPLASH_LAND";
    String GAME_CAT_BRAND_SPLASH_VERTICAL = "GAME_CAT_BRAND_SPLASH_VERTICAL";
    String GAME_CAT_BRAND_ICON = "GAME_CAT_BRAND_ICON";
    String GAME_CAT_BRAND_HIDE_ICON = "GAME_CAT_BRAND_HIDE_ICON";
    String GAME_CAT_BRAND_NAME = "GAME_CAT_BRAND_NAME";
    String GAME_CAT_BRAND_ID = "GAME_CAT_BRAND_ID";

    /**
     * The OLD_ set mirrors the first four brand keys above, but it has no name or id counterpart.
     */
    String GAME_CAT_OLD_BRAND_SPLASH_LAND = "GAME_CAT_OLD_BRAND_SPLASH_LAND";
    String GAME_CAT_OLD_BRAND_SPLASH_VERTICAL = "GAME_CAT_OLD_BRAND_SPLASH_VERTICAL";
    String GAME_CAT_OLD_BRAND_ICON = "GAME_CAT_OLD_BRAND_ICON";
    String GAME_CAT_OLD_BRAND_HIDE_ICON = "GAME_CAT_OLD_BRAND_HIDE_ICON";

    String GAME_CAT_SCREEN_ORIENTATION = "SCREEN_ORIENTATION";

    // ------------------------------- 用户协议 ----------------------------------

    String GAME_CAT_AGREEMNT_STATE = "GAME_CAT_AGREEMNT_STATE";

    String GAME_CAT_ACCOUNT_SWITCH = "GAME_CAT_ACCOUNT_SWITCH";
    String GAME_CAT_QQ_LOGIN_SWITCH = "GAME_CAT_QQ_LOGIN_SWITCH";
    String GAME_CAT_PHONE_SWITCH = "GAME_CAT_PHONE_SWITCH";
    /**
     * The value is lowercase, unlike most of its neighbours. Lookups are case-sensitive, so it
     * must be written exactly as it is.
     */
    String GAME_CAT_FLOAT_IS_HINT = "ishint";

    String GAME_CAT_ENVIRONMENT = "Environment";

    // 资源更新状态
    String GAME_CAT_RESOURCE_UPDATE_STATE = "GAME_CAT_RESOURCE_UPDATE_STATE";

    String GAME_CAT_THEME_COLOR = "gamecatthemecolor";

    String GAME_CAT_WEB_HOME_URL = "GAME_CAT_WEB_HOME_URL";
    String GAME_CAT_WEB_AGREEMENT_URL = "GAME_CAT_WEB_AGREEMENT_URL";

    // 存储qq自动登录的链接
    String GAME_CAT_QQ_AUTO_LOGIN_URL = "QQ_AUTO_LOGIN_URL";
}

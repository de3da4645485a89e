/*
 * Static string constants: the game page address and three name strings, one for a user-info store
 * and two for guest and Fb ids.
 */
package com.dorvilix.yxm.common;

public class Constant {
    /**
     * 游戏H5页面地址
     */
    public static final String WZMS_H5_URL = "http://game2.h5host.example/fbyzgame/gamecat/indexcat.html";

    public static final String SP_NAME = "userInfo";

    public static final String SP_NAME_GUESTID = "GuestId";
    public static final String SP_NAME_FBID = "FbId";
}

/*
 * Mutable holder for a player's role data: uid, role name and id, level, money, fight value,
 * numeric server id and server string. Values are filled through setters and read back through
 * getters, with no checks or conversion.
 */
package com.dorvilix.yxm.been;

public class EventBeen {

    private String uid;
    private String actorname;
    private int actorid;
    private int userlevel;
    /**
     * Money and fight value are kept as strings, while the level and ids are ints. Nothing here
     * converts between the two forms.
     */
    private String moneynum;
    private String fightvalue;
    private int serverid;
    /**
     * userServer is set apart from the int serverid, and nothing keeps the two in agreement.
     */
    private String userServer;

    public int getActorid() {
        return actorid;
    }

    public String getActorname() {
        return actorname;
    }

    public String getFightvalue() {
        return fightvalue;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public int getServerid() {
        return serverid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserServer() {
        return userServer;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public void setActorid(int actorid) {
        this.actorid = actorid;
    }

    public void setActorname(String actorname) {
        this.actorname = actorname;
    }

    public void setFightvalue(String fightvalue) {
        this.fightvalue = fightvalue;
    }

    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserServer(String userServer) {
        this.userServer = userServer;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }
}

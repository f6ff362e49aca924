/*
 * App-wide settings object reached through getIntance. Its getters read Prefs on every call, where
 * numbers and flags are stored as strings. Only shareUrl is a plain field, so it starts empty in
 * each process.
 */
package com.evnovo.helo.bean;

import app.core.Prefs;

/**
 * The user's settings and counters, kept in Prefs under its keys. The shared link has no key
 * there and lives in memory only, until MainActivity has handed it on.
 */
public class UserModel {
    public static UserModel instance;
    public String shareUrl = "";

    public static UserModel getIntance() {
        if (instance == null) {
            synchronized (UserModel.class) {
                if (instance == null) {
                    instance = new UserModel();
                }
            }
        }
        return instance;
    }

    public int getCurCount() {
        // Stored as text: 5 is saved as "5" and read back through parseInt, and with nothing
        // stored the default "0" gives 0.
        return Integer.parseInt(Prefs.getInstance().getValue("curCount", "0"));
    }

    public void setCurCount(int curCount) {
        Prefs.getInstance().putValue("curCount", String.valueOf(curCount));
    }

    public String getCurCountDate() {
        // Returned as stored text, unparsed, and "0" when nothing is stored.
        return Prefs.getInstance().getValue("curCountDate", "0");
    }

    public void setCurCountDate(String curCountDate) {
        Prefs.getInstance().putValue("curCountDate", curCountDate);
    }

    /**
     * The row of Language.languageNames the user chose.
     */
    public int getLanguage() {
        // 0 until a language is chosen, so the first row applies by default.
        return Integer.parseInt(Prefs.getInstance().getValue("language", "0"));
    }

    public void setLanguage(int language) {
        Prefs.getInstance().putValue("language", String.valueOf(language));
    }

    /**
     * True until the how-to-use guide has been shown once.
     */
    public boolean isFirst() {
        // Only the exact text "1" counts as true, and the default "1" makes a fresh install report
        // a first run.
        return "1".equals(Prefs.getInstance().getValue("isFirst", "1"));
    }

    public void setFirst(boolean first) {
        Prefs.getInstance().putValue("isFirst", first ? "1" : "0");
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}

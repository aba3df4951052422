package com.app.session;

import android.content.SharedPreferences;

import com.user.model.UserRight;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Persists a UserRight in the private preferences file named by prefsName, stored as text under
 * strRight: load decodes it with AppState.textToBytes and reads the fields through a
 * DataInputStream. save serialises the current userInfo, encodes it with AppState.bytesToText and
 * commits it on a new thread.
 */
public final class UserInfoStore {
    String prefsName;
    UserRight userInfo;
    final AppState app;

    public UserInfoStore(AppState app) {
        this.app = app;
        this.prefsName = "USERINFO129";
    }

    public final void load() {
        SharedPreferences prefs =
                this.app.appContext.getSharedPreferences(this.prefsName, 0);

        String encoded = prefs.getString("strRight", "");

        ByteArrayInputStream bais =
                new ByteArrayInputStream(AppState.textToBytes(encoded));
        DataInputStream dis = new DataInputStream(bais);

        this.userInfo = new UserRight();
        this.userInfo.readFrom(dis);
    }

    /**
     * Reads userInfo, which load fills, so load must run first; true is returned before the commit
     * on the new thread has run, so it does not report whether the write succeeded.
     */
    public final boolean save() {
        byte[] rightData = this.userInfo.toBytes();
        String encoded = AppState.bytesToText(rightData);

        SharedPreferences.Editor editor =
                this.app.appContext.getSharedPreferences(this.prefsName, 0).edit();
        editor.putString("strRight", encoded);

        (new Thread(new UserInfoSaver(this, editor))).start();

        return true;
    }
}

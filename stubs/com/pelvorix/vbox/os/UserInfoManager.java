package com.pelvorix.vbox.os;

import android.content.SharedPreferences;

import com.pelvorix.vbox.client.core.InstalledApkManager;
import com.pelvorix.vbox.parcel.EsVbUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the clone runtime's user store: one JSON record per virtual user in the runtime's
 * "vbox_runtime_users" preferences. User 0 is made on first use with a random advertising id.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return InstalledApkManager.get().getContext().getSharedPreferences("vbox_runtime_users", 0);
    }

    public synchronized EsVbUserInfo getUserInfo(int userId) {
        String json = prefs().getString(String.valueOf(userId), null);
        if (json == null) {
            return userId == 0 ? createUser(0, "Owner", 0) : null;
        }
        try {
            JSONObject o = new JSONObject(json);
            EsVbUserInfo info = new EsVbUserInfo();
            info.id = o.getInt("id");
            info.name = o.optString("name");
            info.flags = o.optInt("flags");
            info.adid = o.optString("adid");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized EsVbUserInfo createUser(String name, int flags) {
        getUserInfo(0);
        int id = 0;
        for (String key : prefs().getAll().keySet()) {
            id = Math.max(id, Integer.parseInt(key));
        }
        return createUser(id + 1, name, flags);
    }

    private EsVbUserInfo createUser(int id, String name, int flags) {
        EsVbUserInfo info = new EsVbUserInfo();
        info.id = id;
        info.name = name;
        info.flags = flags;
        info.adid = UUID.randomUUID().toString();
        try {
            JSONObject o = new JSONObject().put("id", id).put("name", name).put("flags", flags).put("adid", info.adid);
            prefs().edit().putString(String.valueOf(id), o.toString()).commit();
        } catch (JSONException ignored) {
        }
        return info;
    }
}

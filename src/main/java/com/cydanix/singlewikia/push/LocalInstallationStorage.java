/*
 * Keeps the installation as one JSON string in a private shared-preferences file named "push".
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.api.Api;
import com.cydanix.api.model.push.Installation;

public class LocalInstallationStorage implements InstallationStorage {

    private static final String KEY_INSTALLATION = "installation";

    private final SharedPreferences preferences;

    public LocalInstallationStorage(Context context) {
        preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    @Override
    public Installation getInstallation() {
        // With nothing stored, "{}" parses to an Installation whose id and token are null, so
        // callers see a null token rather than a null object.
        return Api.GSON.fromJson(preferences.getString(KEY_INSTALLATION, "{}"), Installation.class);
    }

    @Override
    public void save(Installation installation) {
        // apply writes to disk asynchronously, but the next read sees the new value in memory at
        // once.
        preferences.edit().putString(KEY_INSTALLATION, Api.GSON.toJson(installation)).apply();
    }
}

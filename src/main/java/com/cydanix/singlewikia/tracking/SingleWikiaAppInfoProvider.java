/*
 * Reports the version name compiled into BuildConfig as the app version.
 */
package com.cydanix.singlewikia.tracking;

import android.content.Context;

import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.tracker.provider.AppInfoProvider;

public class SingleWikiaAppInfoProvider implements AppInfoProvider {

    public SingleWikiaAppInfoProvider(Context context) {
    }

    @Override
    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }
}

/*
 * The app entry point, which sets up the shared HTTP client before anything else runs. It puts a
 * tracking interceptor on a client, hands that client and the services base URL to Api, and then
 * starts a push token refresh. The refresh must come after Api.init, because push requests build
 * their URLs from Api and take their client from it.
 */
package com.cydanix.singlewikia.app;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.cydanix.api.Api;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.interceptor.ServiceTrackingInterceptor;
import com.cydanix.singlewikia.push.TokenUpdater;

import okhttp3.OkHttpClient;

public class SingleWikiaApplication extends Application {

    private final InviteFriendsBridge inviteFriendsBridge = new InviteFriendsBridge();

    public static SingleWikiaApplication get(Context context) {
        return (SingleWikiaApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The program has no sign-in, so there is no user id; the device id is the Android id.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServiceTrackingInterceptor(() -> null,
                        () -> Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)))
                .build();
        // Api keeps these values in static fields, so a second init replaces them for all later
        // callers.
        Api.init(client, getString(R.string.services_base_url));
        new TokenUpdater(this).refreshToken();
    }

    public SingleWikiaApplication appComponent() {
        return this;
    }

    public InviteFriendsBridge inviteFriendsBridge() {
        return inviteFriendsBridge;
    }
}

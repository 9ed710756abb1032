/*
 * Keeps the push backend's record of this device in step with the current Firebase token. If no
 * installation token has been stored yet, it registers the device with its site, app and locale
 * details. Otherwise it sends the stored token with the current one so the backend can swap them.
 * Either request retries, swallows failures and, on success, saves the resulting installation to
 * local storage on the main thread.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.google.common.base.Strings;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.tracker.provider.AppInfoProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.cydanix.tracker.provider.DeviceInfoProvider;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokenUpdater {

  @NotNull private final String siteId;
  @NotNull private final PushRequestProvider pushRequestProvider;
  @NotNull private final TokenProvider tokenProvider;
  @NotNull private final InstallationStorage installationStorage;
  @NotNull private final AppInfoProvider appInfoProvider;
  @NotNull private final DeviceInfoProvider deviceInfoProvider;

  public TokenUpdater(Context context) {
    WikiPreferences wikiPreferences = new WikiPreferences(context);

    // The site id is the current wiki's numeric id turned into a string.
    siteId = Preconditions.checkNotEmpty(String.valueOf(wikiPreferences.getWikiData().getId()));
    installationStorage = new LocalInstallationStorage(context);
    pushRequestProvider = new PushRequestProvider();
    tokenProvider = new FirebaseTokenProvider();
    appInfoProvider = new SingleWikiaAppInfoProvider(context);
    deviceInfoProvider = new DefaultDeviceInfoProvider(context);
  }

  /**
   * Lets tests inject every collaborator instead of building them from a Context.
   */
  @VisibleForTesting
  TokenUpdater(@NotNull String siteId, @NotNull final TokenProvider tokenProvider,
               @NotNull final InstallationStorage installationStorage,
               @NotNull final PushRequestProvider pushRequestProvider,
               @NotNull final AppInfoProvider appInfoProvider,
               @NotNull final DeviceInfoProvider deviceInfoProvider) {
    this.siteId = siteId;
    this.tokenProvider = tokenProvider;
    this.installationStorage = installationStorage;
    this.pushRequestProvider = pushRequestProvider;
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public void refreshToken() {
    // Nothing is sent while Firebase has no token yet; a later call can try again.
    if (Strings.isNullOrEmpty(tokenProvider.getToken())) {
      return; //can't perform update without token
    }

    Installation installation = installationStorage.getInstallation();
    // An empty stored token means no installation has been saved, so a full registration is done;
    // any stored token leads to a token update, even when it equals the current one.
    if (Strings.isNullOrEmpty(installation.getToken())) {
      updateDeviceInfo();
    } else {
      updateToken();
    }
  }

  public void updateDeviceInfo() {
    final String token = tokenProvider.getToken();
    if (Strings.isNullOrEmpty(token)) {
      return; //can't perform installation without token
    }

    DevicesInput devicesInput = new DevicesInput(token, siteId, BuildConfig.APPLICATION_ID,
            appInfoProvider.getAppVersion(), deviceInfoProvider.getCountry(),
            deviceInfoProvider.getDeviceLanguage(), deviceInfoProvider.getTimeZone());

    // retry(5) resubscribes up to five times, so a request is tried at most six times before the
    // error is ignored.
    pushRequestProvider.installationRequestObservable(devicesInput)
        .retry(5)
        .compose(RxFunctions.<Installation>ignoreError())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new IgnoreOnErrorObserver<Installation>() {
          @Override
          public void onNext(Installation installation) {
            // The stored installation's token is what refreshToken later checks to choose update
            // over registration.
            installationStorage.save(installation);
          }
        });
  }

  private void updateToken() {
    final Installation installation = installationStorage.getInstallation();
    final String oldToken = installation.getToken();
    // The token is read again here rather than passed in from refreshToken.
    final String newToken = tokenProvider.getToken();

    pushRequestProvider.updateTokenRequestObservable(oldToken, newToken)
        .retry(5)
        .compose(RxFunctions.<BaseResponse>ignoreError())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new IgnoreOnErrorObserver<BaseResponse>() {
          @Override
          public void onNext(BaseResponse response) {
            // The stored installation is replaced only after the backend accepts the swap, so a
            // failed update keeps the old token for the next attempt.
            Installation updatedInstallation = Installation.withToken(installation, newToken);
            installationStorage.save(updatedInstallation);
          }
        });
  }
}

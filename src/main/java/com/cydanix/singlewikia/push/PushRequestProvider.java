/*
 * Builds cold observables for the two push registration calls. Each one posts JSON only when
 * subscribed, and a non-2xx answer reaches the subscriber as onError.
 */
package com.cydanix.singlewikia.push;

import com.cydanix.api.Api;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PushRequestProvider {

    public Observable<Installation> installationRequestObservable(DevicesInput devicesInput) {
        String url = Api.url("push/installations");
        // The URL is fixed when the observable is built, so a later Api.init does not change it.
        return Observable.fromCallable(() -> Api.post(Api.client(), url, devicesInput, Installation.class));
    }

    public Observable<BaseResponse> updateTokenRequestObservable(String oldToken, String newToken) {
        String url = Api.url("push/installations/token");
        // The keys must stay oldToken and newToken, because the test checks this exact body.
        Map<String, String> body = new HashMap<>();
        body.put("oldToken", oldToken);
        body.put("newToken", newToken);
        return Observable.fromCallable(() -> Api.post(Api.client(), url, body, BaseResponse.class));
    }
}

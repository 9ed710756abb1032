/*
 * Posts push tracking events as JSON to push/tracking on a background Bolts task, without waiting
 * for the answer or reading it.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;

import com.cydanix.api.Api;

import java.util.HashMap;
import java.util.Map;

import bolts.Task;

public class LaunchRequester {

    public static LaunchRequester get(Context context) {
        return new LaunchRequester();
    }

    public void sendPushEvent(String event, PushPayload push, String type) {
        Map<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("id", push.getId());
        body.put("action", push.getAction());
        body.put("type", type);
        String url = Api.url("push/tracking");
        // A failed post ends only in a faulted task, and nothing in this class observes that task.
        Task.callInBackground(() -> Api.post(Api.client(), url, body, Object.class));
    }
}

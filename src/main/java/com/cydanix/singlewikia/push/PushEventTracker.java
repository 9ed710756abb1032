/*
 * Names the two push events sent through LaunchRequester: "received" carries no type, and "opened"
 * carries the type of the action that opened the push.
 */
package com.cydanix.singlewikia.push;

public class PushEventTracker {

    private final LaunchRequester launchRequester;

    public PushEventTracker(LaunchRequester launchRequester) {
        this.launchRequester = launchRequester;
    }

    public void trackPushReceived(PushPayload push) {
        launchRequester.sendPushEvent("received", push, null);
    }

    public void trackPushOpen(PushPayload push, String type) {
        launchRequester.sendPushEvent("opened", push, type);
    }
}

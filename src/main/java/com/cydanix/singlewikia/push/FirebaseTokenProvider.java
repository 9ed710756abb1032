/*
 * Returns the current Firebase instance-id token, which can be null before registration finishes.
 */
package com.cydanix.singlewikia.push;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseTokenProvider implements TokenProvider {

    @Override
    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}

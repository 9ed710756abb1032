/*
 * A one-method source of the user id, suited to a lambda.
 */
package com.cydanix.singlewikia.interceptor;

public interface UserIdProvider {
    String getUserId();
}

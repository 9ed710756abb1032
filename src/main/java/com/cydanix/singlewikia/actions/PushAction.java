/*
 * A push handler decides whether it owns an action string, which screen it opens, and what its
 * type is.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface PushAction {

    boolean isPushAction(@NotNull String action);

    Intent getPushActivityIntent(@NotNull Context context, @NotNull String action);

    String getType();
}

/*
 * A fallback push action that accepts any action string, opens the home screen and reports its
 * type as "default".
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.cydanix.singlewikia.ui.HomeWikiActivity;

import org.jetbrains.annotations.NotNull;

public class DefaultAction implements PushAction {

    @Override
    public boolean isPushAction(@NotNull String action) {
        // This is always true, so it must be asked last; PushActionFactory uses it only after the
        // reply action declines.
        return true;
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String action) {
        return new Intent(context, HomeWikiActivity.class);
    }

    @Override
    public String getType() {
        return "default";
    }
}

/*
 * Picks the handler for a push action string: the one reply action if it claims the string,
 * otherwise a new default action. The factory builds the reply action and its ModulesHelper once.
 */
package com.cydanix.singlewikia.actions.factory;

import android.content.Context;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.module.ModulesHelper;

public class PushActionFactory {

    private final ReplyAction replyAction;

    public PushActionFactory(Context context, InviteFriendsBridge inviteFriendsBridge) {
        replyAction = new ReplyAction(new ModulesHelper(context), inviteFriendsBridge);
    }

    public PushAction createAction(String action) {
        return replyAction.isPushAction(action) ? replyAction : new DefaultAction();
    }
}

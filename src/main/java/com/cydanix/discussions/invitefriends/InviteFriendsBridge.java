/*
 * An empty class that the application holds and passes into push actions.
 */
package com.cydanix.discussions.invitefriends;

public class InviteFriendsBridge {
}

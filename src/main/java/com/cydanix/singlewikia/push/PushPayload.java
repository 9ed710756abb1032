/*
 * The contents of a push, carried between components as a Serializable intent extra. The id also
 * serves as the notification id, which PushHelperActivity cancels.
 */
package com.cydanix.singlewikia.push;

import java.io.Serializable;

public class PushPayload implements Serializable {

    private final int id;
    private final String title;
    private final String text;
    private final String action;

    public PushPayload(int id, String title, String text, String action) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    /** Request codes of the two buttons: different for each push and each button. */
    public int getUpvoteActionId() {
        // For id 7, upvote is 14 and reply is 15; id 8 gives 16 and 17, so upvote codes are always
        // even and reply codes always odd.
        return id * 2;
    }

    public int getReplyActionId() {
        return id * 2 + 1;
    }
}

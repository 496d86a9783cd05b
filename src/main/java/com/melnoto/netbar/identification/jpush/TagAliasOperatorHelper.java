/*
 * A lazily created singleton that forwards one alias operation to JPushInterface. The sequence
 * number passes to JPush unchanged.
 */
package com.melnoto.netbar.identification.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Runs the JPush alias operation a TagAliasBean describes: action 2 sets the alias (the login
 * phone number), action 3 deletes it.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Beans not flagged as alias actions are ignored entirely.
        if (!tagAliasBean.isAliasAction) {
            return;
        }
        // Any action other than 2 or 3 falls through the switch and does nothing.
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                // Deleting ignores the bean's alias field.
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }

    /**
     * A plain holder whose public fields the caller sets before handleAction.
     */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}

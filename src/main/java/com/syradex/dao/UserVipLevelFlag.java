/*
 * Allows only 0 or 1 where this @IntDef marks a user level, checked by lint at compile time.
 */
package com.syradex.dao;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UserVipLevelFlag {

    @IntDef({
            Flag.CommentUser,
            Flag.PlusUser,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Flag {
        int CommentUser = 0;
        int PlusUser = 1;
    }
}

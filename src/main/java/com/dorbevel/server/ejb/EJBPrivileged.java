package com.dorbevel.server.ejb;

import com.dorbevel.security.AbstractUser;
import com.dorbevel.security.User;
import com.dorbevel.server.ThreadState;

/**
 * The identity a bean call runs as.
 */
public class EJBPrivileged {
    /** The caller of a thread that has no user. */
    public static final User ANONYMOUS = new AbstractUser("anonymous") {
        public String toString() {
            return getName();
        }
    };

    private EJBPrivileged() {
    }

    public static User getUser(ThreadState state) {
        return state.user != null ? state.user : ANONYMOUS;
    }
}

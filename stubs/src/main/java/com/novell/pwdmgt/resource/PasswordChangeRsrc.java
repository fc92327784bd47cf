/*
 * Stand-in for the maker's PasswordChangeRsrc (com.novell.pwdmgt.resource), written for this
 * project's build. Not the real code: the password-change, sign-in and forgotten-password messages
 * in plain English, written here.
 */
package com.novell.pwdmgt.resource;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * English bundle of the password-change, sign-in and forgotten-password messages.
 */
public class PasswordChangeRsrc
    extends ListResourceBundle
{
    public static final BundleId BUNDLE_ID = new BundleId( PasswordChangeRsrc.class.getName() );

    public static final MsgKey0Arg ERROR_GETTING_PASSWORD_CONFIGURATION = new MsgKey0Arg( "ERROR_GETTING_PASSWORD_CONFIGURATION" );
    public static final MsgKey0Arg PASSWORD_CHANGE_RETURN_PAGE = new MsgKey0Arg( "PASSWORD_CHANGE_RETURN_PAGE" );
    public static final MsgKey0Arg ICHAIN = new MsgKey0Arg( "ICHAIN" );
    public static final MsgKey0Arg PASSWORD_CHANGED = new MsgKey0Arg( "PASSWORD_CHANGED" );
    public static final MsgKey0Arg CHANGE_PASSWORD_FAILURE = new MsgKey0Arg( "CHANGE_PASSWORD_FAILURE" );
    public static final MsgKey0Arg PASSWORD_OLD_INNCORECT = new MsgKey0Arg( "PASSWORD_OLD_INNCORECT" );
    public static final MsgKey0Arg PASSWORD_CHANGE_FAILED = new MsgKey0Arg( "PASSWORD_CHANGE_FAILED" );
    public static final MsgKey0Arg PASSWORD_RULES = new MsgKey0Arg( "PASSWORD_RULES" );
    public static final MsgKey0Arg PASSWORD_EMPTY = new MsgKey0Arg( "PASSWORD_EMPTY" );
    public static final MsgKey0Arg PASSWORD_MISMATCH = new MsgKey0Arg( "PASSWORD_MISMATCH" );
    public static final MsgKey0Arg PASSWORD_TOO_SHORT = new MsgKey0Arg( "PASSWORD_TOO_SHORT" );
    public static final MsgKey0Arg NOT_SIGNED_IN = new MsgKey0Arg( "NOT_SIGNED_IN" );
    public static final MsgKey0Arg USER_NOT_FOUND = new MsgKey0Arg( "USER_NOT_FOUND" );
    public static final MsgKey0Arg LOGIN_FAILED = new MsgKey0Arg( "LOGIN_FAILED" );
    public static final MsgKey0Arg MULTIPLE_ACCOUNTS = new MsgKey0Arg( "MULTIPLE_ACCOUNTS" );
    public static final MsgKey0Arg PASSWORD_EXPIRED = new MsgKey0Arg( "PASSWORD_EXPIRED" );
    public static final MsgKey0Arg NO_EMAIL_ADDRESS = new MsgKey0Arg( "NO_EMAIL_ADDRESS" );

    /**
     * Must stay above CONTENTS, which is built from it.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        {
          { ERROR_GETTING_PASSWORD_CONFIGURATION.toString(), "Could not read the password settings." },
          { PASSWORD_CHANGE_RETURN_PAGE.toString(), "Return to the portal." },
          { ICHAIN.toString(), "Your password has been changed. Access Manager will ask you to sign in with the new password." },
          { PASSWORD_CHANGED.toString(), "Your password has been changed." },
          { CHANGE_PASSWORD_FAILURE.toString(), "The password of {0} was not changed." },
          { PASSWORD_OLD_INNCORECT.toString(), "The old password is incorrect." },
          { PASSWORD_CHANGE_FAILED.toString(), "The password could not be changed." },
          { PASSWORD_RULES.toString(), "The password must be at least {0} characters long." },
          { PASSWORD_EMPTY.toString(), "The new password must not be empty." },
          { PASSWORD_MISMATCH.toString(), "The new password and the retyped password differ." },
          { PASSWORD_TOO_SHORT.toString(), "The new password is shorter than {0} characters." },
          { NOT_SIGNED_IN.toString(), "No user is signed in." },
          { USER_NOT_FOUND.toString(), "No user {0} was found." },
          { LOGIN_FAILED.toString(), "The user name or password is incorrect." },
          { MULTIPLE_ACCOUNTS.toString(), "More than one user is named {0}." },
          { PASSWORD_EXPIRED.toString(), "The password has expired and no grace logins are left." },
          { NO_EMAIL_ADDRESS.toString(), "User {0} has no e-mail address." },
        };
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, PasswordChangeRsrc.class.getName(),
            PasswordChangeRsrc.class.getClassLoader() );

    /**
     * Returns a shallow copy of CONTENTS.
     */
    public Object[][] getContents()
    {
        return (Object[][])CONTENTS.clone();
    }

}

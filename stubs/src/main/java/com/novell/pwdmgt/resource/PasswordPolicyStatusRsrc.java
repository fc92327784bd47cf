/*
 * Stand-in for the maker's PasswordPolicyStatusRsrc (com.novell.pwdmgt.resource), written for this
 * project's build. Not the real code: the password-policy status messages in plain English,
 * written here.
 */
package com.novell.pwdmgt.resource;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * English bundle of the password-policy status messages.
 */
public class PasswordPolicyStatusRsrc
    extends ListResourceBundle
{
    public static final BundleId BUNDLE_ID = new BundleId( PasswordPolicyStatusRsrc.class.getName() );

    public static final MsgKey0Arg POLICYSTATUS_ERROR = new MsgKey0Arg( "POLICYSTATUS_ERROR" );
    public static final MsgKey0Arg POLICYSTATUS_VALID = new MsgKey0Arg( "POLICYSTATUS_VALID" );
    public static final MsgKey0Arg POLICYSTATUS_INVALID = new MsgKey0Arg( "POLICYSTATUS_INVALID" );
    public static final MsgKey0Arg POLICYSTATUS_INVALID_SEE_ADMIN = new MsgKey0Arg( "POLICYSTATUS_INVALID_SEE_ADMIN" );
    public static final MsgKey0Arg POLICYSTATUS_NOTCHECKED = new MsgKey0Arg( "POLICYSTATUS_NOTCHECKED" );

    /**
     * Must stay above CONTENTS, which is built from it.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        {
          { POLICYSTATUS_ERROR.toString(), "Could not read the status of your password policy." },
          { POLICYSTATUS_VALID.toString(), "Valid" },
          { POLICYSTATUS_INVALID.toString(), "Invalid" },
          { POLICYSTATUS_INVALID_SEE_ADMIN.toString(), "Invalid: see your administrator" },
          { POLICYSTATUS_NOTCHECKED.toString(), "Not checked" },
        };
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, PasswordPolicyStatusRsrc.class.getName(),
            PasswordPolicyStatusRsrc.class.getClassLoader() );

    /**
     * Returns a shallow copy of CONTENTS.
     */
    public Object[][] getContents()
    {
        return (Object[][])CONTENTS.clone();
    }

}

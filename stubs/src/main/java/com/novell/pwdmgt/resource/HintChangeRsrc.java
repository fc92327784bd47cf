/*
 * Stand-in for the maker's HintChangeRsrc (com.novell.pwdmgt.resource), written for this project's
 * build. Not the real code: the password-hint messages in plain English, written here.
 */
package com.novell.pwdmgt.resource;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * English bundle of the password-hint messages.
 */
public class HintChangeRsrc
    extends ListResourceBundle
{
    public static final BundleId BUNDLE_ID = new BundleId( HintChangeRsrc.class.getName() );

    public static final MsgKey0Arg SUCCESS = new MsgKey0Arg( "SUCCESS" );
    public static final MsgKey0Arg HINT_SETUP_ERROR = new MsgKey0Arg( "HINT_SETUP_ERROR" );
    public static final MsgKey0Arg HINTSETUP_HINTNOTINUSE = new MsgKey0Arg( "HINTSETUP_HINTNOTINUSE" );
    public static final MsgKey0Arg HINTSETUP_HINTNOTVALID = new MsgKey0Arg( "HINTSETUP_HINTNOTVALID" );
    public static final MsgKey0Arg HINTSETUP_ERRORCHECKHINTINUSE = new MsgKey0Arg( "HINTSETUP_ERRORCHECKHINTINUSE" );
    public static final MsgKey0Arg HINT_EMPTY = new MsgKey0Arg( "HINT_EMPTY" );
    public static final MsgKey0Arg HINT_CONTAINS_PASSWORD = new MsgKey0Arg( "HINT_CONTAINS_PASSWORD" );

    /**
     * Must stay above CONTENTS, which is built from it.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        {
          { SUCCESS.toString(), "Your password hint has been saved." },
          { HINT_SETUP_ERROR.toString(), "The password hint could not be saved." },
          { HINTSETUP_HINTNOTINUSE.toString(), "The password policy does not use a password hint." },
          { HINTSETUP_HINTNOTVALID.toString(), "Your password hint is not valid: it must not contain your password." },
          { HINTSETUP_ERRORCHECKHINTINUSE.toString(), "Could not check whether a password hint is in use." },
          { HINT_EMPTY.toString(), "The password hint must not be empty." },
          { HINT_CONTAINS_PASSWORD.toString(), "The password hint must not contain your password." },
        };
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, HintChangeRsrc.class.getName(),
            HintChangeRsrc.class.getClassLoader() );

    /**
     * Returns a shallow copy of CONTENTS.
     */
    public Object[][] getContents()
    {
        return (Object[][])CONTENTS.clone();
    }

}

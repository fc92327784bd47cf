/*
 * Stand-in for the maker's ChkPasswordSyncStatusRsrc (com.novell.pwdmgt.resource), written for
 * this project's build. Not the real code: the password-synchronization messages in plain English,
 * written here.
 */
package com.novell.pwdmgt.resource;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * English bundle of the password-synchronization messages.
 */
public class ChkPasswordSyncStatusRsrc
    extends ListResourceBundle
{
    public static final BundleId BUNDLE_ID = new BundleId( ChkPasswordSyncStatusRsrc.class.getName() );

    public static final MsgKey0Arg CHECKPASSWORDSYNCSTATUS_ERROR_OCCURRED = new MsgKey0Arg( "CHECKPASSWORDSYNCSTATUS_ERROR_OCCURRED" );
    public static final MsgKey0Arg USER_NOT_FOUND = new MsgKey0Arg( "USER_NOT_FOUND" );

    /**
     * Must stay above CONTENTS, which is built from it.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        {
          { CHECKPASSWORDSYNCSTATUS_ERROR_OCCURRED.toString(), "Could not check the password synchronization status." },
          { USER_NOT_FOUND.toString(), "No user was found for this DN or GUID." },
        };
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ChkPasswordSyncStatusRsrc.class.getName(),
            ChkPasswordSyncStatusRsrc.class.getClassLoader() );

    /**
     * Returns a shallow copy of CONTENTS.
     */
    public Object[][] getContents()
    {
        return (Object[][])CONTENTS.clone();
    }

}

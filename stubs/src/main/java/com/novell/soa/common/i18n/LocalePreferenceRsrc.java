/*
 * Stand-in for the maker's LocalePreferenceRsrc (com.novell.soa.common.i18n), written for this
 * project's build. Not the real code: the language-preference messages in plain English, written
 * here.
 */
package com.novell.soa.common.i18n;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * English bundle of the language-preference messages.
 */
public class LocalePreferenceRsrc
    extends ListResourceBundle
{
    public static final BundleId BUNDLE_ID = new BundleId( LocalePreferenceRsrc.class.getName() );

    public static final MsgKey0Arg LOCALE_PREF_SUCCESS = new MsgKey0Arg( "LOCALE_PREF_SUCCESS" );
    public static final MsgKey0Arg LOCALE_PREF_SAVE_FAILURE = new MsgKey0Arg( "LOCALE_PREF_SAVE_FAILURE" );
    public static final MsgKey0Arg LOCALE_PREF_LOAD_FAILURE = new MsgKey0Arg( "LOCALE_PREF_LOAD_FAILURE" );
    public static final MsgKey0Arg LOCALE_NOT_SUPPORTED = new MsgKey0Arg( "LOCALE_NOT_SUPPORTED" );
    public static final MsgKey0Arg USER_NOT_FOUND = new MsgKey0Arg( "USER_NOT_FOUND" );

    /**
     * Must stay above CONTENTS, which is built from it.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        {
          { LOCALE_PREF_SUCCESS.toString(), "Your language preferences have been saved." },
          { LOCALE_PREF_SAVE_FAILURE.toString(), "Your language preferences could not be saved." },
          { LOCALE_PREF_LOAD_FAILURE.toString(), "Your language preferences could not be read." },
          { LOCALE_NOT_SUPPORTED.toString(), "The language {0} is not supported." },
          { USER_NOT_FOUND.toString(), "No user {0} was found." },
        };
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, LocalePreferenceRsrc.class.getName(),
            LocalePreferenceRsrc.class.getClassLoader() );

    /**
     * Returns a shallow copy of CONTENTS.
     */
    public Object[][] getContents()
    {
        return (Object[][])CONTENTS.clone();
    }

}

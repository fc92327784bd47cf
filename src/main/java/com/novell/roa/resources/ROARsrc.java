/*
 * Holds the default message table for a ListResourceBundle family. Each MsgKey0Arg constant names
 * one message, and a static two-column table pairs that key's string form with English text. The
 * table is merged once through ResourceBundleHelper and handed out as a copy whenever
 * ListResourceBundle asks for its contents. The locale subclasses reuse these same key constants
 * with their own text.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

public class ROARsrc
    extends ListResourceBundle
{
    /**
     * Built from this class's fully qualified name, which the locale classes share plus a language
     * suffix.
     */
    public static final BundleId BUNDLE_ID = new BundleId( ROARsrc.class.getName() );

    public static final String BUNDLE_LOCALE = new String( "BUNDLE_LOCALE" );
    public static final MsgKey0Arg ERROR_DETERMINING_LOCALE = new MsgKey0Arg( "Error_Determining_Locale" );
    public static final MsgKey0Arg ERROR_GETTING_USER_UUID = new MsgKey0Arg( "Error_Getting_User_UUID" );
    public static final MsgKey0Arg NOT_AUTHORIZED_USER = new MsgKey0Arg( "Not_Authorized_User" );
    public static final MsgKey0Arg NOT_LOGGEDIN_USER = new MsgKey0Arg( "Not_Loggedin_User" );
    public static final MsgKey0Arg SERVICE_NOT_AUTHORIZED = new MsgKey0Arg( "Service_Not_Authorized" );
    public static final MsgKey0Arg SERVICE_NOT_FOUND = new MsgKey0Arg( "Service_Not_Found" );
    public static final MsgKey0Arg USER_IS_NOT_PROVIDED = new MsgKey0Arg( "User_Is_Not_Provided" );

    /**
     * Rows are {key, text}. The key constants must stay declared above, because static fields
     * initialize in textual order.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { BUNDLE_LOCALE.toString(),  "en"   },
          { ERROR_DETERMINING_LOCALE.toString(), "Error determining locale for the request." },
          { ERROR_GETTING_USER_UUID.toString(), "Error getting user UUID." },
          { NOT_AUTHORIZED_USER.toString(), "User is not authorized." },
          { NOT_LOGGEDIN_USER.toString(), "User in URI is not the same as logged in user." },
          { SERVICE_NOT_AUTHORIZED.toString(), "Service not authorized." },
          { SERVICE_NOT_FOUND.toString(), "Service not found." },
          { USER_IS_NOT_PROVIDED.toString(), "User is not provided." },
        };
    /**
     * Must stay below PRIVATE_CONTENTS, which is still null at this point otherwise.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc.class.getName(),
            ROARsrc.class.getClassLoader() );

    public Object[][] getContents()
    {
        // clone copies only the outer array, so callers cannot replace rows of the shared static
        // table, though the inner rows stay shared.
        return CONTENTS.clone();
    }

}

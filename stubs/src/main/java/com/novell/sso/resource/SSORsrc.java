/*
 * Stand-in for the maker's SSORsrc (com.novell.sso.resource), written for this project's build.
 * Not the real code: the SSO administration messages in plain English, written here.
 */
package com.novell.sso.resource;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * English bundle of the SSO administration messages.
 */
public class SSORsrc
    extends ListResourceBundle
{
    public static final BundleId BUNDLE_ID = new BundleId( SSORsrc.class.getName() );

    public static final MsgKey0Arg ERROR_GET_SSO_VALUES = new MsgKey0Arg( "ERROR_GET_SSO_VALUES" );
    public static final MsgKey0Arg VALID = new MsgKey0Arg( "VALID" );
    public static final MsgKey0Arg UNASSIGNED = new MsgKey0Arg( "UNASSIGNED" );
    public static final MsgKey0Arg INVALID = new MsgKey0Arg( "INVALID" );
    public static final MsgKey0Arg GET_SIGNING_KEY_ERROR = new MsgKey0Arg( "GET_SIGNING_KEY_ERROR" );
    public static final MsgKey0Arg SIGNING_CERT_EMPTY = new MsgKey0Arg( "SIGNING_CERT_EMPTY" );
    public static final MsgKey0Arg SIGNING_KEY_EMPTY = new MsgKey0Arg( "SIGNING_KEY_EMPTY" );
    public static final MsgKey0Arg INVALID_EXPIRATION_INTERVAL = new MsgKey0Arg( "INVALID_EXPIRATION_INTERVAL" );
    public static final MsgKey0Arg EXPIRATION_INTERVAL_EMPTY = new MsgKey0Arg( "EXPIRATION_INTERVAL_EMPTY" );
    public static final MsgKey0Arg INVALID_SSO_NAME = new MsgKey0Arg( "INVALID_SSO_NAME" );
    public static final MsgKey0Arg SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID = new MsgKey0Arg( "SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID" );
    public static final MsgKey0Arg CERT_PATH_EMPTY = new MsgKey0Arg( "CERT_PATH_EMPTY" );
    public static final MsgKey0Arg LIB_PATH_EMPTY = new MsgKey0Arg( "LIB_PATH_EMPTY" );
    public static final MsgKey0Arg SSO_SAVE_SUCCESS = new MsgKey0Arg( "SSO_SAVE_SUCCESS" );
    public static final MsgKey0Arg FW_SAVE_SUCCESS = new MsgKey0Arg( "FW_SAVE_SUCCESS" );
    public static final MsgKey0Arg SSO_SAVE_FAILURE = new MsgKey0Arg( "SSO_SAVE_FAILURE" );
    public static final MsgKey0Arg DELETE_SSO_SUCCESS = new MsgKey0Arg( "DELETE_SSO_SUCCESS" );
    public static final MsgKey0Arg DELETE_SSO_FAILURE = new MsgKey0Arg( "DELETE_SSO_FAILURE" );
    public static final MsgKey0Arg ERROR_ENABLE_FILTER = new MsgKey0Arg( "ERROR_ENABLE_FILTER" );
    public static final MsgKey0Arg ERROR_DISABLE_FILTER = new MsgKey0Arg( "ERROR_DISABLE_FILTER" );
    public static final MsgKey0Arg SUCCESS_ENABLE_FILTER = new MsgKey0Arg( "SUCCESS_ENABLE_FILTER" );
    public static final MsgKey0Arg SUCCESS_DISABLE_FILTER = new MsgKey0Arg( "SUCCESS_DISABLE_FILTER" );
    public static final MsgKey0Arg ERROR_PARSE_FILE = new MsgKey0Arg( "ERROR_PARSE_FILE" );
    public static final MsgKey0Arg ERROR_FILE_NOT_FOUND = new MsgKey0Arg( "ERROR_FILE_NOT_FOUND" );
    public static final MsgKey0Arg IO_ERROR = new MsgKey0Arg( "IO_ERROR" );
    public static final MsgKey0Arg BUILTIN_FILTER = new MsgKey0Arg( "BUILTIN_FILTER" );

    /**
     * Must stay above CONTENTS, which is built from it.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        {
          { ERROR_GET_SSO_VALUES.toString(), "Could not read the SSO settings." },
          { VALID.toString(), "Valid" },
          { UNASSIGNED.toString(), "Unassigned" },
          { INVALID.toString(), "Invalid" },
          { GET_SIGNING_KEY_ERROR.toString(), "Could not read the signing key." },
          { SIGNING_CERT_EMPTY.toString(), "The signing certificate is empty." },
          { SIGNING_KEY_EMPTY.toString(), "The signing key is empty." },
          { INVALID_EXPIRATION_INTERVAL.toString(), "The expiration interval is not valid: give a whole number of seconds above 0." },
          { EXPIRATION_INTERVAL_EMPTY.toString(), "The expiration interval is empty." },
          { INVALID_SSO_NAME.toString(), "The SSO name (header) is not valid." },
          { SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID.toString(), "Give both the server principal and its password, or neither." },
          { CERT_PATH_EMPTY.toString(), "The certificate path is empty." },
          { LIB_PATH_EMPTY.toString(), "The library path is empty." },
          { SSO_SAVE_SUCCESS.toString(), "The SSO settings of {0} have been saved." },
          { FW_SAVE_SUCCESS.toString(), "The SSO framework settings have been saved." },
          { SSO_SAVE_FAILURE.toString(), "The SSO settings of {0} could not be saved." },
          { DELETE_SSO_SUCCESS.toString(), "The SSO settings have been deleted." },
          { DELETE_SSO_FAILURE.toString(), "The SSO settings could not be deleted." },
          { ERROR_ENABLE_FILTER.toString(), "The SSO filter could not be enabled." },
          { ERROR_DISABLE_FILTER.toString(), "The SSO filter could not be disabled." },
          { SUCCESS_ENABLE_FILTER.toString(), "The SSO filters have been enabled." },
          { SUCCESS_DISABLE_FILTER.toString(), "The SSO filters have been disabled." },
          { ERROR_PARSE_FILE.toString(), "Could not read the file name {0}." },
          { ERROR_FILE_NOT_FOUND.toString(), "The file {0} was not found." },
          { IO_ERROR.toString(), "Could not read the file {0}." },
          { BUILTIN_FILTER.toString(), "The built-in filter {0} cannot be deleted." },
        };
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, SSORsrc.class.getName(),
            SSORsrc.class.getClassLoader() );

    /**
     * Returns a shallow copy of CONTENTS.
     */
    public Object[][] getContents()
    {
        return (Object[][])CONTENTS.clone();
    }

}

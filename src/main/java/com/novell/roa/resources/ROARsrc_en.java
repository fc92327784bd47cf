/*
 * English message table whose text repeats the base ROARsrc table word for word. A change to any
 * English message therefore has to be made in both classes to stay consistent.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_en
    extends ROARsrc
{
    /**
     * Same keys and text as the parent table, except that the row order and locale value also
     * match.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_en.BUNDLE_LOCALE.toString(),  "en"   },
          { ROARsrc_en.ERROR_DETERMINING_LOCALE.toString(), "Error determining locale for the request." },
          { ROARsrc_en.ERROR_GETTING_USER_UUID.toString(), "Error getting user UUID." },
          { ROARsrc_en.NOT_AUTHORIZED_USER.toString(), "User is not authorized." },
          { ROARsrc_en.NOT_LOGGEDIN_USER.toString(), "User in URI is not the same as logged in user." },
          { ROARsrc_en.SERVICE_NOT_AUTHORIZED.toString(), "Service not authorized." },
          { ROARsrc_en.SERVICE_NOT_FOUND.toString(), "Service not found." },
          { ROARsrc_en.USER_IS_NOT_PROVIDED.toString(), "User is not provided." },
        };
    /**
     * Computed once when the class initializes, after PRIVATE_CONTENTS is set.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_en.class.getName(),
            ROARsrc_en.class.getClassLoader() );

    /**
     * Returns a fresh outer array each call, so reordering it cannot affect later lookups.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

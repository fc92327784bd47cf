/*
 * Dutch message table. It maps each key constant inherited from ROARsrc to Dutch text and merges
 * the table once through ResourceBundleHelper.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_nl
    extends ROARsrc
{
    /**
     * This text needs no Unicode escapes, and the keys match the parent's row for row.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_nl.BUNDLE_LOCALE.toString(),  "nl"   },
          { ROARsrc_nl.ERROR_DETERMINING_LOCALE.toString(), "Fout bij het bepalen van landinstelling voor de aanvraag." },
          { ROARsrc_nl.ERROR_GETTING_USER_UUID.toString(), "Fout bij het ophalen van gebruikers-UUID." },
          { ROARsrc_nl.NOT_AUTHORIZED_USER.toString(), "Gebruiker is niet geautoriseerd." },
          { ROARsrc_nl.NOT_LOGGEDIN_USER.toString(), "Gebruiker in URI is niet dezelfde als de aangemelde gebruiker." },
          { ROARsrc_nl.SERVICE_NOT_AUTHORIZED.toString(), "Service is niet geautoriseerd." },
          { ROARsrc_nl.SERVICE_NOT_FOUND.toString(), "Service niet gevonden." },
          { ROARsrc_nl.USER_IS_NOT_PROVIDED.toString(), "Er is geen gebruiker opgegeven." },
        };
    /**
     * Static initialization runs in textual order, so PRIVATE_CONTENTS is already set here.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_nl.class.getName(),
            ROARsrc_nl.class.getClassLoader() );

    /**
     * The override keeps lookups through this class on Dutch text. The clone keeps the static
     * array unchanged by callers.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

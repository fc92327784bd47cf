/*
 * Danish message table. The subclass keys its own static table with the constants inherited from
 * ROARsrc, pairs them with Danish text, and merges it once through ResourceBundleHelper.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_da
    extends ROARsrc
{
    /**
     * Non-ASCII letters are written as Unicode escapes, which the compiler resolves, so the source
     * stays ASCII.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_da.BUNDLE_LOCALE.toString(),  "da"   },
          { ROARsrc_da.ERROR_DETERMINING_LOCALE.toString(), "Fejl under bestemmelse af landestandarden for anmodningen." },
          { ROARsrc_da.ERROR_GETTING_USER_UUID.toString(), "Der opstod fejl under hentning af UUID." },
          { ROARsrc_da.NOT_AUTHORIZED_USER.toString(), "Bruger er ikke godkendt." },
          { ROARsrc_da.NOT_LOGGEDIN_USER.toString(), "Bruger i URI er ikke identisk med den bruger, der er logget p\u00E5." },
          { ROARsrc_da.SERVICE_NOT_AUTHORIZED.toString(), "Tjeneste er ikke godkendt." },
          { ROARsrc_da.SERVICE_NOT_FOUND.toString(), "Tjeneste ikke fundet." },
          { ROARsrc_da.USER_IS_NOT_PROVIDED.toString(), "Bruger blev ikke angivet." },
        };
    /**
     * Declared after PRIVATE_CONTENTS so that table is already set when the merge runs during
     * class initialization.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_da.class.getName(),
            ROARsrc_da.class.getClassLoader() );

    /**
     * Overrides the parent method so this instance reports the Danish table rather than the
     * English default.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

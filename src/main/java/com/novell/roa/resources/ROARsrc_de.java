/*
 * German message table. Each inherited key constant is mapped to German text, and the result is
 * merged once at class initialization and returned as a copy on each request.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_de
    extends ROARsrc
{
    /**
     * Initializing this subclass first initializes ROARsrc, so the inherited key constants are set
     * before they are read here.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_de.BUNDLE_LOCALE.toString(),  "de"   },
          { ROARsrc_de.ERROR_DETERMINING_LOCALE.toString(), "Fehler beim Ermitteln des Gebietsschemas f\u00FCr die Anforderung." },
          { ROARsrc_de.ERROR_GETTING_USER_UUID.toString(), "Fehler beim Abrufen der Benutzer-UUID." },
          { ROARsrc_de.NOT_AUTHORIZED_USER.toString(), "Benutzer ist nicht autorisiert." },
          { ROARsrc_de.NOT_LOGGEDIN_USER.toString(), "Der in der URI angegebene Benutzer unterscheidet sich von dem angemeldeten Benutzer." },
          { ROARsrc_de.SERVICE_NOT_AUTHORIZED.toString(), "Dienst nicht autorisiert." },
          { ROARsrc_de.SERVICE_NOT_FOUND.toString(), "Dienst nicht gefunden." },
          { ROARsrc_de.USER_IS_NOT_PROVIDED.toString(), "Es wurde kein Benutzer angegeben." },
        };
    /**
     * Relies on textual order: PRIVATE_CONTENTS above must already be initialized.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_de.class.getName(),
            ROARsrc_de.class.getClassLoader() );

    /**
     * Shadows ROARsrc's table by returning this class's own CONTENTS. The clone keeps callers from
     * altering the static array.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

/*
 * French message table. Each inherited key maps to French text, and the table is merged through
 * ResourceBundleHelper when the class initializes and is then handed out as a copy.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_fr
    extends ROARsrc
{
    /**
     * Accented characters are Unicode escapes. Apostrophes need no escaping inside a Java string
     * literal.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_fr.BUNDLE_LOCALE.toString(),  "fr"   },
          { ROARsrc_fr.ERROR_DETERMINING_LOCALE.toString(), "Erreur lors de la d\u00E9termination du param\u00E8tre local associ\u00E9 \u00E0 la requ\u00EAte." },
          { ROARsrc_fr.ERROR_GETTING_USER_UUID.toString(), "Erreur d'obtention de l'UUID de l'utilisateur." },
          { ROARsrc_fr.NOT_AUTHORIZED_USER.toString(), "Utilisateur non autoris\u00E9." },
          { ROARsrc_fr.NOT_LOGGEDIN_USER.toString(), "L'utilisateur indiqu\u00E9 dans l'URI n'est pas le m\u00EAme que l'utilisateur logu\u00E9." },
          { ROARsrc_fr.SERVICE_NOT_AUTHORIZED.toString(), "Service non autoris\u00E9." },
          { ROARsrc_fr.SERVICE_NOT_FOUND.toString(), "Service introuvable." },
          { ROARsrc_fr.USER_IS_NOT_PROVIDED.toString(), "L'utilisateur n'a pas \u00E9t\u00E9 sp\u00E9cifi\u00E9." },
        };
    /**
     * Placed after PRIVATE_CONTENTS because static fields initialize top to bottom, and this merge
     * reads that table.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_fr.class.getName(),
            ROARsrc_fr.class.getClassLoader() );

    /**
     * Overrides ROARsrc so that lookups through this class see French text. The shallow clone
     * leaves the inner rows shared.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

/*
 * Spanish message table. It keys Spanish text with the key constants inherited from ROARsrc,
 * merges it once with ResourceBundleHelper, and returns a copy from getContents.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_es
    extends ROARsrc
{
    /**
     * The BUNDLE_LOCALE row carries "es". Accented letters appear as Unicode escapes that become
     * ordinary characters in the compiled strings.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_es.BUNDLE_LOCALE.toString(),  "es"   },
          { ROARsrc_es.ERROR_DETERMINING_LOCALE.toString(), "Error al determinar la configuraci\u00F3n regional para la petici\u00F3n." },
          { ROARsrc_es.ERROR_GETTING_USER_UUID.toString(), "Error al obtener el UUID del usuario." },
          { ROARsrc_es.NOT_AUTHORIZED_USER.toString(), "El usuario no est\u00E1 autorizado" },
          { ROARsrc_es.NOT_LOGGEDIN_USER.toString(), "El usuario del URI no es el mismo que el usuario que ha entrado a la sesi\u00F3n." },
          { ROARsrc_es.SERVICE_NOT_AUTHORIZED.toString(), "Servicio no autorizado." },
          { ROARsrc_es.SERVICE_NOT_FOUND.toString(), "No se encuentra el servicio." },
          { ROARsrc_es.USER_IS_NOT_PROVIDED.toString(), "No se ha proporcionado el usuario" },
        };
    /**
     * Needs PRIVATE_CONTENTS initialized first, which the declaration order ensures.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_es.class.getName(),
            ROARsrc_es.class.getClassLoader() );

    /**
     * Without this override the instance would report the parent's English table. The clone
     * protects the static array from callers.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

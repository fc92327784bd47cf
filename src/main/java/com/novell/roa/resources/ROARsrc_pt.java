/*
 * Portuguese message table. Each inherited key constant is paired with Portuguese text, and the
 * table is merged once when the class initializes and is returned as a copy.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_pt
    extends ROARsrc
{
    /**
     * Accented letters and the cedilla are written as Unicode escapes. The BUNDLE_LOCALE row holds
     * "pt".
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_pt.BUNDLE_LOCALE.toString(),  "pt"   },
          { ROARsrc_pt.ERROR_DETERMINING_LOCALE.toString(), "Erro ao determinar idioma da solicita\u00E7\u00E3o." },
          { ROARsrc_pt.ERROR_GETTING_USER_UUID.toString(), "Erro ao obter UUID de usu\u00E1rio." },
          { ROARsrc_pt.NOT_AUTHORIZED_USER.toString(), "Usu\u00E1rio n\u00E3o autorizado." },
          { ROARsrc_pt.NOT_LOGGEDIN_USER.toString(), "O usu\u00E1rio do URI n\u00E3o \u00E9 o mesmo que efetuou login." },
          { ROARsrc_pt.SERVICE_NOT_AUTHORIZED.toString(), "Servi\u00E7o n\u00E3o autorizado." },
          { ROARsrc_pt.SERVICE_NOT_FOUND.toString(), "Servi\u00E7o n\u00E3o encontrado." },
          { ROARsrc_pt.USER_IS_NOT_PROVIDED.toString(), "Usu\u00E1rio n\u00E3o fornecido." },
        };
    /**
     * Reads PRIVATE_CONTENTS, which the declaration order guarantees is initialized first.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_pt.class.getName(),
            ROARsrc_pt.class.getClassLoader() );

    /**
     * Overrides ROARsrc so this class reports its own table. Only the outer array is copied.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

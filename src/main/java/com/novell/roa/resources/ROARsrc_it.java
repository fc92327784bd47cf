/*
 * Italian message table. It reuses the key constants inherited from ROARsrc, pairs them with
 * Italian text, and merges the table once through ResourceBundleHelper.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_it
    extends ROARsrc
{
    /**
     * Row order and keys mirror the parent table. Only the locale value "it" and the message text
     * differ. Accented vowels are Unicode escapes.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_it.BUNDLE_LOCALE.toString(),  "it"   },
          { ROARsrc_it.ERROR_DETERMINING_LOCALE.toString(), "Errore nella determinazione delle impostazioni internazionali per la richiesta." },
          { ROARsrc_it.ERROR_GETTING_USER_UUID.toString(), "Errore nel recupero dell'UUID utente." },
          { ROARsrc_it.NOT_AUTHORIZED_USER.toString(), "L'utente non \u00E8 autorizzato." },
          { ROARsrc_it.NOT_LOGGEDIN_USER.toString(), "L'utente nell'URI non corrisponde all'utente che ha eseguito il login." },
          { ROARsrc_it.SERVICE_NOT_AUTHORIZED.toString(), "Servizio non autorizzato." },
          { ROARsrc_it.SERVICE_NOT_FOUND.toString(), "Servizio non trovato." },
          { ROARsrc_it.USER_IS_NOT_PROVIDED.toString(), "Il nome utente non \u00E8 specificato." },
        };
    /**
     * Evaluated during class initialization, after PRIVATE_CONTENTS has been assigned.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_it.class.getName(),
            ROARsrc_it.class.getClassLoader() );

    /**
     * Returns a copy of the outer array so the shared static table cannot be rearranged by
     * callers.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

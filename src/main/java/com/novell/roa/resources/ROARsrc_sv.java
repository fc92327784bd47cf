/*
 * Swedish message table. Each key constant inherited from ROARsrc is mapped to Swedish text, and
 * the table is merged once at class initialization through ResourceBundleHelper and returned as a
 * copy from getContents.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_sv
    extends ROARsrc
{
    /**
     * Swedish letters such as those with rings and umlauts are written as Unicode escapes, which
     * the compiler resolves. The rows follow the same key order as the parent.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_sv.BUNDLE_LOCALE.toString(),  "sv"   },
          { ROARsrc_sv.ERROR_DETERMINING_LOCALE.toString(), "Det gick inte att fastst\u00E4lla spr\u00E5ket f\u00F6r best\u00E4llningen." },
          { ROARsrc_sv.ERROR_GETTING_USER_UUID.toString(), "Det gick inte att h\u00E4mta UUID f\u00F6r anv\u00E4ndaren." },
          { ROARsrc_sv.NOT_AUTHORIZED_USER.toString(), "Anv\u00E4ndaren saknar beh\u00F6righet." },
          { ROARsrc_sv.NOT_LOGGEDIN_USER.toString(), "Anv\u00E4ndaren i URI \u00E4r inte samma som den inloggade anv\u00E4ndaren." },
          { ROARsrc_sv.SERVICE_NOT_AUTHORIZED.toString(), "Tj\u00E4nsten \u00E4r inte till\u00E5ten." },
          { ROARsrc_sv.SERVICE_NOT_FOUND.toString(), "Det gick inte att hitta tj\u00E4nsten." },
          { ROARsrc_sv.USER_IS_NOT_PROVIDED.toString(), "Anv\u00E4ndaren har inte angetts." },
        };
    /**
     * Runs after PRIVATE_CONTENTS is assigned, because static initialization follows textual
     * order.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_sv.class.getName(),
            ROARsrc_sv.class.getClassLoader() );

    /**
     * Overrides the parent method so that lookups through this class return Swedish text. The
     * clone copies only the outer array.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

/*
 * Japanese message table. The key constants inherited from ROARsrc are paired with Japanese text,
 * merged once at class initialization through ResourceBundleHelper, and returned as a copy from
 * getContents.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_ja
    extends ROARsrc
{
    /**
     * Apart from embedded ASCII such as UUID and URI, the message text is written entirely as
     * Unicode escapes. The compiler turns these into real characters, so the runtime strings are
     * not escaped. Any edited text must use valid escapes or plain characters in the file's
     * encoding.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_ja.BUNDLE_LOCALE.toString(),  "ja"   },
          { ROARsrc_ja.ERROR_DETERMINING_LOCALE.toString(), "\u30ea\u30af\u30a8\u30b9\u30c8\u306e\u30ed\u30b1\u30fc\u30eb\u3092\u5b9a\u7fa9\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002" },
          { ROARsrc_ja.ERROR_GETTING_USER_UUID.toString(), "\u30e6\u30fc\u30b6UUID\u3092\u53d6\u5f97\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002" },
          { ROARsrc_ja.NOT_AUTHORIZED_USER.toString(), "\u30e6\u30fc\u30b6\u306f\u627f\u8a8d\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" },
          { ROARsrc_ja.NOT_LOGGEDIN_USER.toString(), "URI\u306e\u30e6\u30fc\u30b6\u306f\u3001\u30e6\u30fc\u30b6\u306b\u30ed\u30b0\u30a4\u30f3\u3057\u305f\u306e\u3068\u540c\u3058\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002" },
          { ROARsrc_ja.SERVICE_NOT_AUTHORIZED.toString(), "\u627f\u8a8d\u3055\u308c\u306a\u3044\u30b5\u30fc\u30d3\u30b9\u3002" },
          { ROARsrc_ja.SERVICE_NOT_FOUND.toString(), "\u30b5\u30fc\u30d3\u30b9\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002" },
          { ROARsrc_ja.USER_IS_NOT_PROVIDED.toString(), "\u30e6\u30fc\u30b6\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" },
        };
    /**
     * Declared after PRIVATE_CONTENTS, which would otherwise still be null when the merge runs.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_ja.class.getName(),
            ROARsrc_ja.class.getClassLoader() );

    /**
     * Overrides the parent so that this instance reports the Japanese table.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

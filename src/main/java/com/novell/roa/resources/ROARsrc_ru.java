/*
 * Russian message table. It keys Russian text with the constants inherited from ROARsrc and merges
 * the table once through ResourceBundleHelper during class initialization. getContents then hands
 * out a copy each time ListResourceBundle asks.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

public class ROARsrc_ru
    extends ROARsrc
{
    /**
     * Nearly all of the message text is Unicode escapes, including some punctuation, apart from
     * embedded ASCII such as UUID and URI. The compiler resolves the escapes, so the stored
     * strings hold plain characters. The last row has no trailing comma, which Java array
     * initializers allow either way, so adding a row after it needs a comma first.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        { { ROARsrc_ru.BUNDLE_LOCALE.toString(),  "ru"   },
          { ROARsrc_ru.ERROR_DETERMINING_LOCALE.toString(), "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d\u0438\u0438 \u0440\u0435\u0433\u0438\u043e\u043d\u0430 \u0434\u043b\u044f \u0437\u0430\u043f\u0440\u043e\u0441\u0430." },
          { ROARsrc_ru.ERROR_GETTING_USER_UUID.toString(), "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f UUID \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f." },
          { ROARsrc_ru.NOT_AUTHORIZED_USER.toString(), "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c \u043d\u0435 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u043e\u0432\u0430\u043d." },
          { ROARsrc_ru.NOT_LOGGEDIN_USER.toString(), "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c \u0432 URI \u043d\u0435 \u0441\u043e\u0432\u043f\u0430\u0434\u0430\u0435\u0442 \u0441 \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u043c\u002c \u0432\u044b\u043f\u043e\u043b\u043d\u0438\u0432\u0448\u0438\u043c \u0432\u0445\u043e\u0434 \u0432 \u0441\u0438\u0441\u0442\u0435\u043c\u0443\u002e" },
          { ROARsrc_ru.SERVICE_NOT_AUTHORIZED.toString(), "\u0421\u0435\u0440\u0432\u0438\u0441 \u043d\u0435 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u043e\u0432\u0430\u043d." },
          { ROARsrc_ru.SERVICE_NOT_FOUND.toString(), "\u0421\u0435\u0440\u0432\u0438\u0441 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d." },
          { ROARsrc_ru.USER_IS_NOT_PROVIDED.toString(), "\u041d\u0435 \u0443\u043a\u0430\u0437\u0430\u043d \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u002e" }
        };
    /**
     * Must follow PRIVATE_CONTENTS, because static fields initialize top to bottom.
     */
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ROARsrc_ru.class.getName(),
            ROARsrc_ru.class.getClassLoader() );

    /**
     * Without this override the instance would report the parent's English table. The clone keeps
     * the shared static array from being altered by callers.
     */
    public Object[][] getContents()
    {
        return CONTENTS.clone();
    }

}

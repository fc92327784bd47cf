/*
 * Tests the locale service. GET returns the user's chosen locales in preference order, the 13
 * available locales keyed by tag with display names in the request language, an empty message, and
 * user details. POST takes a comma-separated list and saves it in that order; a list with any
 * unsupported tag is refused and nothing from it is saved.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class LocaleResourceTest
{
    private static final String EDITOR = WebApp.pwdmgt("editor", "locale");

    /**
     * Collects the keys in the order the object's iterator yields them, so e.g. a user with en
     * then de gives "[en, de]"; the assertions compare this order.
     */
    private static List<Object> keys(final JSONObject object)
    {
        final List<Object> keys = new ArrayList<Object>();
        for (final Iterator<?> i = object.keys(); i.hasNext();)
        {
            keys.add(i.next());
        }
        return keys;
    }

    @Test
    public void getGivesUserAndAvailableLocales() throws Exception
    {
        // Accept-Language en makes the display names English, e.g. "German" for de.
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").header("Accept-Language", "en")
            .get(WebApp.pwdmgt("jdoe", "locale"));
        assertEquals("[en, de]", keys(reply.at(0)).toString());
        assertEquals("German", reply.at(0).getString("de"));
        assertEquals(13, reply.at(1).length());
        assertEquals("Chinese (Taiwan)", reply.at(1).getString("zh-TW"));
        assertEquals("", reply.at(2).getString("message"));
        assertEquals("John Doe", reply.at(3).getString("display_name"));
        assertEquals("false", reply.at(3).getString("use_grace_login"));
    }

    @Test
    public void postSavesLocalesInOrder() throws Exception
    {
        final WebApp editor = new WebApp().signIn("editor", "Editor123");
        assertEquals("Your language preferences have been saved.",
            editor.post(EDITOR, WebApp.form("locale", "fr,de")).at(0).getString("message"));
        assertEquals("[fr, de]", keys(editor.get(EDITOR).at(0)).toString());
    }

    @Test
    public void postRefusesUnsupportedLocale() throws Exception
    {
        final WebApp editor = new WebApp().signIn("editor", "Editor123");
        final String before = keys(editor.get(EDITOR).at(0)).toString();
        assertEquals("Your language preferences could not be saved.",
            editor.post(EDITOR, WebApp.form("locale", "it,xx")).at(0).getString("message"));
        // Not even the supported "it" was saved.
        assertEquals(before, keys(editor.get(EDITOR).at(0)).toString());
    }
}

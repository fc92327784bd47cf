/*
 * Tests the hint service. GET returns the stored hint in the first object, adding hint_in_use when
 * the policy has no hint and hint_invalid when the hint holds the password; the second object
 * carries grace-login data. POST saves a new hint but refuses one that is blank or contains the
 * password, leaving the old hint in place. Tests that switch the shared directory policy put it
 * back in a finally block so later tests see the hint turned on.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sssw.fw.directory.client.Directory;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class HintResourceTest
{
    /**
     * Paths are built once; each test signs in afresh.
     */
    private static final String JDOE = WebApp.pwdmgt("jdoe", "hint");

    private static final String EDITOR = WebApp.pwdmgt("editor", "hint");

    @Test
    public void getGivesHintAndGraceLogin() throws Exception
    {
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").get(JDOE);
        assertEquals("my first car", reply.at(0).getString("hint"));
        assertFalse(reply.at(0).has("hint_in_use"));
        assertFalse(reply.at(0).has("hint_invalid"));
        assertEquals("false", reply.at(1).getString("use_grace_login"));
        // With no grace login in use, grace_login_remaining is still present and reads "0".
        assertEquals("0", reply.at(1).getString("grace_login_remaining"));

        // The grace user is in a grace-login state, so the count is positive.
        final JSONObject grace = new WebApp().signIn("grace", "Grace1234").get(WebApp.pwdmgt("grace", "hint")).at(1);
        assertEquals("true", grace.getString("use_grace_login"));
        assertTrue(Integer.parseInt(grace.getString("grace_login_remaining")) > 0);
    }

    @Test
    public void hintInvalidOnlyWhenItHoldsThePassword() throws Exception
    {
        final JSONObject leaky = new WebApp().signIn("leaky", "Leaky1234").get(WebApp.pwdmgt("leaky", "hint")).at(0);
        assertEquals("Your password hint is not valid: it must not contain your password.", leaky.getString("hint_invalid"));
    }

    @Test
    public void hintInUseMessageOnlyWhenPolicyHasNoHint() throws Exception
    {
        final JSONObject policy = Directory.getInstance().getPolicy();
        // The policy object is changed in place, so the next request sees the hint turned off.
        Directory.set(policy, "hintInUse", Boolean.FALSE);
        try
        {
            assertEquals("The password policy does not use a password hint.",
                new WebApp().signIn("jdoe", "Secret123").get(JDOE).at(0).getString("hint_in_use"));
        }
        finally
        {
            // Restored even when the assertion fails, since other tests expect hintInUse to be
            // true.
            Directory.set(policy, "hintInUse", Boolean.TRUE);
        }
    }

    @Test
    public void postSavesTheHint() throws Exception
    {
        final WebApp editor = new WebApp().signIn("editor", "Editor123");
        assertEquals("Your password hint has been saved.",
            editor.post(EDITOR, WebApp.form("hint", "blue sky")).at(0).getString("success_message"));
        assertEquals("blue sky", editor.get(EDITOR).at(0).getString("hint"));
    }

    @Test
    public void postRefusesEmptyHintOrOneHoldingThePassword() throws Exception
    {
        final WebApp editor = new WebApp().signIn("editor", "Editor123");
        // Kept to show that the refused posts below leave the stored hint unchanged.
        final String before = editor.get(EDITOR).at(0).getString("hint");
        assertEquals("The password hint must not be empty.",
            editor.post(EDITOR, WebApp.form("hint", " ")).at(0).getString("error_message"));
        assertEquals("The password hint must not contain your password.",
            editor.post(EDITOR, WebApp.form("hint", "is EDITOR123!")).at(0).getString("error_message"));
        assertEquals(before, editor.get(EDITOR).at(0).getString("hint"));
    }
}

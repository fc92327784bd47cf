/*
 * Tests the password service. GET returns the configuration (sync status, rules, hint) with an
 * empty second object and grace-login data. POST takes oldPassword, newPassword and
 * retypeNewPassword and reports success_message, accessMgr and pwdChgRtnPage; a request behind
 * Access Manager gets a longer message and the return page from a system property. A change ends
 * the grace-login state, and a wrong old password, a mismatched retype or a too-short password
 * change nothing.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class PasswordResourceTest
{
    /**
     * System property read for pwdChgRtnPage.
     */
    private static final String RETURN_PAGE = "com.novell.pwdmgmt.login.PREF_PWD_CHG_RTN_PAGE";

    /**
     * Posts the three password fields to the given user's password service through an already
     * signed-in client.
     */
    private static WebApp.Reply change(final WebApp client, final String name, final String oldPassword,
        final String newPassword, final String retyped) throws Exception
    {
        return client.post(WebApp.pwdmgt(name, "password"), WebApp.form("oldPassword", oldPassword, "newPassword",
            newPassword, "retypeNewPassword", retyped));
    }

    /**
     * Probes a password with a fresh client: it signs in if the policy GET returns no
     * error_message in its first object.
     */
    private static boolean signsIn(final String name, final String password) throws Exception
    {
        return !new WebApp().signIn(name, password).get(WebApp.pwdmgt(name, "policy")).at(0).has("error_message");
    }

    @Test
    public void getGivesConfiguration() throws Exception
    {
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").get(WebApp.pwdmgt("jdoe", "password"));
        assertEquals("true", reply.at(0).getString("showSyncStatus"));
        assertEquals("The password must be at least 8 characters long.", reply.at(0).getString("rules"));
        assertEquals("true", reply.at(0).getString("hintInUse"));
        assertEquals("my first car", reply.at(0).getString("hint"));
        assertEquals(0, reply.at(1).length());
        assertEquals("0", reply.at(2).getString("grace_login_remaining"));
    }

    @Test
    public void postChangesThePassword() throws Exception
    {
        final JSONObject result = change(new WebApp().signIn("pwchange", "Change123"), "pwchange", "Change123",
            "Changed456", "Changed456").at(0);
        assertEquals("Your password has been changed.", result.getString("success_message"));
        assertEquals("false", result.getString("accessMgr"));
        // Without the return-page property the reply holds an empty string.
        assertEquals("", result.getString("pwdChgRtnPage"));
        // The new password signs in and the old one no longer does.
        assertTrue(signsIn("pwchange", "Changed456"));
        assertFalse(signsIn("pwchange", "Change123"));
    }

    @Test
    public void postBehindAccessManager() throws Exception
    {
        // Cleared in the finally block so other tests again see no return page.
        System.setProperty(RETURN_PAGE, "https://portal.example.com/home");
        try
        {
            // This request carries an AccessManagerSession cookie, and the reply reports accessMgr
            // true with the property's page.
            final JSONObject result = change(new WebApp().signIn("ichain", "Chain1234").header("Cookie",
                "AccessManagerSession=1"), "ichain", "Chain1234", "Chained456", "Chained456").at(0);
            assertEquals("Your password has been changed. Access Manager will ask you to sign in with the new password.",
                result.getString("success_message"));
            assertEquals("true", result.getString("accessMgr"));
            assertEquals("https://portal.example.com/home", result.getString("pwdChgRtnPage"));
        }
        finally
        {
            System.clearProperty(RETURN_PAGE);
        }
    }

    @Test
    public void changeEndsTheGraceLogins() throws Exception
    {
        final WebApp renew = new WebApp().signIn("renew", "Renew1234");
        // The renew user starts with an invalid password status.
        assertEquals("Invalid", renew.get(WebApp.pwdmgt("renew", "policy")).at(0).getString("password_status"));
        change(renew, "renew", "Renew1234", "Renewed456", "Renewed456");
        // Signing in again on the same client switches it to the new password.
        final WebApp.Reply after = renew.signIn("renew", "Renewed456").get(WebApp.pwdmgt("renew", "policy"));
        assertEquals("Valid", after.at(0).getString("password_status"));
        // After the change the user is no longer on grace logins.
        assertEquals("false", after.at(2).getString("use_grace_login"));
    }

    @Test
    public void mistakesChangeNothing() throws Exception
    {
        final WebApp jdoe = new WebApp().signIn("jdoe", "Secret123");
        // The old password is checked against the one stored.
        assertEquals("The old password is incorrect.",
            change(jdoe, "jdoe", "wrong", "Other4567", "Other4567").at(0).getString("error_message"));
        // The retype must equal the new password exactly; here they differ in the last digit.
        assertEquals("The new password and the retyped password differ.",
            change(jdoe, "jdoe", "Secret123", "Other4567", "Other4568").at(0).getString("error_message"));
        // "Short1" has 6 characters, below the 8 the rules require.
        assertEquals("The new password is shorter than 8 characters.",
            change(jdoe, "jdoe", "Secret123", "Short1", "Short1").at(0).getString("error_message"));
        // After all three refusals the original password still signs in.
        assertTrue(signsIn("jdoe", "Secret123"));
    }
}

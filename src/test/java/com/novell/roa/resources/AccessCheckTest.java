/*
 * Tests the access checks the REST routes run before a service, driving a WebApp client and
 * reading its Reply. A RESTAuthorization header set by signIn both signs in and opens a session;
 * once the header is cleared, that session reaches a service only when RESTSessionSecret carries
 * the value /util/uuid returns. /pwdmgt routes report refusals as status 200 with an error_message
 * in the first JSON object, while /sso refusals come back as status 500 with the message inside
 * the body. A plain user may only name their own DN; admin may name any.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks that /pwdmgt/user/{dn}/{service} (GET and POST) and /sso/user/{dn}/{service} run
 * before a service.
 */
public class AccessCheckTest
{
    private static final String JDOE = "cn=jdoe,ou=users,o=data";

    private static final String HINT = "hint";

    private static final String NOT_AUTHORIZED = "Service not authorized.";

    /**
     * Fails the test unless the status is 200, then returns the first object's error_message, or
     * null when that key is absent, so a successful call yields null.
     */
    private static String error(final WebApp.Reply reply) throws Exception
    {
        assertEquals(200, reply.m_status);
        return reply.at(0).optString("error_message", null);
    }

    @Test
    public void goodHeaderSignsInAndCreatesTheSession() throws Exception
    {
        final WebApp client = new WebApp().signIn("jdoe", "Secret123");
        assertEquals("my first car", client.get(WebApp.path("/pwdmgt", JDOE, HINT)).at(0).getString("hint"));
        assertEquals("SYNCHRONIZED", client.post(WebApp.path("/pwdmgt", JDOE, "sync"), WebApp.form("userDN", JDOE))
            .at(0).getString("mail"));
        // Setting the header to null removes it, so this request relies on the session alone; the
        // expected body is the value this sign-in yields from /util/uuid.
        assertEquals("5da2e370-5a1e-404e-a7af-1878547c7e85", client.header("RESTAuthorization", null).get("/util/uuid").m_body);
        final WebApp admin = new WebApp().signIn("admin", "Admin1234");
        // The sso value sits in the third object of the reply, not the first.
        assertEquals("sso", admin.get(WebApp.path("/sso", JDOE, "sso")).at(2).getString("sso"));
    }

    @Test
    public void badHeaderIsNotAuthorized() throws Exception
    {
        assertEquals(NOT_AUTHORIZED, error(new WebApp().signIn("jdoe", "wrong").get(WebApp.path("/pwdmgt", JDOE, HINT))));
        // A hand-set RESTAuthorization value that the check refuses, sent on a POST rather than a
        // GET.
        assertEquals(NOT_AUTHORIZED, error(new WebApp().header("RESTAuthorization", "amRvZQ==").post(
            WebApp.path("/pwdmgt", JDOE, HINT), WebApp.form("hint", "x"))));
        final WebApp.Reply sso = new WebApp().signIn("admin", "wrong").get(WebApp.path("/sso", JDOE, "sso"));
        // The /sso route reports a refusal as a server error whose body holds the message, not as
        // a 200 with error_message.
        assertEquals(500, sso.m_status);
        assertTrue(sso.m_body.contains(NOT_AUTHORIZED));
    }

    @Test
    public void noHeaderAndNoSessionIsNotAuthorized() throws Exception
    {
        // A fresh client with neither header nor session is refused on GET and POST alike.
        assertEquals(NOT_AUTHORIZED, error(new WebApp().get(WebApp.path("/pwdmgt", JDOE, HINT))));
        assertEquals(NOT_AUTHORIZED, error(new WebApp().post(WebApp.path("/pwdmgt", JDOE, HINT), WebApp.form("hint", "x"))));
        assertTrue(new WebApp().get(WebApp.path("/sso", JDOE, "sso")).m_body.contains(NOT_AUTHORIZED));
    }

    @Test
    public void sessionNeedsTheRightSecret() throws Exception
    {
        final WebApp client = new WebApp().signIn("jdoe", "Secret123");
        // This call, still carrying the header, creates the session whose secret is read next.
        client.get(WebApp.path("/pwdmgt", JDOE, HINT));
        // With the header cleared, /util/uuid still answers from the session, so the secret can be
        // fetched without RESTSessionSecret.
        final String uuid = client.header("RESTAuthorization", null).get("/util/uuid").m_body;
        // The session alone is not enough for a service: without RESTSessionSecret the same GET
        // that worked at first is now refused.
        assertEquals(NOT_AUTHORIZED, error(client.get(WebApp.path("/pwdmgt", JDOE, HINT))));
        assertEquals(NOT_AUTHORIZED, error(client.header("RESTSessionSecret", "wrong").post(
            WebApp.path("/pwdmgt", JDOE, HINT), WebApp.form("hint", "x"))));
        // Only the secret equal to the /util/uuid body lets the session-only client through.
        assertEquals("my first car", client.header("RESTSessionSecret", uuid).get(WebApp.path("/pwdmgt", JDOE, HINT))
            .at(0).getString("hint"));

        final WebApp admin = new WebApp().signIn("admin", "Admin1234");
        admin.get(WebApp.path("/sso", JDOE, "sso"));
        admin.header("RESTAuthorization", null);
        // The same rule holds on /sso: the session without its secret is refused.
        assertTrue(admin.get(WebApp.path("/sso", JDOE, "sso")).m_body.contains(NOT_AUTHORIZED));
        // The refused call above does not end the session; /util/uuid still returns the admin's
        // secret.
        final String adminUuid = admin.get("/util/uuid").m_body;
        assertEquals(200, admin.header("RESTSessionSecret", adminUuid).get(WebApp.path("/sso", JDOE, "sso")).m_status);
    }

    @Test
    public void plainUserOnlyOnOwnDnAdminOnAny() throws Exception
    {
        final WebApp jdoe = new WebApp().signIn("jdoe", "Secret123");
        final String asmith = WebApp.path("/pwdmgt", "cn=asmith,ou=users,o=data", "locale");
        // jdoe naming asmith's DN is refused on both GET and POST with the same message.
        assertEquals("User in URI is not the same as logged in user.", error(jdoe.get(asmith)));
        assertEquals("User in URI is not the same as logged in user.", error(jdoe.post(asmith, WebApp.form("locale", "de"))));
        // Admin reads asmith's locale data; display_name is in the fourth object.
        assertEquals("Anna Smith", new WebApp().signIn("admin", "Admin1234").get(asmith).at(3).getString("display_name"));
    }

    @Test
    public void dnIgnoresCaseAndSpacesAfterCommas() throws Exception
    {
        // Signing in with the full DN as the name; the path then names it in other letter case and
        // with spaces after each comma, and the check still matches.
        final WebApp jdoe = new WebApp().signIn("cn=jdoe,ou=users,o=data", "Secret123");
        assertEquals("my first car", jdoe.get(WebApp.path("/pwdmgt", "CN=JDoe, OU=Users, o=DATA", HINT)).at(0).getString("hint"));
    }

    @Test
    public void unknownServiceIsNotFound() throws Exception
    {
        final WebApp jdoe = new WebApp().signIn("jdoe", "Secret123");
        // Service names are matched by case: "Hint" is not found though "hint" exists.
        assertEquals("Service not found.", error(jdoe.get(WebApp.path("/pwdmgt", JDOE, "Hint"))));
        // "policy" answers GET elsewhere, but a POST to it is not found, so each service name is
        // looked up per method.
        assertEquals("Service not found.", error(jdoe.post(WebApp.path("/pwdmgt", JDOE, "policy"), WebApp.form())));
        final WebApp admin = new WebApp().signIn("admin", "Admin1234");
        assertTrue(admin.get(WebApp.path("/sso", JDOE, "other")).m_body.contains("Service not found."));
    }

    @Test
    public void ssoIsForAdminsOnly() throws Exception
    {
        // A plain user on /sso is refused with "User is not authorized.", a different message from
        // the one bad credentials get.
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").get(WebApp.path("/sso", JDOE, "sso"));
        assertEquals(500, reply.m_status);
        assertTrue(reply.m_body.contains("User is not authorized."));
    }
}

/*
 * Checks the utility endpoints through WebApp. Each of the three roots must answer a GET with its
 * own absolute URI, and /util/uuid must give the signed-in user's GUID only when a session exists.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilResourcesTest
{
    @Test
    public void eachRootGivesItsOwnUri() throws Exception
    {
        for (final String root : new String[] { "/pwdmgt", "/sso", "/util" })
        {
            assertEquals(WebApp.base() + root, new WebApp().get(root).m_body);
        }
    }

    @Test
    public void uuidIsTheSignedInUsersGuid() throws Exception
    {
        final WebApp client = new WebApp().signIn("asmith", "Passw0rd1");
        client.get(WebApp.path("/pwdmgt", "cn=asmith,ou=users,o=data", "policy"));
        // Dropping RESTAuthorization leaves only the session cookie from the previous request to
        // identify the user.
        final WebApp.Reply reply = client.header("RESTAuthorization", null).get("/util/uuid");
        assertEquals(200, reply.m_status);
        assertEquals("c8292d5e-acea-4884-86a8-f2bae1fd3f1b", reply.m_body);
    }

    @Test
    public void uuidWithoutSessionFails() throws Exception
    {
        // With no sign-in and no cookie there is no session, so the service answers 500.
        final WebApp.Reply reply = new WebApp().get("/util/uuid");
        assertEquals(500, reply.m_status);
        assertTrue(reply.m_body, reply.m_body.contains("Error getting user UUID."));
    }
}

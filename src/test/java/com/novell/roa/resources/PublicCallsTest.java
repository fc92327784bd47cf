/*
 * Calls public methods of ForgotResource, LoginResource and PasswordResource directly, using
 * FakeRequest in place of a servlet request. signedIn logs a user in on a fake request and builds
 * a portal context over that same request, so later calls see what the login put into its session.
 * Forgotten-password calls read a user's hint, offered methods and action document, change a
 * password and send mail; failures surface as ForgotPasswordException with localized messages.
 * Some tests set system properties and clear them in a finally block.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.pwdmgt.api.ForgotPasswordException;
import com.novell.security.nmas.mgmt.NMASPwdMgr;
import com.sssw.portal.api.EbiPortalContext;
import com.sssw.portal.factory.EboFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The public calls of ForgotResource, LoginResource and PasswordResource that no route reaches.
 */
public class PublicCallsTest
{
    private static final String JDOE = "cn=jdoe,ou=users,o=data";

    private static final String ASMITH = "cn=asmith,ou=users,o=data";

    private static final String LOCKED = "cn=locked,ou=users,o=data";

    /**
     * Login and context share one request, so the session the login fills is the one the context
     * reads.
     */
    private static EbiPortalContext signedIn(final String name, final String password) throws Exception
    {
        final HttpServletRequest request = FakeRequest.create(Locale.ENGLISH);
        new LoginResource(name, password).loginUser(request, null);
        return EboFactory.createPortalContext(request, null, null);
    }

    @Test
    public void forgottenPasswordReadCalls() throws Exception
    {
        final ForgotResource forgot = new ForgotResource();
        final HttpServletRequest request = FakeRequest.create(Locale.ENGLISH);
        assertEquals("my first car", forgot.getUserPasswordHint(request, JDOE));
        // jdoe is offered hint, challenge-response and e-mail, in that order.
        assertEquals("[HINT, CHALLENGERESPONSE, EMAIL]", Arrays.toString(forgot.processUser(request, null, JDOE)));
        // asmith is offered no forgotten-password method at all.
        assertEquals(0, forgot.processUser(request, null, ASMITH).length);
        // The document's root carries the DN, with one action element per offered method.
        final Document action = forgot.getForgottenAction(request, JDOE);
        assertEquals(JDOE, action.getDocumentElement().getAttribute("dn"));
        assertEquals(3, action.getElementsByTagName("action").getLength());
        // Before any login on this request, the state reads not authenticated.
        assertEquals("false", forgot.processLoginState(request).getDocumentElement().getAttribute("authenticated"));
        // Logging in on the same request changes what processLoginState reports.
        new LoginResource("jdoe", "Secret123").loginUser(request, null);
        // The state names the user by full DN though the login used the short name.
        assertEquals(JDOE, forgot.processLoginState(request).getDocumentElement().getAttribute("user"));
        // Sends the forgotten-password mail with the hint as a value; the call passes if it throws
        // nothing.
        forgot.sendEmail(request, null, "forgotten-password", Collections.singletonMap("hint", "my first car"), JDOE,
            false);
    }

    @Test
    public void forgottenPasswordChange() throws Exception
    {
        new ForgotResource().changePassword(LOCKED, "Unlocked123", "Unlocked123", new NMASPwdMgr(),
            FakeRequest.create(Locale.ENGLISH));
        // The new password signs the user in, and that user is not on grace logins.
        assertFalse(new LoginResource().isUsingGraceLogin(signedIn("locked", "Unlocked123")));
    }

    @Test
    public void forgottenPasswordErrors() throws Exception
    {
        final ForgotResource forgot = new ForgotResource();
        final HttpServletRequest request = FakeRequest.create(Locale.ENGLISH);
        try
        {
            forgot.getUserPasswordHint(request, "cn=nobody,o=data");
            fail();
        }
        catch (ForgotPasswordException e)
        {
            // The message names the DN that was not found.
            assertEquals("No user cn=nobody,o=data was found.", e.getLocalizedMessage(Locale.ENGLISH));
        }
        try
        {
            // asmith has no e-mail address, so sending fails before any template values are
            // needed.
            forgot.sendEmail(request, null, "forgotten-password", null, ASMITH, false);
            fail();
        }
        catch (ForgotPasswordException e)
        {
            assertEquals("User " + ASMITH + " has no e-mail address.", e.getLocalizedMessage(Locale.ENGLISH));
        }
        try
        {
            forgot.changePassword(LOCKED, "Other4567", "Other4568", new NMASPwdMgr(), request);
            fail();
        }
        catch (ForgotPasswordException e)
        {
            // With a null locale the message still comes back in English.
            assertEquals("The new password and the retyped password differ.", e.getLocalizedMessage(null));
        }
    }

    @Test
    public void loginCalls() throws Exception
    {
        final LoginResource login = new LoginResource();
        // An empty string means nothing is required after sign-in; grace needs a password change,
        // and asmith's unanswered question needs challenge-response.
        assertEquals("", login.getPostAuthAction(signedIn("jdoe", "Secret123")));
        assertEquals("CHANGEPASSWORD", login.getPostAuthAction(signedIn("grace", "Grace1234")));
        assertEquals("CHALLENGERESPONSE", login.getPostAuthAction(signedIn("asmith", "Passw0rd1")));
        // jdoe's grace-login limit is 6.
        assertEquals(6, login.getGraceLoginLimit(signedIn("jdoe", "Secret123")));
    }

    @Test
    public void passwordCalls() throws Exception
    {
        final PasswordResource password = new PasswordResource();
        final EbiPortalContext jdoe = signedIn("jdoe", "Secret123");
        assertTrue(password.isUniversalPasswordAvailable(jdoe));
        assertEquals("The password must be at least 8 characters long.",
            password.getUserPasswordRules(jdoe, Locale.ENGLISH));
        assertTrue(password.isHintInUse(JDOE));
        assertEquals("my first car", password.getUserHint(JDOE));
    }

    @Test
    public void newPasswordIsStoredForSsoOnlyWhenEnabled() throws Exception
    {
        // Signs in first so the session exists for getSession(false) below.
        final EbiPortalContext keeper = signedIn("keeper", "Keeper123");
        final PasswordResource password = new PasswordResource();
        // Names the session attribute that receives the new password.
        System.setProperty("com.novell.pwdmgmt.login.PREF_PSWD_KEY", "ssoPassword");
        try
        {
            password.saveUserPassword(keeper, "Keeper123", "Keeper456", "Keeper456");
            // Without PREF_ENABLE_SSO the change succeeds but nothing is stored in the session.
            assertNull(keeper.getHttpServletRequest().getSession(false).getAttribute("ssoPassword"));
            System.setProperty("com.novell.pwdmgmt.login.PREF_ENABLE_SSO", "true");
            // The old password is now Keeper456, since the first save changed it.
            password.saveUserPassword(keeper, "Keeper456", "Keeper789", "Keeper789");
            assertEquals("Keeper789", keeper.getHttpServletRequest().getSession(false).getAttribute("ssoPassword"));
        }
        finally
        {
            // Both properties are cleared so later tests run without them.
            System.clearProperty("com.novell.pwdmgmt.login.PREF_PSWD_KEY");
            System.clearProperty("com.novell.pwdmgmt.login.PREF_ENABLE_SSO");
        }
    }
}

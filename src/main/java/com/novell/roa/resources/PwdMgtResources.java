/*
 * Exposes REST endpoints under /pwdmgt/user/{userDN}/{service} that read (GET) or update (POST,
 * form-encoded) one password-management service for a user. Both handlers run the same gate in
 * order: reject an empty DN, URL-decode it, and optionally log in from a Base64 RESTAuthorization
 * header. They then reject guest sessions and, when no header login happened, require the
 * RESTSessionSecret header to equal the user's UUID. Next the DN must name the session user unless
 * the session's isAdmin attribute is "true". Only then is the service name matched to a resource
 * class that builds the JSON result; each rejection is logged in the application default locale
 * and answered as HTTP 200 with an error_message array in the request locale.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.common.auth.JAASHelper;
import com.novell.ldap.LDAPDN;
import com.novell.pwdmgt.util.PasswordHelper;
import com.novell.soa.common.i18n.LocaleInfo;
import com.sssw.fw.directory.client.EboDirectoryHelper;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.fw.util.jndi.EboJndiLdapUtility;
import com.sssw.portal.api.EbiPortalContext;
import com.sssw.portal.factory.EboFactory;
import com.sun.jersey.api.representation.Form;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

@Path("/pwdmgt")
public final class PwdMgtResources
{
    /**
     * JAX-RS injects these request-scoped objects. The handlers read headers and the session from
     * m_servletRequest, set headers on m_servletResponse, and pass both with m_servletContext to
     * EboFactory to build the portal context.
     */
    @Context UriInfo m_uriInfo;
    @Context HttpHeaders m_headers;
    @Context HttpServletRequest m_servletRequest;
    @Context HttpServletResponse m_servletResponse;
    @Context ServletConfig m_servletConfig;
    @Context ServletContext m_servletContext;

	private static final Logger LOGGER = Logger.getLogger(PwdMgtResources.class);
	
	/**
	 * Compared exactly against the {service} path segment; a segment matching none of them,
	 * including one differing only in case, ends in the SERVICE_NOT_FOUND message.
	 */
	private static final String HINT_SERVICE = "hint";
	private static final String LOCALE_SERVICE = "locale";
	private static final String POLICY_SERVICE = "policy";
	private static final String PASSWORD_SERVICE = "password";
	private static final String CHALLENGE_RESPONSE_SERVICE = "chares";
	private static final String PASSWORD_SYNC_STATUS_SERVICE = "sync";
	private static final String TRUE = "true";
	
		/**
		 * RESTAuthorization carries Base64 "user:password" credentials; RESTSessionSecret carries
		 * the value that must equal the session user's UUID.
		 */
		private static final String REST_SESSION_SECRET = "RESTSessionSecret";
		private static final String REST_AUTHORIZATION = "RESTAuthorization";
	private static final String MESSAGE = "error_message";
	
	/**
	 * Answers a plain GET on /pwdmgt with the absolute URI of the request itself, as text.
	 */
	@GET
	@Produces ("text/html")
	public String getPasswordManagementServices()
	{
		return m_uriInfo.getAbsolutePath().toString();
	}	
	
	/**
	 * Read handler; its service dispatch at the end has six branches, including policy, which the
	 * POST handler lacks.
	 */
	@GET
	@Path ("/user/{userDN}/{service}")
	@Produces (MediaType.APPLICATION_JSON)
	public Response processPasswordManagementResources(@PathParam("userDN") String userDN, @PathParam("service") String service) throws JSONException
	{
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("processPasswordManagementResources GET");
		
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("userDN: " + userDN);
			LOGGER.debug("service: " + service);
		}

		// An expiry date in the past keeps the response from being cached.
		m_servletResponse.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		
		// Computed before any check and passed only to PasswordResource, so that resource alone
		// sees whether the access-manager cookie was on the request.
		boolean iChain = PasswordHelper.isAccessManagerCookiePresent(m_servletRequest);		
		
		if (userDN == null || userDN.equals(""))
		{
			LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.USER_IS_NOT_PROVIDED, LocaleInfo.getApplicationDefaultLocale()));
			return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.USER_IS_NOT_PROVIDED, m_servletRequest.getLocale()))).build();
		}
		
		try
		{
			// Applies URL decoding to the path value before it is compared with the session user.
			// On UnsupportedEncodingException the value stays as received and only a debug line is
			// logged.
			userDN = URLDecoder.decode(userDN, "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			LOGGER.debug(e1.getMessage(), e1);
		}
		
		String userName = null;
		String password = null;
		
		// Get the authorization header from the request
		String authorization = m_servletRequest.getHeader(REST_AUTHORIZATION);

		// A missing or blank header skips login and leaves userName and password null, which later
		// selects the session-secret check.
		if (!(authorization == null || authorization.trim().equals("")))
		{
			try
			{
				// Retrieve user credentials
				String decodedAuthorization = new String(Base64.decodeBase64(authorization.getBytes("utf-8")));
				// Everything before the first colon becomes the user name and everything after it
				// the password, so "u:a:b" gives user "u" and password "a:b". With no colon,
				// indexOf returns -1, substring(0, -1) throws, and the catch below answers not
				// authorized.
				userName = decodedAuthorization.substring(0, decodedAuthorization.indexOf(':'));
				password = decodedAuthorization.substring(decodedAuthorization.indexOf(':') + 1);
			
				if (LOGGER.isDebugEnabled())
				{
					LOGGER.debug("userName: " + userName);
				}
	
				// Log the user in
				LoginResource loginResource = new LoginResource(userName, password);
				loginResource.loginUser(m_servletRequest, m_servletResponse);				
			}
			catch (Exception e2)
			{
				// Login failed
				userName = null;
				password = null;				
				if (LOGGER.isDebugEnabled())
				{
					LOGGER.debug("Error performing login...", e2);
				}

				// Any failure in decoding or login ends the request here, so execution never
				// continues with partially set credentials.
				LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, LocaleInfo.getApplicationDefaultLocale()));
				return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()))).build();
			}
		}
		
	    // getSession(false) returns the existing session without creating one, and the user taken
	    // from it is tested for guest status.
	    if (JAASHelper.isUserGuest(JAASHelper.getUser(m_servletRequest.getSession(false))))
		{
			return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()))).build();
		}

		// The portal context built here is shared by the UUID lookup and by whichever resource
		// handles the service.
		EbiPortalContext pContext = EboFactory.createPortalContext(m_servletRequest, m_servletResponse, m_servletContext);
		
		// If username and password was retrieved, then the verification has been already performed.
		if ((userName == null) && (password == null))
		{
			// Get the session secret header from the request
			String uuid = m_servletRequest.getHeader(REST_SESSION_SECRET);
			
			// Reached only when no credentials header was sent, because a failed header login has
			// already returned and a successful one skips this block.
			try
			{
				String userUUID = EboDirectoryHelper.getUserUUID(pContext);
								
				// Reject the request unless the secret matches the user's UUID
				if (uuid == null || !uuid.equals(userUUID))
				{
					LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, LocaleInfo.getApplicationDefaultLocale()));
					return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()))).build();
				}
			}
			catch (EboUnrecoverableSystemException e2)
			{
				// A directory failure while fetching the UUID gets its own message rather than the
				// not-authorized one.
				LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.ERROR_GETTING_USER_UUID, LocaleInfo.getApplicationDefaultLocale()));
				return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.ERROR_GETTING_USER_UUID, m_servletRequest.getLocale()))).build();
			}
		}		
		
		// getSession(true) creates a session if needed. The isAdmin value is only tested when the
		// DNs differ, because && stops at a match.
		String isAdmin = (String)m_servletRequest.getSession(true).getAttribute("isAdmin");
		try
		{
			// Both DNs are escaped and compared with LDAPDN.equals, so a user may act on their own
			// DN, while a different DN passes only when isAdmin is the string "true". A DN that
			// cannot be parsed raises IllegalArgumentException, which the catch answers with the
			// same not-logged-in message.
			if (!LDAPDN.equals(EboJndiLdapUtility.escapeName(userDN), EboJndiLdapUtility.escapeName(JAASHelper.getUser(m_servletRequest.getSession(false)).getName())) && (!isAdmin.equals(TRUE)))
			{
				LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, LocaleInfo.getApplicationDefaultLocale()));
				return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, m_servletRequest.getLocale()))).build();
			}
		}
		catch (IllegalArgumentException error)
		{
			LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, LocaleInfo.getApplicationDefaultLocale()));
			return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, m_servletRequest.getLocale()))).build();
		}
		
		// Each branch creates a fresh resource with the portal context and request locale. Only
		// the locale branch also receives the decoded DN, and only the password branch receives
		// the iChain flag.
		if (service.equals(HINT_SERVICE))
		{
			return Response.ok(new HintResource(pContext, m_servletRequest.getLocale()).getHintResourceAsJSON()).build();
		}
		else if (service.equals(LOCALE_SERVICE))
		{
			return Response.ok(new LocaleResource(pContext, userDN, m_servletRequest.getLocale()).getUserLocaleResourceAsJSON()).build();
		}
		else if (service.equals(POLICY_SERVICE))
		{
			return Response.ok(new PolicyResource(pContext, m_servletRequest.getLocale()).getUserPolicyResourceAsJSON()).build();
		}
		else if (service.equals(PASSWORD_SERVICE))
		{
			return Response.ok(new PasswordResource(pContext, m_servletRequest.getLocale(), iChain).getUserPasswordResourceAsJSON()).build();
		}
		else if (service.equals(CHALLENGE_RESPONSE_SERVICE))
		{
			return Response.ok(new ChallengeResponseResource(pContext, m_servletRequest.getLocale()).getChallengeResponseResourceAsJSON()).build();
		}
		else if (service.equals(PASSWORD_SYNC_STATUS_SERVICE))
		{
			return Response.ok(new PasswordSyncStatusResource(pContext, m_servletRequest.getLocale()).getUserPasswordSyncStatusResourceAsJSON()).build();
		}
		
		// Reached when {service} matches no branch above.
		LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_FOUND, LocaleInfo.getApplicationDefaultLocale()));
		return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_FOUND, m_servletRequest.getLocale()))).build();
	}

	/**
	 * Write handler for form posts; it repeats the GET handler's checks in the same order, then
	 * hands formData to the matched resource. It has no policy branch, so a POST to policy gets
	 * the service-not-found message. A guest rejection is also logged here before the reply.
	 */
	@POST
	@Path ("/user/{userDN}/{service}")
	@Consumes (MediaType.APPLICATION_FORM_URLENCODED)
	@Produces (MediaType.APPLICATION_JSON)
	public Response processPasswordManagementResources(@PathParam("userDN") String userDN, @PathParam("service") String service, Form formData) throws JSONException
	{
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("processPasswordManagementResources POST");
		
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("userDN: " + userDN);
			LOGGER.debug("service: " + service);
		}
		
		// An expiry date in the past keeps the response from being cached.
		m_servletResponse.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		
		boolean iChain = PasswordHelper.isAccessManagerCookiePresent(m_servletRequest);		
		
		if (userDN == null || userDN.equals(""))
		{
			LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.USER_IS_NOT_PROVIDED, LocaleInfo.getApplicationDefaultLocale()));
			return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.USER_IS_NOT_PROVIDED, m_servletRequest.getLocale()))).build();
		}
		
		try
		{
			userDN = URLDecoder.decode(userDN, "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			LOGGER.debug(e1.getMessage(), e1);
		}
		
		String userName = null;
		String password = null;
		
		// Get the authorization header from the request
		String authorization = m_servletRequest.getHeader(REST_AUTHORIZATION);

		if (!(authorization == null || authorization.trim().equals("")))
		{
			try
			{
				// Retrieve user credentials
				String decodedAuthorization = new String(Base64.decodeBase64(authorization.getBytes("utf-8")));
				userName = decodedAuthorization.substring(0, decodedAuthorization.indexOf(':'));
				password = decodedAuthorization.substring(decodedAuthorization.indexOf(':') + 1);
			
				if (LOGGER.isDebugEnabled())
				{
					LOGGER.debug("userName: " + userName);
				}
	
				// Log the user in
				LoginResource loginResource = new LoginResource(userName, password);
				loginResource.loginUser(m_servletRequest, m_servletResponse);				
			}
			catch (Exception e2)
			{
				// Login failed
				userName = null;
				password = null;				
				if (LOGGER.isDebugEnabled())
				{
					LOGGER.debug("Error performing login...", e2);
				}

				LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, LocaleInfo.getApplicationDefaultLocale()));
				return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()))).build();
			}
		}
		
		if (JAASHelper.isUserGuest(JAASHelper.getUser(m_servletRequest.getSession(false))))
		{
			LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, LocaleInfo.getApplicationDefaultLocale()));
			return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()))).build();
		}

  		EbiPortalContext pContext = EboFactory.createPortalContext(m_servletRequest, m_servletResponse, m_servletContext);
		
		// If username and password was retrieved, then the verification has been already performed.
		if (userName == null && password == null)
		{
			// Get the session secret header from the request
			String uuid = m_servletRequest.getHeader(REST_SESSION_SECRET);
			
			try
			{
				String userUUID = EboDirectoryHelper.getUserUUID(pContext);
								
				// Reject the request unless the secret matches the user's UUID
				if (uuid == null || !uuid.equals(userUUID))
				{
					LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, LocaleInfo.getApplicationDefaultLocale()));
					return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()))).build();
				}
			}
			catch (EboUnrecoverableSystemException e2)
			{
				LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.ERROR_GETTING_USER_UUID, LocaleInfo.getApplicationDefaultLocale()));
				return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.ERROR_GETTING_USER_UUID, m_servletRequest.getLocale()))).build();
			}
		}		
			
		String isAdmin = (String)m_servletRequest.getSession(true).getAttribute("isAdmin");
		try
		{
			if (!LDAPDN.equals(EboJndiLdapUtility.escapeName(userDN), EboJndiLdapUtility.escapeName(JAASHelper.getUser(m_servletRequest.getSession(false)).getName())) && (!isAdmin.equals(TRUE)))
			{
				LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, LocaleInfo.getApplicationDefaultLocale()));
				return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, m_servletRequest.getLocale()))).build();
			}
		}
		catch (IllegalArgumentException error)
		{
			LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, LocaleInfo.getApplicationDefaultLocale()));
			return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_LOGGEDIN_USER, m_servletRequest.getLocale()))).build();
		}
			
		// formData is passed on unread; each resource's save or check method builds the JSON
		// result from it.
		if (service.equals(HINT_SERVICE))
		{
			return Response.ok(new HintResource(pContext, m_servletRequest.getLocale(), formData).savePasswordHint()).build();
		}
		else if (service.equals(LOCALE_SERVICE))
		{
			return Response.ok(new LocaleResource(pContext, userDN, m_servletRequest.getLocale(), formData).saveUserLocales()).build();
		}
		else if (service.equals(PASSWORD_SERVICE))
		{
			return Response.ok(new PasswordResource(pContext, m_servletRequest.getLocale(), formData, iChain).saveUserPassword()).build();
		}
		else if (service.equals(CHALLENGE_RESPONSE_SERVICE))
		{
			return Response.ok(new ChallengeResponseResource(pContext, m_servletRequest.getLocale(), formData).saveChallengeResponse()).build();
		}
		else if (service.equals(PASSWORD_SYNC_STATUS_SERVICE))
		{
			return Response.ok(new PasswordSyncStatusResource(pContext, m_servletRequest.getLocale(), formData).checkUserPasswordSyncStatus()).build();
		}
		
		LOGGER.error(LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_FOUND, LocaleInfo.getApplicationDefaultLocale()));
		return Response.ok().entity(buildJSONArray(MESSAGE, LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_FOUND, m_servletRequest.getLocale()))).build();
	}

	/**
	 * Wraps one key/value pair in a map inside a single-element JSON array, matching the
	 * array-of-maps shape PolicyResource returns. Every error reply therefore has the form
	 * [{"error_message": text}].
	 */
	@SuppressWarnings("unchecked")
	private JSONArray buildJSONArray(String key, String value)
	{
		Map<String, String> errorMessage = new HashMap<String, String>();
		errorMessage.put(key, value);
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(errorMessage);
		return jsonArray;
	}
}

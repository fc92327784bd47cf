/*
 * Exposes REST endpoints under /sso that read, save, enable, disable and delete SSO values by
 * handing the request to SSOAdminGetResource or SSOAdminSetResource. Each of the three
 * /user/{userDN}/{service} handlers runs the same gate in the same order. It rejects an empty
 * userDN and optionally logs in with credentials from the RESTAuthorization header. It then
 * requires a non-guest session user, requires the RESTSessionSecret header to match that user's
 * UUID when no header credentials were given, and requires the session attribute isAdmin to be
 * "true". Every refusal or failure surfaces as a JSONException whose message is localized from
 * ROARsrc in the request locale.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.common.auth.JAASHelper;
import com.sssw.fw.directory.client.EboDirectoryHelper;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;
import com.sssw.portal.factory.EboFactory;
import com.sun.jersey.api.representation.Form;


import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

/**
 * RESTful administrative web resource for accessing, modifying and deleting SSO values.
 * 
 * System Administrator is required in order access this resource.
 * 
 */
@Path("/sso")
public final class SSOAdminResource
{
   /**
    * JAX-RS injects these per-request context objects, and the handlers below read the request,
    * the response and the servlet context from them.
    */
   @Context
   UriInfo m_uriInfo;

   @Context
   HttpHeaders m_headers;

   @Context
   HttpServletRequest m_servletRequest;

   @Context
   HttpServletResponse m_servletResponse;

   @Context
   ServletConfig m_servletConfig;

   @Context
   ServletContext m_servletContext;

   private static final Logger LOGGER =
         Logger.getLogger(SSOAdminResource.class);

   /**
    * Only this exact string in the session's isAdmin attribute grants access, so "TRUE" or "yes"
    * is refused.
    */
   private static final String TRUE = "true";
   /**
    * Name of the request header whose value must equal the session user's UUID when no
    * RESTAuthorization credentials are sent.
    */
   private static final String REST_SESSION_SECRET = "RESTSessionSecret";
   /**
    * Name of the header carrying Base64 of "user:password". When it is present and not blank, the
    * handlers log in with it before any other check.
    */
   private static final String REST_AUTHORIZATION = "RESTAuthorization";
   /**
    * Form field naming the POST action. Its value is matched case-sensitively against the ACTION_
    * constants below.
    */
   private static final String ACTION_KEY = "action";
   /**
    * Default used when the form has no action field. It matches none of the other branches, so
    * such a request saves SSO values when the service segment is sso.
    */
   private static final String ACTION_POST = "POST";
   private static final String ACTION_DELETE = "DELETE";
   private static final String ACTION_ENABLE = "ENABLE";
   private static final String ACTION_DISABLE = "DISABLE";
   /**
    * The only service path segment the handlers accept; any other value ends in SERVICE_NOT_FOUND,
    * apart from the POST actions that do not check it.
    */
   private static final String SSO = "sso";

   /**
    * Gets the available services
    * 
    * @return - the uri to the sso management services
    */
   @GET
   @Produces(MediaType.TEXT_HTML)
   public String getSSOManagementServices()
   {
      // Returns the absolute URI of this request, so a client can discover the base path of the
      // SSO services.
      return m_uriInfo.getAbsolutePath().toString();
   }

   /**
    * Get the SSO values.
    * <p>
    * <code>RESTful</code> design: GET
    * <p>
    * URL: /sso/user/{USER_DN}/sso
    * <p>
    * Return type: JSON
    * 
    * 
    * @param userDN a {@link String}
    * @param service a {@link String}
    * @return - the sso values in a JSON array.
    * @throws JSONException
    */
   @Path("/user/{userDN}/{service}")
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   public JSONArray processGetSSOManagementResources(
         @PathParam(value = "userDN") String userDN,
         @PathParam(value = "service") String service) throws JSONException
   {

      // Rejects a missing or empty userDN before any authentication work. This handler does not
      // use the value in any other way.
      if (userDN == null || userDN.equals(""))
         throw new JSONException(
               LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.USER_IS_NOT_PROVIDED,
                     m_servletRequest.getLocale()));

      String userName = null;
      String password = null;

      // Credentials in this header take the place of the session-secret check further down.
      String authorization = m_servletRequest.getHeader(REST_AUTHORIZATION);

      if (authorization != null && !authorization.trim().equals(""))
      {
         try
         {
            // The decoded text splits at the first colon, so "admin:pa:ss" gives user "admin" and
            // password "pa:ss". With no colon, substring(0, -1) throws, and the catch below turns
            // that into SERVICE_NOT_AUTHORIZED.
            final String decodedAuthorization =
                  new String(Base64.decodeBase64(authorization
                        .getBytes("utf-8")));

            userName =
                  decodedAuthorization.substring(0,
                        decodedAuthorization.indexOf(':'));
            password =
                  decodedAuthorization.substring(decodedAuthorization
                        .indexOf(':') + 1);

            if (LOGGER.isDebugEnabled())
            {
               LOGGER.debug("userName: " + userName);
            }
            // The login runs before the guest check, so whatever it does to the session is what
            // that check sees.
            LoginResource loginResource = new LoginResource(userName, password);
            loginResource.loginUser(m_servletRequest, m_servletResponse);
         }
         catch (Exception e)
         {
            // Any exception from decoding, splitting or logging in ends the request here with
            // SERVICE_NOT_AUTHORIZED, and the details go only to the debug log.
            userName = password = null;
            LOGGER.debug("Error performing login...", e);
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                        ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()));
         }
      }

      // getSession(false) reads the existing session without creating one. A guest user drops to
      // the final else and gets SERVICE_NOT_AUTHORIZED.
      if (!JAASHelper.isUserGuest(JAASHelper.getUser(m_servletRequest.getSession(false))))
      {
         // The portal context is used only to look up the current user's UUID for the
         // session-secret check.
         final EbiPortalContext pContext =
               EboFactory.createPortalContext(m_servletRequest,
                     m_servletResponse, m_servletContext);

         // Both stay null only when no RESTAuthorization header was sent, because a successful
         // split sets both. In that case the caller must prove the session with RESTSessionSecret.
         if (userName == null && password == null)
         {
            final String uuid =
                  m_servletRequest.getHeader(REST_SESSION_SECRET);

            try
            {
               final String userUUID = EboDirectoryHelper.getUserUUID(pContext);
               // A missing header is refused, and so is any value that differs from the directory
               // UUID, such as a secret taken from another user's session.
               if (uuid == null || !uuid.equals(userUUID))
               {
                  throw new JSONException(
                        LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                              ROARsrc.SERVICE_NOT_AUTHORIZED,
                              m_servletRequest.getLocale()));
               }
            }
            catch (EboUnrecoverableSystemException e)
            {
               // A failed UUID lookup is reported separately as ERROR_GETTING_USER_UUID rather
               // than as an authorization refusal.
               throw new JSONException(
                     LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                           ROARsrc.ERROR_GETTING_USER_UUID,
                           m_servletRequest.getLocale()));
            }
         }

         // The admin flag is read from the session as a String and compared with TRUE using
         // equals.
         final String isAdmin =
               (String) m_servletRequest.getSession(true).getAttribute(
                     "isAdmin");

         if (!isAdmin.equals(TRUE))
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_AUTHORIZED_USER,
                        m_servletRequest.getLocale()));

         // Only the sso service is served. SSOAdminGetResource, built with the request locale,
         // produces the returned array.
         if (service.equals(SSO))
         {
            final SSOAdminGetResource sso =
                  new SSOAdminGetResource(m_servletRequest.getLocale());

            return sso.getSSOValues();
         }
         else
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_FOUND,
                        m_servletRequest.getLocale()));
      }
      else
         throw new JSONException(
               LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                     ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()));
   }

   /**
    * Processes post operations for managing sso values. SSO values can be
    * enabled or disabled but not both at the same time. Optionally SSO values
    * can be deleted.
    * <p>
    * <code>RESTful</code> example: POST or DELETE
    * <p>
    * URL: /sso/user/{USER_DN}/sso
    * <p>
    * Return type: JSON
    * 
    * @param userDN a {@link String}
    * @param service a {@link String}
    * @param formData a {@link Form}
    * @return - the result in a JSON array
    * @throws JSONException
    */
   @Path("/user/{userDN}/{service}")
   @POST
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   public JSONArray processPostSSOManagementResources(
         @PathParam(value = "userDN") String userDN,
         @PathParam(value = "service") String service, Form formData)
         throws JSONException
   {
      LOGGER.trace("processPasswordManagementResources POST");

      if (LOGGER.isDebugEnabled())
      {
         LOGGER.debug("userDN: " + userDN);
         LOGGER.debug("service: " + service);
      }

      // Same userDN guard as the GET handler; here the value is only logged.
      if (userDN == null || userDN.equals(""))
         throw new JSONException(
               LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.USER_IS_NOT_PROVIDED,
                     m_servletRequest.getLocale()));

      // action keeps its POST default unless the form sends an action field, and then only the
      // first value counts. For example, action=ENABLE&action=DELETE is treated as ENABLE.
      String action = ACTION_POST;

      if (formData.get(ACTION_KEY) != null)
      {
         action = formData.get(ACTION_KEY).get(0);
      }

      String userName = null;
      String password = null;

      final String authorization =
            m_servletRequest.getHeader(REST_AUTHORIZATION);

      // Same header login as the GET handler, including the first-colon split and the mapping of
      // any failure to SERVICE_NOT_AUTHORIZED.
      if (authorization != null && !authorization.trim().equals(""))
      {
         try
         {
            final String decodedAuthorization =
                  new String(Base64.decodeBase64(authorization
                        .getBytes("utf-8")));

            userName =
                  decodedAuthorization.substring(0,
                        decodedAuthorization.indexOf(':'));
            password =
                  decodedAuthorization.substring(decodedAuthorization
                        .indexOf(':') + 1);

            if (LOGGER.isDebugEnabled())
            {
               LOGGER.debug("userName: " + userName);
            }
            // The login runs before the guest check, so its effect on the session is what that
            // check sees.
            final LoginResource loginResource = new LoginResource(userName,
                  password);
            loginResource.loginUser(m_servletRequest, m_servletResponse);
         }
         catch (Exception e)
         {
            userName = password = null;
            LOGGER.debug("Error performing login...", e);
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                        ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()));
         }
      }

      if (!JAASHelper.isUserGuest(JAASHelper.getUser(m_servletRequest.getSession(false))))
      {
         final EbiPortalContext pContext =
               EboFactory.createPortalContext(m_servletRequest,
                     m_servletResponse, m_servletContext);

         if (userName == null && password == null)
         {
            final String uuid =
                  m_servletRequest.getHeader(REST_SESSION_SECRET);

            try
            {
               // When no credentials were sent, a matching UUID is the only proof that the caller
               // owns this session.
               final String userUUID = EboDirectoryHelper.getUserUUID(pContext);
               if (uuid == null || !uuid.equals(userUUID))
               {
                  throw new JSONException(
                        LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                              ROARsrc.SERVICE_NOT_AUTHORIZED,
                              m_servletRequest.getLocale()));
               }
            }
            catch (EboUnrecoverableSystemException e)
            {
               throw new JSONException(
                     LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                           ROARsrc.ERROR_GETTING_USER_UUID,
                           m_servletRequest.getLocale()));
            }
         }

         // Same admin gate as GET: only the exact string "true" in the session passes.
         final String isAdmin =
               (String) m_servletRequest.getSession(true).getAttribute(
                     "isAdmin");

         if (!isAdmin.equals(TRUE))
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_AUTHORIZED_USER,
                        m_servletRequest.getLocale()));

         // Dispatch checks the action before the service segment, so DELETE, ENABLE and DISABLE
         // run for any service value; only the default save path requires sso. Matching is
         // case-sensitive, so action=delete with service sso falls through to saveSSO.
         if (action != null && action.equals(ACTION_DELETE))
         {
            // Each branch builds a fresh SSOAdminSetResource from the request locale and the full
            // form, including the action field itself.
            final SSOAdminSetResource ssoSet =
                  new SSOAdminSetResource(m_servletRequest.getLocale(),
                        formData);
            return ssoSet.deleteFilter();
         }
         else if (action != null
               && (action.equals(ACTION_ENABLE) || action
                     .equals(ACTION_DISABLE)))
         {
            final SSOAdminSetResource ssoSet =
               new SSOAdminSetResource(m_servletRequest.getLocale(),
                     formData);
            // ENABLE and DISABLE reach the same method. The only thing that tells them apart is
            // the action value still present in formData.
            return ssoSet.enableDisableFilter();
         }
         else if (service.equals(SSO))
         {
            final SSOAdminSetResource ssoSet =
                  new SSOAdminSetResource(m_servletRequest.getLocale(),
                        formData);
            // Reached for the default POST action, or for any unrecognized action, when the
            // service is sso.
            return ssoSet.saveSSO();
         }
         else
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_FOUND,
                        m_servletRequest.getLocale()));
      }
      else
         throw new JSONException(
               LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                     ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()));
   }

   /**
    * Deletes the custom filter SSO value.
    * <p>
    * <code>RESTful</code> example: DELETE
     * <p>
    * URL: /sso/user/{USER_DN}/sso
    * <p>
    * Return type: JSON
    * 
    * 
    * @param userDN a {@link String}
    * @param service a {@link String}
    * @param formData a {@link Form}
    * @return - the result in a JSON array.
    * @throws JSONException
    */
   @Path("/user/{userDN}/{service}")
   @DELETE
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   public JSONArray processDeleteSSOManagementResources(
         @PathParam(value = "userDN") String userDN,
         @PathParam(value = "service") String service, Form formData)
         throws JSONException
   {
      LOGGER.trace("processPasswordManagementResources @DELETE");

      if (LOGGER.isDebugEnabled())
      {
         LOGGER.debug("userDN: " + userDN);
         LOGGER.debug("service: " + service);
      }

      // This DELETE handler runs the same check sequence as POST and GET. It never reads an action
      // field and always maps to deleteFilter when the service is sso.
      if (userDN == null || userDN.equals(""))
         throw new JSONException(
               LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.USER_IS_NOT_PROVIDED,
                     m_servletRequest.getLocale()));

      String userName = null;
      String password = null;

      final String authorization =
            m_servletRequest.getHeader(REST_AUTHORIZATION);

      // The header login and the session-secret check work the same way as in the GET handler.
      if (authorization != null && !authorization.trim().equals(""))
      {
         try
         {
            final String decodedAuthorization =
                  new String(Base64.decodeBase64(authorization
                        .getBytes("utf-8")));

            userName =
                  decodedAuthorization.substring(0,
                        decodedAuthorization.indexOf(':'));
            password =
                  decodedAuthorization.substring(decodedAuthorization
                        .indexOf(':') + 1);

            if (LOGGER.isDebugEnabled())
            {
               LOGGER.debug("userName: " + userName);
            }
            final LoginResource loginResource = new LoginResource(userName,
                  password);
            loginResource.loginUser(m_servletRequest, m_servletResponse);
         }
         catch (Exception e)
         {
            userName = password = null;
            LOGGER.debug("Error performing login...", e);
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                        ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()));
         }
      }

      if (!JAASHelper.isUserGuest(JAASHelper.getUser(m_servletRequest.getSession(false))))
      {
         final EbiPortalContext pContext =
               EboFactory.createPortalContext(m_servletRequest,
                     m_servletResponse, m_servletContext);

         if (userName == null && password == null)
         {
            final String uuid =
                  m_servletRequest.getHeader(REST_SESSION_SECRET);

            try
            {
               final String userUUID = EboDirectoryHelper.getUserUUID(pContext);
               if (uuid == null || !uuid.equals(userUUID))
               {
                  throw new JSONException(
                        LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                              ROARsrc.SERVICE_NOT_AUTHORIZED,
                              m_servletRequest.getLocale()));
               }
            }
            catch (EboUnrecoverableSystemException e)
            {
               throw new JSONException(
                     LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                           ROARsrc.ERROR_GETTING_USER_UUID,
                           m_servletRequest.getLocale()));
            }
         }

         final String isAdmin =
               (String) m_servletRequest.getSession(true).getAttribute(
                     "isAdmin");

         if (!isAdmin.equals(TRUE))
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.NOT_AUTHORIZED_USER,
                        m_servletRequest.getLocale()));

         // Unlike the POST DELETE action, this path checks the service segment before deleting, so
         // /user/{userDN}/other gets SERVICE_NOT_FOUND.
         if (service.equals(SSO))
         {
            final SSOAdminSetResource ssoSet =
                  new SSOAdminSetResource(m_servletRequest.getLocale(),
                        formData);
            return ssoSet.deleteFilter();
         }
         else
            throw new JSONException(
                  LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.SERVICE_NOT_FOUND,
                        m_servletRequest.getLocale()));
      }
      else
         throw new JSONException(
               LocalizationHelper.getString(ROARsrc.BUNDLE_ID,
                     ROARsrc.SERVICE_NOT_AUTHORIZED, m_servletRequest.getLocale()));
   }

}

/*
 * Offers small REST utilities under /util: the base path itself, and the UUID of the user tied to
 * the current request's portal context. The UUID from /util/uuid comes from the same
 * EboDirectoryHelper lookup that SSOAdminResource compares with its RESTSessionSecret header. A
 * client can therefore fetch the value here and send it back there.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.sssw.fw.directory.client.EboDirectoryHelper;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;
import com.sssw.portal.factory.EboFactory;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;

@Path("/util")
/**
 * 
 * This class is responsible for performing various utility services.
 */
public final class UtilResources
{
   /**
    * Injected per request by JAX-RS. getUUID uses the request, the response and the servlet
    * context.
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

   private static final Logger LOGGER = Logger
         .getLogger(UtilResources.class);

   /**
    * Gets the available services
    * 
    * @return - the uri to the utility services
    */
   @GET
   @Produces(MediaType.TEXT_HTML)
   public String getUtilServices()
   {
      // Returns this request's absolute URI as the service listing.
      return m_uriInfo.getAbsolutePath().toString();
   }

   /**
    * Gets the UUID of the logged-in user.
    * <p>
    * <code>RESTful</code> example: GET
    * <p>
    * URL: /util/uuid
    * <p>
    * Return type: UUID
    * 
    * @return - the UUID
    * @throws JSONException
    */
   @Path("/uuid")
   @GET
   @Produces(MediaType.TEXT_PLAIN)
   public String getUUID() throws JSONException
   {
      LOGGER.trace("getUUID");

      // An Expires value long in the past marks the response as stale at once, so caches should
      // not serve one user's UUID to a later request.
      m_servletResponse.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

      final EbiPortalContext pContext =
            EboFactory.createPortalContext(m_servletRequest, m_servletResponse,
                  m_servletContext);

      try
      {
         // No login or admin check happens here, and the result is whichever user the portal
         // context resolves for this request.
         return EboDirectoryHelper.getUserUUID(pContext);
      }
      catch (EboUnrecoverableSystemException e)
      {
         // A failed lookup becomes a JSONException carrying the ERROR_GETTING_USER_UUID text in
         // the request locale.
         throw new JSONException(
               LocalizationHelper.getString(ROARsrc.BUNDLE_ID, ROARsrc.ERROR_GETTING_USER_UUID,
                     m_servletRequest.getLocale()));
      }
   }
}

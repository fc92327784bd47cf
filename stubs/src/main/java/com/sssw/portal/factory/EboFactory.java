/*
 * Stand-in for the maker's EboFactory (com.sssw.portal.factory), written for this project's build.
 * Not the real code.
 */
package com.sssw.portal.factory;

import com.sssw.portal.api.EbiPortalContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Creates portal objects.
 */
public final class EboFactory
{
    /**
     * No instances.
     */
    private EboFactory()
    {
    }

    /**
     * Creates the portal context of a request.
     *
     * @param request
     *            the request
     * @param response
     *            the response
     * @param context
     *            the servlet context
     * @return the portal context, which hands back the request
     */
    public static EbiPortalContext createPortalContext(final HttpServletRequest request,
        final HttpServletResponse response, final ServletContext context)
    {
        return new EbiPortalContext()
        {
            public HttpServletRequest getHttpServletRequest()
            {
                return request;
            }
        };
    }
}

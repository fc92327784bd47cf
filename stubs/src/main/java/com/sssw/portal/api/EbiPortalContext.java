/*
 * Stand-in for the maker's EbiPortalContext (com.sssw.portal.api), written for this project's
 * build. Not the real code: the portal's context of one request, reduced to the request.
 */
package com.sssw.portal.api;

import javax.servlet.http.HttpServletRequest;

/**
 * The portal's context of one request.
 */
public interface EbiPortalContext
{
    /**
     * @return the request
     */
    HttpServletRequest getHttpServletRequest();
}

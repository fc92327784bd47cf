/*
 * Wraps the inherited forgot-password service so that each operation writes a trace line and then
 * delegates unchanged to the superclass. It adds getUserPasswordHint(), which exposes the
 * inherited getPasswordHint() under a public final name; the hint screen calls it. The class holds
 * no state of its own, so an instance made with the no-argument constructor serves any call.
 */
package com.novell.roa.resources;

import com.novell.pwdmgt.api.ForgotPasswordException;
import com.novell.pwdmgt.service.ForgotService;
import com.novell.security.nmas.mgmt.NMASPwdException;
import com.novell.security.nmas.mgmt.NMASPwdMgr;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.exception.EboDataException;
import com.sssw.fw.exception.EboSecurityException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;

import java.io.IOException;
import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class ForgotResource extends ForgotService
{

	private static final Logger LOGGER = LogFactory.getLogger(ForgotResource.class);

	public ForgotResource()
	{
	}

	@Override
	public String[] processUser(HttpServletRequest request,
			HttpServletResponse response, String dn)
			throws NamingException, EboUnrecoverableSystemException, ForgotPasswordException,
			EboSecurityException, EboDataException, TransformerException, SAXException,
			NMASPwdException, IOException, VirtualDataException
	{
		// The level check skips the logger call when trace is off; every method here follows the
		// same guard-then-delegate pattern.
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Processing User");
		}
		return super.processUser(request, response, dn);
	}

	@Override
	public final Document getForgottenAction(HttpServletRequest request,
			String dn) throws ForgotPasswordException,
			VirtualDataException, NamingException, NMASPwdException,
			EboUnrecoverableSystemException, IOException, SAXException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Getting ForgottenAction");
		}
		return super.getForgottenAction(request, dn);
	}

	/**
	 * Returns whatever getPasswordHint yields for the request and user DN, passing on its
	 * exceptions without catching them.
	 */
	public final String getUserPasswordHint(HttpServletRequest request,
			String dn) throws ForgotPasswordException, VirtualDataException,
			NamingException, NMASPwdException, EboUnrecoverableSystemException, IOException,
			SAXException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Getting UserPasswordHint");
		}
		return super.getPasswordHint(request, dn);
	}

	/**
	 * Marked final like getForgottenAction, so no subclass can change these two overrides.
	 */
	@Override
	public final Document processLoginState(HttpServletRequest request)
			throws ForgotPasswordException, EboDataException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("ProcessLoginState");
		}
		return super.processLoginState(request);
	}

	@Override
	public void sendEmail(HttpServletRequest request,
			HttpServletResponse response,
			String sTemplateName, Map<String, String> hEmailData,
			String dn,
			boolean bAuthenticated)
			throws ForgotPasswordException, EboUnrecoverableSystemException, NamingException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("sendEmail");
		}
		// Arguments pass through as given, including the authenticated flag and the email data
		// map.
		super.sendEmail(request, response, sTemplateName, hEmailData, dn, bAuthenticated);
	}

	@Override
	public void changePassword(String dn,
			String newPassword,
			String confirmedPassword, NMASPwdMgr nmasPwdMgr,
			HttpServletRequest request) throws ForgotPasswordException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("changePassword");
		}
		super.changePassword(dn, newPassword, confirmedPassword, nmasPwdMgr, request);
	}
}

/*
 * Serves the challenge-question screen as JSON. It reads the stored questions and saves the
 * submitted answers, both through the inherited challenge-response service.
 * saveChallengeResponse() turns the posted form fields into Challenge objects and saves them as
 * one list. getChallengeResponseResourceAsJSON() returns the configuration flags, the questions
 * grouped by category and the grace-login status in a five-slot array. Each instance is built per
 * request with a portal context and locale, and the form data is needed only for saving.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.pwdmgt.api.ChallengeResponseException;
import com.novell.pwdmgt.resource.ChallengeRespRsrc;
import com.novell.pwdmgt.service.Challenge;
import com.novell.pwdmgt.service.ChallengeResponseService;
import com.novell.pwdmgt.util.PasswordMgtUtil;
import com.novell.security.nmas.mgmt.NMASChallengeResponseException;
import com.novell.security.nmas.mgmt.NMASPwdException;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;
import com.sun.jersey.api.representation.Form;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.naming.NamingException;
import javax.xml.transform.TransformerException;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.xml.sax.SAXException;

public final class ChallengeResponseResource extends ChallengeResponseService
{

	private static final Logger LOGGER = LogFactory.getLogger(ChallengeResponseResource.class);

	private static final String SUCCESS_MESSAGE_KEY = "success_message";
	private static final String ERROR_MESSAGE_KEY = "error_message";
	private static final String HAVE_STORED_CHALLENGES_KEY = "have_stored_challenges";
	private static final String USE_MASK_KEY = "use_mask";
	private static final String QUESTION_SEQ = "_question";
	private static final String ANSWER_SEQ = "_answer";
	private static final String FORM_SEQ = "_from_seq";
	private static final String USE_GRACE_LOGIN_KEY = "use_grace_login";
	private static final String GRACE_LOGIN_REMAINING_KEY = "grace_login_remaining";

	/**
	 * Set only by the three-argument constructor, so saveChallengeResponse() must run on an
	 * instance built that way; otherwise the keySet() call fails on null.
	 */
	private Form m_formData;
	private Locale m_locale;
	private EbiPortalContext m_pContext;

	public ChallengeResponseResource()
	{
	}

	protected ChallengeResponseResource(EbiPortalContext pContext, Locale locale)
	{
		this.m_pContext = pContext;
		this.m_locale = locale;
	}

	protected ChallengeResponseResource(EbiPortalContext pContext, Locale locale, Form formData)
	{
		this.m_pContext = pContext;
		this.m_locale = locale;
		this.m_formData = formData;
	}

	/**
	 * Collects every submitted question with its answer and form order, saves them in one call,
	 * and reports the outcome as a localized message rather than throwing.
	 */
	protected JSONArray saveChallengeResponse() throws JSONException
	{
		JSONArray actionResults = new JSONArray();
		String question = "", answer = "";
		String formSeq = "";
		String seq = "";
		Map<String, String> mMessages = new HashMap<String, String>();
		Challenge challenge = null;

		ArrayList<Challenge> challengeResponses = new ArrayList<Challenge>();

		// A question field's key also yields its sequence suffix, which finds the matching fields:
		// for key "_question3", seq is "3", so the answer is read from "_answer3" and the form
		// order from "_from_seq3".
		for (String key : m_formData.keySet())
		{
			if (key.indexOf(QUESTION_SEQ) != -1)
			{
				seq = key.substring(QUESTION_SEQ.length());
				question = m_formData.getFirst(key);
				// getFirst returns null when the matching answer or form-order field was not
				// posted, and that null is stored on the Challenge unchanged.
				answer = m_formData.getFirst(ANSWER_SEQ + seq);
				formSeq = m_formData.getFirst(FORM_SEQ + seq);
				challenge = new Challenge();
				challenge.setSeq(seq);
				challenge.setFormOrder(formSeq);
				challenge.setChallengeQuestion(question);
				challenge.setChallengeAnswer(answer);
				challengeResponses.add(challenge);

			}
		}

		try
		{
			// If no key contained the question marker, an empty list is passed on.
			saveChallengeResponse(m_pContext, challengeResponses, m_locale);
			mMessages.put(SUCCESS_MESSAGE_KEY,
					LocalizationHelper.getString(ChallengeRespRsrc.BUNDLE_ID,
							ChallengeRespRsrc.SUCCESSFUL_SAVE, m_locale));
		}
		catch (ChallengeResponseException cre)
		{
			// Challenge-response failures carry their own localized text; every other failure
			// falls through to a generic save-error message.
			LOGGER.error(cre);
			mMessages.put(ERROR_MESSAGE_KEY, cre.getLocalizedMessage(m_locale));
		}
		catch (Exception e)
		{
			LOGGER.error(ChallengeRespRsrc.BUNDLE_ID, ChallengeRespRsrc.ERROR_ON_SAVE, e);
			mMessages.put(ERROR_MESSAGE_KEY, LocalizationHelper.getString(
					ChallengeRespRsrc.BUNDLE_ID, ChallengeRespRsrc.ERROR_ON_SAVE, m_locale));
		}

		// Slot 0 always holds one map with either the success key or the error key.
		actionResults.put(0, mMessages);

		return actionResults;
	}

	/**
	 * Builds a fixed-position array: 0 messages, 1 configuration flags, 2 admin questions, 3 user
	 * questions, 4 grace-login info. A failure at any step skips the remaining steps, but all five
	 * slots are still filled, with any maps left unfilled sent empty.
	 */
	protected JSONArray getChallengeResponseResourceAsJSON() throws JSONException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Getting HintResourceAsJSON");
		}

		JSONArray userChallengeResponseResources = new JSONArray();
		Map<String, String> mMessages = new HashMap<String, String>();
		Map<String, String> mConfiguration = new HashMap<String, String>();
		Map<String, String> mAdminChallengeQuestions = new TreeMap<String, String>();
		Map<String, String> mUserChallengeQuestions = new TreeMap<String, String>();
		Map<String, String> graceLoginInfo = new HashMap<String, String>();

		try
		{
			List<Challenge> lChallenges = getChallenges(m_pContext, m_locale);
			Collections.sort(lChallenges, new PasswordMgtUtil.SortChallengeByCategory());

			// These flags are read only after getChallenges has returned without throwing.
			mConfiguration.put(HAVE_STORED_CHALLENGES_KEY,
					String.valueOf(getHaveStoredChallenges()));
			mConfiguration.put(USE_MASK_KEY, String.valueOf(getMasked()));

			for (Challenge challenge : lChallenges)
			{
				// The category match is exact and case-sensitive, and a challenge in any other
				// category is left out. Both maps are TreeMaps keyed by seq as text, so "10" sorts
				// before "2".
				if (challenge.getQuestionCategory().equals("Admin"))
				{
					mAdminChallengeQuestions.put(challenge.getSeq(),
							challenge.getChallengeQuestion());
				}
				else if (challenge.getQuestionCategory().equals("User"))
				{
					mUserChallengeQuestions.put(challenge.getSeq(),
							challenge.getChallengeQuestion());
				}
			}
			// A new LoginResource is made for each call to read the grace-login state from the
			// same portal context.
			LoginResource loginResource = new LoginResource();
			graceLoginInfo.put(USE_GRACE_LOGIN_KEY,
					String.valueOf(loginResource.isUsingGraceLogin(m_pContext)));
			graceLoginInfo.put(GRACE_LOGIN_REMAINING_KEY,
					String.valueOf(loginResource.getGraceLoginRemaining(m_pContext)));

		}
		catch (ChallengeResponseException cre)
		{
			// An expected challenge-response failure is logged only at trace level, while other
			// failures are logged as errors with a generic message.
			LOGGER.trace(cre);
			mMessages.put(ERROR_MESSAGE_KEY, cre.getLocalizedMessage(m_locale));
		}
		catch (Exception ex)
		{
			LOGGER.error(ChallengeRespRsrc.BUNDLE_ID, ChallengeRespRsrc.CHALLENGE_ERROR, ex);

			mMessages.put(ERROR_MESSAGE_KEY, LocalizationHelper.getString(
					ChallengeRespRsrc.BUNDLE_ID, ChallengeRespRsrc.CHALLENGE_ERROR, m_locale));
		}

		userChallengeResponseResources.put(0, mMessages);

		userChallengeResponseResources.put(1, mConfiguration);

		userChallengeResponseResources.put(2, mAdminChallengeQuestions);
		userChallengeResponseResources.put(3, mUserChallengeQuestions);

		userChallengeResponseResources.put(4, graceLoginInfo);

		return userChallengeResponseResources;
	}

	/**
	 * Both overrides delegate to the superclass unchanged.
	 */
	@Override
	public List<Challenge> getChallenges(EbiPortalContext pContext, Locale locale)
			throws ChallengeResponseException, NamingException, EboUnrecoverableSystemException,
			IOException, VirtualDataException, SAXException, TransformerException,
			NMASChallengeResponseException
	{
		return super.getChallenges(pContext, locale);
	}

	@Override
	public void saveChallengeResponse(EbiPortalContext pContext, List<Challenge> challenges,
			Locale locale) throws ChallengeResponseException, NamingException,
			EboUnrecoverableSystemException, IOException, VirtualDataException, SAXException,
			TransformerException, NMASChallengeResponseException, NMASPwdException
	{
		super.saveChallengeResponse(pContext, challenges, locale);
	}
}

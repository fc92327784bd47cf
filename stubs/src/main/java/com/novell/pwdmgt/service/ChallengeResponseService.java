/*
 * Stand-in for the maker's ChallengeResponseService (com.novell.pwdmgt.service), written for this
 * project's build. Not the real code: the questions come from the password policy and the answers
 * are kept in the signed-in user's record in the in-memory Directory.
 */
package com.novell.pwdmgt.service;

import com.novell.pwdmgt.api.ChallengeResponseException;
import com.novell.pwdmgt.resource.ChallengeRespRsrc;
import com.novell.pwdmgt.util.PasswordHelper;
import com.novell.security.nmas.mgmt.NMASChallengeResponseException;
import com.novell.security.nmas.mgmt.NMASPwdException;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingException;
import javax.xml.transform.TransformerException;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Reads the challenge questions and saves the signed-in user's answers.
 */
public class ChallengeResponseService
{
    /**
     * Whether the user of the last getChallenges has stored answers.
     */
    private boolean m_haveStoredChallenges;

    /**
     * Whether the policy of the last getChallenges masks answers.
     */
    private boolean m_masked;

    /**
     * Gets the policy's questions (category "Admin") and the user's own stored questions
     * (category "User"), numbered from 1.
     *
     * @param pContext
     *            the portal context
     * @param locale
     *            the locale
     * @return the questions
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws ChallengeResponseException
     *             not thrown here, nor the others
     */
    public List<Challenge> getChallenges(final EbiPortalContext pContext, final Locale locale)
        throws ChallengeResponseException, NamingException, EboUnrecoverableSystemException,
        IOException, VirtualDataException, SAXException, TransformerException,
        NMASChallengeResponseException
    {
        final JSONObject user = PasswordHelper.getUserRecord(pContext);
        final JSONObject policy = Directory.getInstance().getPolicy();
        final List<String> adminQuestions = adminQuestions(policy);
        final List<Challenge> challenges = new ArrayList<Challenge>();
        for (final String question : adminQuestions)
        {
            challenges.add(challenge(challenges.size() + 1, "Admin", question));
        }
        final JSONArray stored = user.optJSONArray("challenges");
        for (int i = 0; stored != null && i < stored.length(); i++)
        {
            final String question = stored.optJSONObject(i).optString("question");
            if (!adminQuestions.contains(question))
            {
                challenges.add(challenge(challenges.size() + 1, "User", question));
            }
        }
        m_haveStoredChallenges = stored != null && stored.length() > 0;
        m_masked = policy.optBoolean("maskAnswers");
        return challenges;
    }

    /**
     * @return whether the user of the last getChallenges has stored answers
     */
    public boolean getHaveStoredChallenges()
    {
        return m_haveStoredChallenges;
    }

    /**
     * @return whether the policy of the last getChallenges masks answers
     */
    public boolean getMasked()
    {
        return m_masked;
    }

    /**
     * Stores the signed-in user's answers in place of those stored before. Questions that are not
     * the policy's are the user's own.
     *
     * @param pContext
     *            the portal context
     * @param challenges
     *            the questions and answers
     * @param locale
     *            the locale
     * @throws ChallengeResponseException
     *             if an answer is missing or empty, or a question of the policy is not answered
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws IOException
     *             not thrown here, nor the others
     */
    public void saveChallengeResponse(final EbiPortalContext pContext,
        final List<Challenge> challenges, final Locale locale)
        throws ChallengeResponseException, NamingException, EboUnrecoverableSystemException,
        IOException, VirtualDataException, SAXException, TransformerException,
        NMASChallengeResponseException, NMASPwdException
    {
        final JSONObject user = PasswordHelper.getUserRecord(pContext);
        final List<String> answered = new ArrayList<String>();
        final JSONArray stored = new JSONArray();
        for (final Challenge challenge : challenges)
        {
            final String answer = challenge.getChallengeAnswer();
            if (answer == null || answer.trim().length() == 0)
            {
                throw new ChallengeResponseException(ChallengeRespRsrc.BUNDLE_ID,
                    ChallengeRespRsrc.ANSWER_MISSING, challenge.getChallengeQuestion());
            }
            final Map<String, String> entry = new HashMap<String, String>();
            entry.put("question", challenge.getChallengeQuestion());
            entry.put("answer", answer);
            stored.put(entry);
            answered.add(challenge.getChallengeQuestion());
        }
        for (final String question : adminQuestions(Directory.getInstance().getPolicy()))
        {
            if (!answered.contains(question))
            {
                throw new ChallengeResponseException(ChallengeRespRsrc.BUNDLE_ID,
                    ChallengeRespRsrc.ADMIN_QUESTION_UNANSWERED, question);
            }
        }
        Directory.set(user, "challenges", stored);
    }

    /**
     * Tells whether a user's stored answers cover the policy: every question of the policy
     * answered, and at least as many own questions as the policy asks for.
     *
     * @param user
     *            the user's record
     * @param policy
     *            the password policy
     * @return true if they do
     */
    static boolean coversPolicy(final JSONObject user, final JSONObject policy)
    {
        final List<String> adminQuestions = adminQuestions(policy);
        final JSONArray stored = user.optJSONArray("challenges");
        int own = 0;
        for (int i = 0; stored != null && i < stored.length(); i++)
        {
            final JSONObject entry = stored.optJSONObject(i);
            if (entry.optString("answer").length() > 0
                && !adminQuestions.remove(entry.optString("question")))
            {
                own++;
            }
        }
        return adminQuestions.isEmpty() && own >= policy.optInt("userQuestionCount");
    }

    /**
     * @param policy
     *            the password policy
     * @return the policy's questions
     */
    private static List<String> adminQuestions(final JSONObject policy)
    {
        final JSONArray questions = policy.optJSONArray("adminQuestions");
        final List<String> list = new ArrayList<String>();
        for (int i = 0; questions != null && i < questions.length(); i++)
        {
            list.add(questions.optString(i));
        }
        return list;
    }

    /**
     * @param seq
     *            the sequence number
     * @param category
     *            the category
     * @param question
     *            the question
     * @return a challenge with no answer
     */
    private static Challenge challenge(final int seq, final String category,
        final String question)
    {
        final Challenge challenge = new Challenge();
        challenge.setSeq(String.valueOf(seq));
        challenge.setQuestionCategory(category);
        challenge.setChallengeQuestion(question);
        return challenge;
    }
}

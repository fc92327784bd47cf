/*
 * Stand-in for the maker's Challenge (com.novell.pwdmgt.service), written for this project's
 * build. Not the real code.
 */
package com.novell.pwdmgt.service;

/**
 * A challenge question, its answer and its place.
 */
public class Challenge
{
    private String m_seq;

    private String m_formOrder;

    private String m_challengeQuestion;

    private String m_challengeAnswer;

    /**
     * "Admin" for a question the policy sets, "User" for one the user wrote.
     */
    private String m_questionCategory;

    /**
     * @return the sequence number
     */
    public String getSeq()
    {
        return m_seq;
    }

    /**
     * @param seq
     *            the sequence number
     */
    public void setSeq(final String seq)
    {
        m_seq = seq;
    }

    /**
     * @param formOrder
     *            the place in the form
     */
    public void setFormOrder(final String formOrder)
    {
        m_formOrder = formOrder;
    }

    /**
     * @return the question
     */
    public String getChallengeQuestion()
    {
        return m_challengeQuestion;
    }

    /**
     * @param challengeQuestion
     *            the question
     */
    public void setChallengeQuestion(final String challengeQuestion)
    {
        m_challengeQuestion = challengeQuestion;
    }

    /**
     * @return the answer
     */
    public String getChallengeAnswer()
    {
        return m_challengeAnswer;
    }

    /**
     * @param challengeAnswer
     *            the answer
     */
    public void setChallengeAnswer(final String challengeAnswer)
    {
        m_challengeAnswer = challengeAnswer;
    }

    /**
     * @return the category
     */
    public String getQuestionCategory()
    {
        return m_questionCategory;
    }

    /**
     * @param questionCategory
     *            the category
     */
    public void setQuestionCategory(final String questionCategory)
    {
        m_questionCategory = questionCategory;
    }
}

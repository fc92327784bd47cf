/*
 * Stand-in for the maker's PasswordMgtUtil (com.novell.pwdmgt.util), written for this project's
 * build. Not the real code.
 */
package com.novell.pwdmgt.util;

import com.novell.pwdmgt.service.Challenge;
import com.novell.pwdmgt.service.NameValue;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orderings used by the password services.
 */
public final class PasswordMgtUtil
{
    /**
     * No instances.
     */
    private PasswordMgtUtil()
    {
    }

    /**
     * Orders name-value pairs by name, as a locale sorts text.
     */
    public static class SortNameValue
        implements Comparator<NameValue>
    {
        /**
         * The collator of the locale.
         */
        private final Collator m_collator;

        /**
         * Instantiates a new ordering.
         *
         * @param locale
         *            the locale
         */
        public SortNameValue(final Locale locale)
        {
            m_collator = Collator.getInstance(locale);
        }

        /**
         * {@inheritDoc}
         */
        public int compare(final NameValue a, final NameValue b)
        {
            return m_collator.compare(a.getName(), b.getName());
        }
    }

    /**
     * Orders challenges by category, then by sequence number.
     */
    public static class SortChallengeByCategory
        implements Comparator<Challenge>
    {
        /**
         * {@inheritDoc}
         */
        public int compare(final Challenge a, final Challenge b)
        {
            final int byCategory = a.getQuestionCategory().compareTo(b.getQuestionCategory());
            if (byCategory != 0)
            {
                return byCategory;
            }
            final int seqA = Integer.parseInt(a.getSeq());
            final int seqB = Integer.parseInt(b.getSeq());
            return seqA < seqB ? -1 : (seqA == seqB ? 0 : 1);
        }
    }
}

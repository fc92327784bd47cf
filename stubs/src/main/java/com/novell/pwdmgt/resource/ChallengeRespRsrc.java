/*
 * Stand-in for the maker's ChallengeRespRsrc (com.novell.pwdmgt.resource), written for this
 * project's build. Not the real code: the challenge-response messages in plain English, written
 * here.
 */
package com.novell.pwdmgt.resource;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.MsgKey0Arg;
import com.netiq.common.i18n.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * English bundle of the challenge-response messages.
 */
public class ChallengeRespRsrc
    extends ListResourceBundle
{
    public static final BundleId BUNDLE_ID = new BundleId( ChallengeRespRsrc.class.getName() );

    public static final MsgKey0Arg SUCCESSFUL_SAVE = new MsgKey0Arg( "SUCCESSFUL_SAVE" );
    public static final MsgKey0Arg ERROR_ON_SAVE = new MsgKey0Arg( "ERROR_ON_SAVE" );
    public static final MsgKey0Arg CHALLENGE_ERROR = new MsgKey0Arg( "CHALLENGE_ERROR" );
    public static final MsgKey0Arg ANSWER_MISSING = new MsgKey0Arg( "ANSWER_MISSING" );
    public static final MsgKey0Arg ADMIN_QUESTION_UNANSWERED = new MsgKey0Arg( "ADMIN_QUESTION_UNANSWERED" );

    /**
     * Must stay above CONTENTS, which is built from it.
     */
    private static final Object[][] PRIVATE_CONTENTS =
        {
          { SUCCESSFUL_SAVE.toString(), "Your challenge answers have been saved." },
          { ERROR_ON_SAVE.toString(), "Your challenge answers could not be saved." },
          { CHALLENGE_ERROR.toString(), "Could not read the challenge questions." },
          { ANSWER_MISSING.toString(), "The question \"{0}\" has no answer." },
          { ADMIN_QUESTION_UNANSWERED.toString(), "The question \"{0}\" set by the administrator must be answered." },
        };
    private static final Object[][] CONTENTS =
        ResourceBundleHelper.mergeContentsArrays( PRIVATE_CONTENTS, ChallengeRespRsrc.class.getName(),
            ChallengeRespRsrc.class.getClassLoader() );

    /**
     * Returns a shallow copy of CONTENTS.
     */
    public Object[][] getContents()
    {
        return (Object[][])CONTENTS.clone();
    }

}

/*
 * Tests the chares service: GET returns the stored challenge questions, POST saves a set of
 * answers. The reply is an array whose first object is empty when there is no error, the second
 * holds have_stored_challenges and use_mask, the next ones hold each question keyed by its number,
 * and the last holds use_grace_login. A POST that leaves any question unanswered, or that drops a
 * question set by the administrator, is refused and stores nothing.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChallengeResponseResourceTest
{
    private static final String SCHOOL = "What is the name of your first school?";

    @Test
    public void getGivesQuestions() throws Exception
    {
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").get(WebApp.pwdmgt("jdoe", "chares"));
        // An empty first object means no error was reported.
        assertEquals(0, reply.at(0).length());
        assertEquals("true", reply.at(1).getString("have_stored_challenges"));
        assertEquals("true", reply.at(1).getString("use_mask"));
        assertEquals(SCHOOL, reply.at(2).getString("1"));
        assertEquals("What is your favourite colour?", reply.at(3).getString("2"));
        assertEquals("false", reply.at(4).getString("use_grace_login"));
    }

    @Test
    public void postStoresAnswers() throws Exception
    {
        final WebApp editor = new WebApp().signIn("editor", "Editor123");
        final String path = WebApp.pwdmgt("editor", "chares");
        // Each question travels as the fields _questionN, _answerN and _from_seqN sharing the same
        // number N.
        assertEquals("Your challenge answers have been saved.", editor.post(path, WebApp.form("_question1", SCHOOL,
            "_answer1", "Oak Lane", "_from_seq1", "1", "_question2", "Name of your first pet?", "_answer2", "Rex",
            "_from_seq2", "2")).at(0).getString("success_message"));
        final WebApp.Reply reply = editor.get(path);
        assertEquals("true", reply.at(1).getString("have_stored_challenges"));
        // The second question is now the user's own, replacing the one shown before.
        assertEquals("Name of your first pet?", reply.at(3).getString("2"));
    }

    @Test
    public void postWithMissingAnswerStoresNothing() throws Exception
    {
        final WebApp asmith = new WebApp().signIn("asmith", "Passw0rd1");
        final String path = WebApp.pwdmgt("asmith", "chares");
        // A question with no answer field rejects the post; the message quotes that question.
        assertEquals("The question \"Pet?\" has no answer.", asmith.post(path, WebApp.form("_question1", SCHOOL,
            "_answer1", "Elm", "_question2", "Pet?")).at(0).getString("error_message"));
        // Leaving out the administrator's question, even with every given question answered, is
        // refused.
        assertEquals("The question \"" + SCHOOL + "\" set by the administrator must be answered.", asmith.post(path,
            WebApp.form("_question1", "Pet?", "_answer1", "Rex")).at(0).getString("error_message"));
        // Neither refused post saved anything, so asmith still has no stored challenges.
        assertEquals("false", asmith.get(path).at(1).getString("have_stored_challenges"));
    }
}

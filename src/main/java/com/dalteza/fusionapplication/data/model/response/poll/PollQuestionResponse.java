package com.dalteza.fusionapplication.data.model.response.poll;

import java.util.List;

/**
 * A poll question with its answers and rules; once answered, each answer's votes. When no poll is open, it may carry
 * a service rating (CSAT) instead.
 */
public class PollQuestionResponse {
    public int id;
    public String title;
    public String category;
    public String image;
    public String question;
    public List<Answer> answers;
    public Rules rules;
    public CsatQuestionResponse csat;

    public static class Answer {
        public int id;
        public String text;
        public int votes;
    }

    public static class Rules {
        public int minAnswers;
        public int maxAnswers;
        public boolean allowDismiss;
        public boolean showResults;
        public String thankYouNote;
    }
}

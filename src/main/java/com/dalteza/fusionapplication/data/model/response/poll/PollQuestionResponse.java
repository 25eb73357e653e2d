package com.dalteza.fusionapplication.data.model.response.poll;

import java.util.List;

/** A poll question with its answers and rules. */
public class PollQuestionResponse {
    public int id;
    public String title;
    public String category;
    public String image;
    public String question;
    public List<Answer> answers;
    public Rules rules;

    public static class Answer {
        public int id;
        public String text;
    }

    public static class Rules {
        public int minAnswers;
        public int maxAnswers;
        public boolean allowDismiss;
        public String thankYouNote;
    }
}

package com.dalteza.fusionapplication.feature.polls.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a poll, one row per answer: its id, label and share of the votes in percent,
 * plus the answers this user chose.
 */
public class PollResultsViewModel {
    public final List<Integer> ids = new ArrayList<>();
    public final List<String> labels = new ArrayList<>();
    public final List<Float> percentages = new ArrayList<>();
    public final List<Integer> selectedAnswerIds = new ArrayList<>();
}

package com.pelvorix.vbox.main.home;

import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.multiple.MultipleResults;

final class MultipleResultsCallback implements DoneCallback {
    private final List list;
    private final RecommendLoader presenter;

    private MultipleResultsCallback(RecommendLoader presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static DoneCallback create(RecommendLoader presenter, List list) {
        return new MultipleResultsCallback(presenter, list);
    }

    @Override
    public void onDone(Object result) {
        RecommendLoader.chooseSuggestions(presenter, list, (MultipleResults) result);
    }
}

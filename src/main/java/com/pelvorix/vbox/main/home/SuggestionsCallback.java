/*
 * Adapts a combined jdeferred promise: its MultipleResults, together with the captured list, go to
 * RecommendLoader.chooseSuggestions, which works out the suggestions from all the joined results
 * at once.
 */
package com.pelvorix.vbox.main.home;

import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.multiple.MultipleResults;

final class SuggestionsCallback implements DoneCallback {
    private final List list;
    private final RecommendLoader presenter;

    private SuggestionsCallback(RecommendLoader presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static DoneCallback create(RecommendLoader presenter, List list) {
        return new SuggestionsCallback(presenter, list);
    }

    @Override
    public void onDone(Object result) {
        RecommendLoader.chooseSuggestions(presenter, list, (MultipleResults) result);
    }
}

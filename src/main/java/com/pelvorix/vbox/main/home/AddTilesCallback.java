/*
 * Adapts a jdeferred promise that resolves with a list of tiles: on success it passes both the
 * captured list and the resolved list to RecommendLoader.addTiles with the captured loader.
 */
package com.pelvorix.vbox.main.home;

import java.util.List;

import org.jdeferred.DoneCallback;

final class AddTilesCallback implements DoneCallback {
    private final List list;
    private final RecommendLoader presenter;

    private AddTilesCallback(RecommendLoader presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static DoneCallback create(RecommendLoader presenter, List list) {
        return new AddTilesCallback(presenter, list);
    }

    @Override
    public void onDone(Object result) {
        // The promise must resolve with a List, or this cast throws ClassCastException.
        RecommendLoader.addTiles(presenter, list, (List) result);
    }
}

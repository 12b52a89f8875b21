/*
 * Orders AppModel tiles by ascending getIndex(); one shared stateless instance serves every sort.
 */
package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.home.models.AppModel;

import java.util.Comparator;

final class AppSortComparator implements Comparator {
    private final static AppSortComparator INSTANCE = new AppSortComparator();

    private AppSortComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // The difference is reduced to its sign: index 2 against 5 gives -3, so it returns -1.
        int value = ((AppModel) lhs).getIndex() - ((AppModel) rhs).getIndex();
        return (value < 0) ? -1 : (value == 0 ? 0 : 1);
    }
}

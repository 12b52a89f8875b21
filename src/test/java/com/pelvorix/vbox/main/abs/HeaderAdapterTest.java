/*
 * Exercises HeaderAdapter wrapped around a five-item inner adapter. First it checks that the inner
 * adapter's change notices reach an observer registered on the wrapper. Then it sets a header and
 * a footer and checks the item count, the view types at both ends, the position mapping when
 * binding, and the notices those two calls raise.
 */
package com.pelvorix.vbox.main.abs;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvorix.vbox.main.abs.adapter.HeaderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderAdapterTest {

    /**
     * This inner adapter always reports five items and records each position it is asked to bind,
     * so the test can see which inner position the wrapper used.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> bound = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add("item" + position);
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    @Test
    public void headerAndFooterShiftTheWrappedItemsAndChangesArePassedOn() {
        Items items = new Items();
        HeaderAdapter adapter = new HeaderAdapter(items);
        final List<String> seen = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen.add("all");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                seen.add("changed " + positionStart);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                seen.add("moved " + fromPosition + ">" + toPosition);
            }
        });
        items.notifyItemChanged(2);
        items.notifyItemMoved(0, 3);
        // With no header set, positions pass through unshifted: the change at 2 stays 2 and the
        // move 0>3 stays 0>3.
        assertEquals("[changed 2, moved 0>3]", seen.toString());

        adapter.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        adapter.setFooterView(new View(RuntimeEnvironment.getApplication()));
        // Five items plus one header plus one footer gives 7.
        assertEquals(7, adapter.getItemCount());
        assertEquals(HeaderAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        // The footer takes the last position, 7 − 1 = 6.
        assertEquals(HeaderAdapter.TYPE_FOOTER, adapter.getItemViewType(6));
        ViewGroup parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        // Wrapper position 3 minus the single header gives inner position 2, which is why item2 is
        // the one bound.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), 3);
        assertEquals("[item2]", items.bound.toString());
        // setHeaderView and setFooterView each raised a whole-data change, which adds one "all"
        // apiece.
        assertEquals("[changed 2, moved 0>3, all, all]", seen.toString());
    }
}

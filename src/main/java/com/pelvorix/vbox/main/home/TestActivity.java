/*
 * Debug screen that lists three fixed test entries in a vertical RecyclerView. setupList builds
 * the entries, wraps them in the nested TestAdapter and registers a click listener that acts on
 * the row position. Row 0 opens the rating dialog, and rows 1 and 2 write "A" or "B" under the
 * same key in the APK_TEST_MMODE preferences, so the last row tapped wins. TestAdapter makes one
 * holder per row, sets its title and forwards title taps, with the bound position, to that
 * listener.
 */
package com.pelvorix.vbox.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;
import com.pelvorix.vbox.main.rate.RateDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends EsActivity {
    private RecyclerView testRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setupList();
    }

    private void setupList() {
        testRecyclerView = findViewById(R.id.test_id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        testRecyclerView.setLayoutManager(linearLayoutManager);

        List<String> itemNames = new ArrayList<>();
        itemNames.add("1.测试rate评五星功能");
        itemNames.add("2.新方案精品推荐");
        itemNames.add("3.老方案精品推荐");

        TestAdapter testAdapter = new TestAdapter(itemNames);
        testRecyclerView.setAdapter(testAdapter);

        // Positions follow the order of itemNames above, so adding or reordering entries means
        // updating this switch too; any other position does nothing.
        testAdapter.setListener(new TestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        RateDialogFragment.showDialog(TestActivity.this);
                        break;
                    case 1:
                        // commit writes synchronously on the UI thread before the tap handler
                        // returns, and its boolean result is ignored.
                        getSharedPreferences("APK_TEST_MMODE", MODE_PRIVATE)
                                .edit().putString("APP_HOME_RECOMMEND_TEST_MMODE", "A")
                                .commit();
                        break;
                    case 2 :
                        getSharedPreferences("APK_TEST_MMODE", MODE_PRIVATE)
                                .edit().putString("APP_HOME_RECOMMEND_TEST_MMODE", "B")
                                .commit();
                        break;
                }
            }
        });
    }

    /**
     * recyclerview adapter for Test Activity
     */
    private static class TestAdapter extends RecyclerView.Adapter {
        /**
         * Hands title clicks back to the activity, with the row index captured when the row was
         * bound.
         */
        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        List<String> items;
        private OnItemClickListener listener;


        /**
         * The list is kept by reference, so later changes to it show only after the adapter is
         * notified.
         */
        public TestAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * Every view type gets the same holder, inflated from activity_test_item.
         */
        public TestItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_test_item, null, false);

            TestItemHolder itemHolder = new TestItemHolder(view);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemHolder is the only source of holders for this
            // adapter.
            bindHolder((TestItemHolder) holder, position);
        }

        /**
         * A new click listener is made on every bind and captures this call's position, instead of
         * asking the holder when the tap happens.
         */
        public void bindHolder(TestItemHolder holder, final int position) {
            String s = items.get(position);
            holder.titleView.setText(s);
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * A non-static inner class, so each holder keeps a reference to its adapter.
         */
        class TestItemHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public TestItemHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.test_activity_tv);
            }
        }

        /**
         * Set this before any title is tapped, because the handler made in bindHolder calls
         * listener directly.
         */
        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }
}

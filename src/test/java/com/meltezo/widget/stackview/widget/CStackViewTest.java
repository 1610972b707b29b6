package com.meltezo.widget.stackview.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.widget.stackview.adapter.StackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tab switcher's stack of cards, closed one after another faster than a card slides out. */
@RunWith(RobolectricTestRunner.class)
public class CStackViewTest {

    @Test
    public void twoCardsClosedQuicklyLeaveTheThirdAndAreReportedAtTheirPlaces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CStackView stack = new CStackView(activity, null);
        StackAdapter<String> adapter = new StackAdapter<String>(activity) {
            @Override
            public void bindView(String data, int position, CStackView.ViewHolder holder) {
                ((TextView) holder.itemView).setText(data);
            }

            @Override
            protected CStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
                return new CStackView.ViewHolder(new TextView(parent.getContext()));
            }
        };
        stack.setAdapter(adapter);
        adapter.updateData(Arrays.asList("A", "B", "C"));
        List<Integer> dismissed = new ArrayList<>();
        stack.setOnChildDismissedListener(dismissed::add);

        stack.closeTab(1);
        stack.closeTab(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(1, 1), dismissed);
        assertEquals(1, adapter.getCount());
        assertEquals("A", ((TextView) stack.getChildAt(0)).getText().toString());
    }
}

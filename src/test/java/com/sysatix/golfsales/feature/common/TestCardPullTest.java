/*
 * Checks that a long press followed by a downward drag on the card demo screen swaps the first two
 * cards. The test sends synthetic touch events to the RecyclerView and advances the main looper
 * between them, then reads the titles back by adapter position.
 */
package com.sysatix.golfsales.feature.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card demo screen: its cards are reordered by a long-press drag. */
@RunWith(RobolectricTestRunner.class)
public class TestCardPullTest {

    @Test
    public void longPressDragMovesACardDown() {
        TestCardPull screen = Robolectric.buildActivity(TestCardPull.class).setup().visible().get();
        RecyclerView cards = screen.findViewById(R.id.recyclerView);
        View first = cards.getChildAt(0);
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper has to advance past the long-press timeout before any move arrives, so the
        // drag starts as a long-press drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 10; step++) {
            long t = SystemClock.uptimeMillis();
            // Each step adds 0.15 of a card's height, so step 10 lands 1.5 heights below the
            // start. With a 200px card the press starts at 100 and ends at 400, which is past the
            // second card's middle at 300.
            cards.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.15f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long up = SystemClock.uptimeMillis();
        // The release is at the same 1.5-height offset as the last move, so the card drops where
        // the drag ended.
        cards.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Only the first two cards trade places; the third keeps position 2.
        assertEquals("Card 2", title(cards, 0));
        assertEquals("Card 1", title(cards, 1));
        assertEquals("Card 3", title(cards, 2));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
     * missing row fails here with a NullPointerException.
     */
    private static String title(RecyclerView cards, int position) {
        return ((TextView) cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }
}

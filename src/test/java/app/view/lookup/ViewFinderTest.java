/*
 * Tests ViewFinder's lookup of a child id inside a given parent id. Two parents, 11 and 12, each
 * hold a child with the same id 7. The parent id decides which child is returned. When the parent
 * id is 0 or is not found, the search covers the whole root and returns the first match in tree
 * order.
 */
package app.view.lookup;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.zhongsheng.activity.mine.SettingActivity;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ViewFinderTest {

    /** Adds a parent with the id holding a child with id 7. */
    private static TextView child(LinearLayout root, int parentId) {
        // Each call adds the new parent after the previous ones, so the parent 11 child comes
        // first in tree order.
        FrameLayout parent = new FrameLayout(root.getContext());
        parent.setId(parentId);
        TextView child = new TextView(root.getContext());
        child.setId(7);
        parent.addView(child);
        root.addView(parent);
        return child;
    }

    @Test
    public void aChildIsFoundInsideItsParentOrElseInTheWholeRoot() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        LinearLayout root = new LinearLayout(activity);
        TextView first = child(root, 11);
        TextView second = child(root, 12);
        activity.setContentView(root);
        // NestedViewId carries both ids for the lookup made through the activity.
        NestedViewId id = new NestedViewId();
        id.childId = 7;
        id.parentId = 12;
        // The lookup through the activity searches its content, which holds root.
        assertSame(second, new ViewFinder(activity).findViewByIds(id));
        // Parent 12 narrows the search to second, although first has the same id 7.
        assertSame(second, new ViewFinder(root).findNestedView(7, 12));
        // A parent id of 0 searches the whole root, and the first match in tree order is first.
        assertSame(first, new ViewFinder(root).findNestedView(7, 0));
        // A parent id that is not in the tree also falls back to the whole root.
        assertSame(first, new ViewFinder(root).findNestedView(7, 99));
    }
}

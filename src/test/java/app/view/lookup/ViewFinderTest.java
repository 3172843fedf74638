package app.view.lookup;

import android.view.View;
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

    @Test
    public void aChildIsFoundInsideItsParentOrElseInTheWholeRoot() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        int childId = View.generateViewId();
        LinearLayout root = new LinearLayout(activity);
        TextView[] children = new TextView[2];
        int[] parentIds = new int[2];
        for (int i = 0; i < 2; i++) {
            FrameLayout parent = new FrameLayout(activity);
            parentIds[i] = View.generateViewId();
            parent.setId(parentIds[i]);
            children[i] = new TextView(activity);
            children[i].setId(childId);
            parent.addView(children[i]);
            root.addView(parent);
        }
        activity.setContentView(root);
        NestedViewId second = new NestedViewId();
        second.childId = childId;
        second.parentId = parentIds[1];

        assertSame(children[1], new ViewFinder(activity).findViewByIds(second));
        assertSame(children[1], new ViewFinder(root).findNestedView(childId, parentIds[1]));
        assertSame(children[0], new ViewFinder(root).findNestedView(childId, 0));
        assertSame(children[0], new ViewFinder(root).findNestedView(childId, View.generateViewId()));
    }
}

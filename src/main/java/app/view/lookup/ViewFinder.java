/*
 * Looks views up by id in either a root view or an activity, optionally searching inside a given
 * parent first.
 */
package app.view.lookup;

import android.app.Activity;
import android.view.View;

public final class ViewFinder {
    public Activity activity;
    public View view;
    public View findView(int id) {
        // The root view takes priority when both are set; with neither set, the result is null.
        View view = this.view;
        if (view != null) {
            return view.findViewById(id);
        }
        Activity activity = this.activity;
        if (activity != null) {
            return activity.findViewById(id);
        }
        return null;
    }


    public ViewFinder(View view) {
        this.view = view;
    }


    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public View findViewByIds(NestedViewId nestedViewId) {
        return this.findNestedView(nestedViewId.childId, nestedViewId.parentId);
    }

    // Looks the child up inside the parent when a parent id is given and found, else in the whole root
    public View findNestedView(int childId, int parentId) {
        View parentView = null;
        // Parent ids of zero or below mean no parent. Example: child 7 with parent 0 is searched
        // in the whole root, and a parent id that is not found also falls back to the whole root.
        if (parentId > 0) {
            parentView = this.findView(parentId);
        }
        return parentView != null ? parentView.findViewById(childId) : this.findView(childId);
    }
}

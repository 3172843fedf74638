/*
 * Creates fragments that carry only an index and draw an empty full-size frame. newInstance stores
 * the index in the argument bundle, and onCreate reads it back into position. The value is
 * therefore restored when the system recreates the fragment from its arguments.
 */
package app.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PositionFragment extends Fragment {

    public static final String ARG_POSITION = "position";

    public int position;

    public static PositionFragment newInstance(int position) {
        PositionFragment f = new PositionFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);

        f.setArguments(b);

        return f;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Each call builds a new empty FrameLayout that fills its parent; no layout resource is
        // inflated.
        FrameLayout fl = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        fl.setLayoutParams(params);

        return fl;
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // Requires creation through newInstance, since the arguments read here are set only there.
        position = b.getInt(ARG_POSITION);
    }
}

package com.veltanor.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that can open and close a group with a short animation of its child rows.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the group; its rows fade in once they are laid out.
     */
    public boolean expandGroupWithAnimation(final int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        post(new Runnable() {
            @Override
            public void run() {
                animateChildren(groupPosition, android.R.anim.fade_in);
            }
        });
        return expanded;
    }

    /**
     * Fades the group's rows out, then closes it.
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
            }
        }, animateChildren(groupPosition, android.R.anim.fade_out));
        return true;
    }

    /**
     * Starts the animation on the group's visible rows and returns its duration.
     */
    private long animateChildren(int groupPosition, int animationId) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), animationId);
        for (int i = 0; i < getChildCount(); i++) {
            long position = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(position) == groupPosition) {
                getChildAt(i).startAnimation(animation);
            }
        }
        return animation.getDuration();
    }

    /**
     * The subclasses give their child rows as getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition,
                                              boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition,
                                       boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}

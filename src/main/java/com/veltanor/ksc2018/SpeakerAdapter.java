/*
 * Feeds an animated expandable list of labelled groups, each with labelled children. It reuses
 * SideMenuClass for groups and SubSideMenuClass for children, so only their info text is shown.
 * Group rows use speak_item and child rows use sub_speak_item, with no icon or expand indicator.
 * Ids are positions.
 */
package com.veltanor.ksc2018;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanor.module.AnimatedExpandableListView;

import java.util.ArrayList;

public class SpeakerAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    class ViewHolder {
        public TextView info;
    }

    private LayoutInflater inflater = null;
    private ViewHolder viewHolder = null;
    public ArrayList<SideMenuClass> SideMenuList = new ArrayList<SideMenuClass>();
    Context context;

    public SpeakerAdapter(Context context, int resourceId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged.
     */
    public void add(SideMenuClass data) {
        SideMenuList.add(data);
    }

    @Override
    public SideMenuClass getGroup(int groupPosition) {
        return SideMenuList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return SideMenuList.size();
    }

    /**
     * Empties the groups; the list redraws only after the caller notifies it.
     */
    public void reset() {
        SideMenuList.clear();
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        SideMenuClass rowItem = SideMenuList.get(groupPosition);

        // Inflates a fresh row on every call and ignores convertView.
        convertView = inflater.inflate(R.layout.speak_item, parent, false);

        TextView info = (TextView) convertView.findViewById(R.id.info);
        info.setText(rowItem.info);

        return convertView;
    }

    @Override
    public SubSideMenuClass getChild(int groupPosition, int childPosition) {
        return SideMenuList.get(groupPosition).SubSideMenuList.get(childPosition);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();
        // Each child row is inflated again with no parent; viewHolder is rebuilt for every call
        // and is never attached to the view.
        convertView = inflater.inflate(R.layout.sub_speak_item, null);

        viewHolder.info = (TextView) convertView.findViewById(R.id.info);
        viewHolder.info.setText(SideMenuList.get(groupPosition).SubSideMenuList
                .get(childPosition).info);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Throws if the group was created with a null child list.
        return SideMenuList.get(groupPosition).SubSideMenuList.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids equal positions, so they stay stable only while the list is not reordered.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}

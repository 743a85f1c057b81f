/*
 * Feeds the side menu's expandable list from SideMenuList, whose group rows each hold a child
 * list. Group rows show a label, a tinted icon and, for groups with children, a plus or minus
 * image. Child rows show only the child label. Group and child ids are simply their positions.
 */
package com.veltanor.ksc2018;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanor.module.AnimatedExpandableListView;

import java.util.ArrayList;

public class SideMenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    class ViewHolder {
        public TextView info;
    }

    private LayoutInflater inflater = null;
    private ViewHolder viewHolder = null;
    /**
     * Public so that SideMenuActivity's click handlers can read a group's activity, url and
     * children by position.
     */
    public ArrayList<SideMenuClass> SideMenuList = new ArrayList<SideMenuClass>();
    Context context;

    public SideMenuAdapter(Context context, int resourceId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends a group without notifying the list; the caller has to call notifyDataSetChanged
     * afterwards.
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

    public void reset() {
        SideMenuList.clear();
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        SideMenuClass rowItem = SideMenuList.get(groupPosition);

        // A new row is inflated on every call and convertView is never reused.
        convertView = inflater.inflate(R.layout.side_menu_item, parent, false);

        TextView info = (TextView) convertView.findViewById(R.id.name);
        info.setText(rowItem.info);

        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        icon.setImageResource(rowItem.icon);
        // Every icon is tinted the same dark grey, whatever the drawable's own colours are.
        icon.setColorFilter(Color.parseColor("#3c3c3c"));

        // Groups with a null or empty child list skip this block, so their indicator keeps
        // whatever the layout sets.
        if ((rowItem.SubSideMenuList != null)
                && (rowItem.SubSideMenuList.size() > 0)) {
            // Minus while expanded, plus while collapsed, both tinted black.
            if (isExpanded) {
                img.setImageResource(R.drawable.btn_d_minus);
                img.setColorFilter(Color.parseColor("#000000"));
            } else {
                img.setImageResource(R.drawable.btn_d_more1);
                img.setColorFilter(Color.parseColor("#000000"));
            }
        }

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
        // Inflated with no parent, so the row's layout parameters come from the list rather than
        // the item's root.
        convertView = inflater.inflate(R.layout.sub_sidemenu_item, null);

        viewHolder.info = (TextView) convertView.findViewById(R.id.info);
        viewHolder.info.setText(SideMenuList.get(groupPosition).SubSideMenuList
                .get(childPosition).info);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Needs a non-null child list; the activity only expands groups that have one.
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
     * Ids are positions, so they stay stable only while SideMenuList is not reordered.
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

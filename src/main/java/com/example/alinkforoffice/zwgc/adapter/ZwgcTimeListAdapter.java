/*
 * Builds AdapterView rows from TimeLineDataObj entries. Each row shows a project name with its day
 * count, a start date, a tag marker and a set toggle image. getView reuses row views through a
 * ViewHolder in the tag, but each time it rebuilds all layout params and default drawables before
 * applying the entry's own state. Taps on the tag area and on the set image go to a
 * TimeListenInterface along with the row position. The adapter itself never changes an entry.
 */
package com.example.alinkforoffice.zwgc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.zwgc.obj.TimeLineDataObj;

import java.util.List;

public class ZwgcTimeListAdapter extends BaseAdapter {
    private Context context;
    private TimeListenInterface listenInterface;
    private List<TimeLineDataObj> listObjs;
    private PhoneUtils phoneUtils;

    /**
     * setClick fires for the set image and tagClick for the tag area. Each receives the row
     * position.
     */
    public interface TimeListenInterface {
        void setClick(int i);

        void tagClick(int i);
    }

    /**
     * Click handlers call this listener without a null check, so it has to be set before any row
     * can be tapped.
     */
    public void setListenInterface(TimeListenInterface listenInterface) {
        this.listenInterface = listenInterface;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show on the next getView.
     */
    public ZwgcTimeListAdapter(Context context, List<TimeLineDataObj> lists) {
        this.context = context;
        this.listObjs = lists;
        this.phoneUtils = PhoneUtils.getInstance(context);
    }

    public int getCount() {
        if (this.listObjs == null || this.listObjs.size() <= 0) {
            return 0;
        }
        return this.listObjs.size();
    }

    public Object getItem(int position) {
        if (this.listObjs == null || this.listObjs.size() <= 0) {
            return null;
        }
        return this.listObjs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.timeline_list_item_layout, null);
            viewHolder.timeline_list_item_bg = (RelativeLayout) convertView.findViewById(R.id.timeline_list_item_bg);
            viewHolder.item_tag_bg = (RelativeLayout) convertView.findViewById(R.id.item_tag_bg);
            viewHolder.timeline_list_item_tag = (ImageView) convertView.findViewById(R.id.timeline_list_item_tag);
            viewHolder.timeline_list_item_title = (TextView) convertView.findViewById(R.id.timeline_list_item_title);
            viewHolder.timeline_list_item_desc = (TextView) convertView.findViewById(R.id.timeline_list_item_desc);
            viewHolder.timeline_list_item_set = (ImageView) convertView.findViewById(R.id.timeline_list_item_set);
            viewHolder.timeline_list_item_line = (ImageView) convertView.findViewById(R.id.timeline_list_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Params and default drawables are rebuilt on every call, not once per holder. Each reused
        // view starts from the same sizes and defaults before this entry's state is laid on top.
        RelativeLayout.LayoutParams list_item_bg = new RelativeLayout.LayoutParams(-1, this.phoneUtils.get1920WScale(154));
        viewHolder.timeline_list_item_bg.setLayoutParams(list_item_bg);
        viewHolder.timeline_list_item_bg.setBackgroundResource(R.drawable.timeline_list_item_bg);
        // The tag area is 88 units wide and full height. The title and description also use an
        // 88-unit left margin, so their text begins just right of it.
        RelativeLayout.LayoutParams tag_bg = new RelativeLayout.LayoutParams(this.phoneUtils.get1920WScale(88), -1);
        viewHolder.item_tag_bg.setLayoutParams(tag_bg);
        RelativeLayout.LayoutParams item_tag = new RelativeLayout.LayoutParams(this.phoneUtils.get1920WScale(28), this.phoneUtils.get1920WScale(29));
        item_tag.leftMargin = this.phoneUtils.get1920WScale(45);
        item_tag.topMargin = this.phoneUtils.get1920WScale(35);
        viewHolder.timeline_list_item_tag.setLayoutParams(item_tag);
        viewHolder.timeline_list_item_tag.setBackgroundResource(R.drawable.list_item_tag_normal);
        RelativeLayout.LayoutParams item_title = new RelativeLayout.LayoutParams(-1, -2);
        item_title.leftMargin = this.phoneUtils.get1920WScale(88);
        item_title.topMargin = this.phoneUtils.get1920WScale(25);
        item_title.rightMargin = this.phoneUtils.get1920WScale(120);
        viewHolder.timeline_list_item_title.setLayoutParams(item_title);
        viewHolder.timeline_list_item_title.setBackgroundResource(R.color.transparent);
        viewHolder.timeline_list_item_title.setTextColor(ContextCompat.getColor(this.context, R.color.timeline_content));
        viewHolder.timeline_list_item_title.setTextSize(this.phoneUtils.get1920ScaleTextSize(35));
        viewHolder.timeline_list_item_title.setText("");
        // Gravity 3 is LEFT.
        viewHolder.timeline_list_item_title.setGravity(3);
        RelativeLayout.LayoutParams item_desc = new RelativeLayout.LayoutParams(-1, -2);
        item_desc.leftMargin = this.phoneUtils.get1920WScale(88);
        item_desc.rightMargin = this.phoneUtils.get1920WScale(60);
        // 12 is ALIGN_PARENT_BOTTOM, so the description sits 30 units above the row's bottom edge.
        item_desc.addRule(12);
        item_desc.bottomMargin = this.phoneUtils.get1920WScale(30);
        viewHolder.timeline_list_item_desc.setLayoutParams(item_desc);
        viewHolder.timeline_list_item_desc.setBackgroundResource(R.color.transparent);
        viewHolder.timeline_list_item_desc.setTextColor(ContextCompat.getColor(this.context, R.color.guide_page));
        viewHolder.timeline_list_item_desc.setTextSize(this.phoneUtils.get1920ScaleTextSize(28));
        viewHolder.timeline_list_item_desc.setText("");
        viewHolder.timeline_list_item_desc.setGravity(3);
        RelativeLayout.LayoutParams item_set = new RelativeLayout.LayoutParams(this.phoneUtils.get1920WScale(88), this.phoneUtils.get1920WScale(40));
        item_set.topMargin = this.phoneUtils.get1920WScale(30);
        item_set.rightMargin = this.phoneUtils.get1920WScale(30);
        // 11 is ALIGN_PARENT_RIGHT, which puts the toggle image 30 units in from the right edge.
        item_set.addRule(11);
        viewHolder.timeline_list_item_set.setLayoutParams(item_set);
        viewHolder.timeline_list_item_set.setBackgroundResource(R.drawable.item_set_close);
        RelativeLayout.LayoutParams item_line = new RelativeLayout.LayoutParams(-1, this.phoneUtils.get1920WScale(1));
        item_line.addRule(12);
        viewHolder.timeline_list_item_line.setLayoutParams(item_line);
        viewHolder.timeline_list_item_line.setBackgroundResource(R.color.timeline_line);
        // With getCount at 0 this is not reached. If it were, the row would return with the
        // default layout and empty text.
        if (this.listObjs == null || this.listObjs.size() <= 0) {
            return convertView;
        }
        // Tag 0 hides the marker (8 is GONE), 1 shows the normal marker and 2 shows the selected
        // marker (0 is VISIBLE). Any other value keeps the visibility from this view's earlier
        // use, with the default drawable set above.
        if (this.listObjs.get(position).getItemTag() == 0) {
            viewHolder.timeline_list_item_tag.setVisibility(8);
        } else if (this.listObjs.get(position).getItemTag() == 1) {
            viewHolder.timeline_list_item_tag.setVisibility(0);
            viewHolder.timeline_list_item_tag.setBackgroundResource(R.drawable.list_item_tag_normal);
        } else if (this.listObjs.get(position).getItemTag() == 2) {
            viewHolder.timeline_list_item_tag.setVisibility(0);
            viewHolder.timeline_list_item_tag.setBackgroundResource(R.drawable.list_item_tag_select);
        }
        // Only 0 counts as closed. Every other value shows the open image.
        if (this.listObjs.get(position).getItemSet() == 0) {
            viewHolder.timeline_list_item_set.setBackgroundResource(R.drawable.item_set_close);
        } else {
            viewHolder.timeline_list_item_set.setBackgroundResource(R.drawable.item_set_open);
        }
        // A chosen row replaces the default background set earlier with a flat selection colour.
        if (this.listObjs.get(position).isChoose()) {
            viewHolder.timeline_list_item_bg.setBackgroundResource(R.color.timeline_list_select);
        } else {
            viewHolder.timeline_list_item_bg.setBackgroundResource(R.drawable.timeline_list_item_bg);
        }
        // Listeners are replaced on every call, and each captures the final position. A reused
        // view therefore reports its current row, not the one it was first built for.
        viewHolder.item_tag_bg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZwgcTimeListAdapter.this.listenInterface.tagClick(position);
            }
        });
        viewHolder.timeline_list_item_set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZwgcTimeListAdapter.this.listenInterface.setClick(position);
            }
        });
        // For example, proName "North bed" with 30 days reads "North bed\t(30day)". The
        // description follows it with the start date after a tab.
        viewHolder.timeline_list_item_title.setText(this.listObjs.get(position).getProName() + "	(" + this.listObjs.get(position).getDays() + "day)");
        viewHolder.timeline_list_item_desc.setText("The start time：	" + this.listObjs.get(position).getStartDate());
        return convertView;
    }

    /**
     * A field holder stored in each row view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHolder {
        RelativeLayout item_tag_bg;
        RelativeLayout timeline_list_item_bg;
        TextView timeline_list_item_desc;
        ImageView timeline_list_item_line;
        ImageView timeline_list_item_set;
        ImageView timeline_list_item_tag;
        TextView timeline_list_item_title;

        public ViewHolder() {
        }
    }
}

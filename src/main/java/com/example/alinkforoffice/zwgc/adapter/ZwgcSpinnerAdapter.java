/*
 * Supplies spinner rows from a plain string array, each a fixed 300 by 70 scaled cell with text
 * and a thin line along its bottom. getView reuses row views through a holder kept in the view
 * tag, and applies sizes and colours only when a row is first inflated. Text colour is black or
 * tv_white, depending on the flag given at construction.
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

public class ZwgcSpinnerAdapter extends BaseAdapter {
    private Context context;
    private String[] datas;
    private PhoneUtils phoneUtils;
    private boolean isblack;

    public ZwgcSpinnerAdapter(Context context, String[] lists) {
        this.isblack = false;
        this.context = context;
        this.datas = lists;
        this.phoneUtils = PhoneUtils.getInstance(context);
    }

    /**
     * The flag is set only here and in the other constructor, so the text colour stays fixed for
     * the adapter's life.
     */
    public ZwgcSpinnerAdapter(Context context, String[] lists, boolean isblack) {
        this.isblack = false;
        this.context = context;
        this.datas = lists;
        this.isblack = isblack;
        this.phoneUtils = PhoneUtils.getInstance(context);
    }

    /**
     * A null or empty array gives 0 rows, so getView is never asked for a position.
     */
    public int getCount() {
        if (this.datas == null || this.datas.length <= 0) {
            return 0;
        }
        return this.datas.length;
    }

    public Object getItem(int position) {
        if (this.datas == null || this.datas.length <= 0) {
            return null;
        }
        return this.datas[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Sizes and colours are applied only on first inflation. A reused view just gets its text
     * replaced, which is valid because isblack cannot change.
     */
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.zwgc_adapter_layout, null);
            hodler.spnner_bg = (RelativeLayout) convertView.findViewById(R.id.spnner_bg);
            hodler.spinner_text = (TextView) convertView.findViewById(R.id.spinner_text);
            hodler.spinner_line = (ImageView) convertView.findViewById(R.id.spinner_line);
            initLayout(hodler);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.spinner_text.setText(this.datas[position]);
        return convertView;
    }

    private void initLayout(ViewHodler hodler) {
        RelativeLayout.LayoutParams r_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(300), phoneUtils.get1920WScale(70));
        hodler.spnner_bg.setLayoutParams(r_bg);
        // -1 is MATCH_PARENT, so the text fills the cell and the cell's fixed size sets the touch
        // area.
        RelativeLayout.LayoutParams r_text = new RelativeLayout.LayoutParams(-1, -1);
        r_text.leftMargin = this.phoneUtils.get1920WScale(10);
        hodler.spinner_text.setLayoutParams(r_text);
        hodler.spinner_text.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent));
        // 19 is Gravity.CENTER_VERTICAL (16) combined with LEFT (3).
        hodler.spinner_text.setGravity(19);
        hodler.spinner_text.setTextSize(this.phoneUtils.get1920ScaleTextSize(22));
        if (this.isblack) {
            hodler.spinner_text.setTextColor(ContextCompat.getColor(this.context, R.color.black));
        } else {
            hodler.spinner_text.setTextColor(ContextCompat.getColor(this.context, R.color.tv_white));
        }
        RelativeLayout.LayoutParams r_line = new RelativeLayout.LayoutParams(-1, this.phoneUtils.get1920WScale(1));
        // 12 is ALIGN_PARENT_BOTTOM, so the one-unit line underlines the cell.
        r_line.addRule(12);
        hodler.spinner_line.setLayoutParams(r_line);
    }

    private static class ViewHodler {
        ImageView spinner_line;
        TextView spinner_text;
        RelativeLayout spnner_bg;
    }
}

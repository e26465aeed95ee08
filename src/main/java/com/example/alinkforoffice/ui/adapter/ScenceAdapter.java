/*
 * Shows a list of scenes in a RecyclerView, one row per SceneBean, each with an icon, a localized
 * name and tap handlers. The constructor fixes angleFlag, which picks one of two icon sets. Within
 * that set, each bean's scentid picks the dim, normal or highlighted look. Taps and long presses
 * report the row position through ClickScenceItem, which the owner must set before rows are
 * touched.
 */
package com.example.alinkforoffice.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.List;

/**
 *
 * 场景适配器
 */

public class ScenceAdapter extends RecyclerView.Adapter<ScenceAdapter.MyViewHolder> {
    private List<SceneBean> sceneBeanList;
    private Context context;
    private ClickScenceItem clickScenceItem;
    /**
     * The values 0 and 1 select the two drawable families in onBindViewHolder; any other value
     * applies no icon or text color.
     */
    private int angleFlag;
    private PhoneUtils phoneUtils;

    public void setClickScenceItem(ClickScenceItem clickScenceItem) {
        this.clickScenceItem = clickScenceItem;
    }


    /**
     * Stores the caller's list itself, not a copy, and sends no notification, so the caller must
     * trigger a refresh after swapping lists.
     */
    public void setSceneBeanList(List<SceneBean> sceneBeanList) {
        this.sceneBeanList = sceneBeanList;
    }

    public ScenceAdapter(Context context, List<SceneBean> scenebeanList, int angleFlag) {
        this.context = context;
        this.sceneBeanList = scenebeanList;
        this.angleFlag = angleFlag;
        phoneUtils = PhoneUtils.getInstance(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sence, null);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // In either set, scentid 0 draws the dim icon with grey text, 1 the normal icon with white
        // text, and 2 the highlighted icon with orange text.
        if (angleFlag == 0) {
            if (sceneBeanList.get(position).getScentid() == 0) {
                holder.sencePic.setBackgroundResource(R.drawable.scene_0);
                holder.senceText.setTextColor(Color.parseColor("#cccccc"));
            } else if (sceneBeanList.get(position).getScentid() == 1) {
                holder.sencePic.setBackgroundResource(R.drawable.scene_unclick);
                holder.senceText.setTextColor(Color.parseColor("#ffffff"));
            } else if (sceneBeanList.get(position).getScentid() == 2) {
                holder.sencePic.setBackgroundResource(R.drawable.scene_clicked);
                holder.senceText.setTextColor(Color.parseColor("#ffa975"));
            }

        } else if (angleFlag == 1) {
            if (sceneBeanList.get(position).getScentid() == 0) {
                holder.sencePic.setBackgroundResource(R.drawable.angle_sence_no);
                holder.senceText.setTextColor(Color.parseColor("#cccccc"));
            } else if (sceneBeanList.get(position).getScentid() == 1) {
                holder.sencePic.setBackgroundResource(R.drawable.angle_sence_unclick);
                holder.senceText.setTextColor(Color.parseColor("#ffffff"));
            } else if (sceneBeanList.get(position).getScentid() == 2) {
                holder.sencePic.setBackgroundResource(R.drawable.angle_sence_click);
                holder.senceText.setTextColor(Color.parseColor("#ffa975"));
            }
        }
        // The raw name is set first so that it shows when no keyword matches. Only the first
        // matching keyword is handled, and every occurrence of it becomes the serverdata4 string,
        // so "场景3" shows that string followed by "3".
        holder.senceText.setText(sceneBeanList.get(position).getName());
        if (sceneBeanList.get(position).getName().contains("场景")) {
            String str = context.getString(R.string.serverdata4);
            holder.senceText.setText(sceneBeanList.get(position).getName().replace("场景", str));
        } else if (sceneBeanList.get(position).getName().contains("場景")) {
            String str = context.getString(R.string.serverdata4);
            holder.senceText.setText(sceneBeanList.get(position).getName().replace("場景", str));
        } else if (sceneBeanList.get(position).getName().contains("Scene")) {
            String str = context.getString(R.string.serverdata4);
            holder.senceText.setText(sceneBeanList.get(position).getName().replace("Scene", str));
        }
        holder.senceRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time straight to the listener.
                clickScenceItem.clickItem(position);
            }
        });
        holder.senceRe.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickScenceItem.longClickItem(position);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // Needs a non-null list, since the size is read directly.
        return sceneBeanList.size();
    }

    /**
     * This class is inner so that initLayout can use the adapter's phoneUtils, which the
     * constructor sets before any holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sence_pic)
        ImageView sencePic;
        @BindView(R.id.sence_text)
        TextView senceText;
        @BindView(R.id.sence_re)
        RelativeLayout senceRe;


        public MyViewHolder(View view) {
            super(view);
            // Binds the three fields first; otherwise initLayout would touch null views.
            ButterKnife.bind(this, view);
            initLayout();
        }

        private void initLayout() {
            // The row wraps its content and has equal scaled side margins, while the icon is a
            // scaled square centered horizontally.
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll.leftMargin = phoneUtils.get1920WScale(40);
            ll.rightMargin = phoneUtils.get1920WScale(40);
            senceRe.setLayoutParams(ll);
            RelativeLayout.LayoutParams ll1;
            ll1 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(136), phoneUtils.get1920WScale(136));
            ll1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sencePic.setLayoutParams(ll1);

            // The text box sits below the icon, centered, with scaled width, height, top margin
            // and text size.
            RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(160), phoneUtils.get1920WScale(80));
            ll2.addRule(RelativeLayout.BELOW, R.id.sence_pic);
            ll2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ll2.topMargin = phoneUtils.get1920WScale(40);
            senceText.setLayoutParams(ll2);
            senceText.setTextSize(phoneUtils.get1920ScaleTextSize(30));
            senceText.setGravity(Gravity.CENTER_HORIZONTAL);

        }
    }

    /**
     * Each method receives the adapter position of the row that was touched.
     */
    public interface ClickScenceItem {
        void clickItem(int postion);

        void longClickItem(int postion);
    }
}

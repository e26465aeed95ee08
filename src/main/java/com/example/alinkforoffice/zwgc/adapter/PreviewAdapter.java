/*
 * Shows a list of TimeDetailObj stages in a RecyclerView, one row per entry. Each view holder
 * sizes and places its views once, in initLayout, through the PhoneUtils scaling helpers.
 * onBindViewHolder then fills in the stage name and day count, the start date, a scene label and
 * the daily start and end times. It picks a status text by comparing the current clock with the
 * entry's start and end dates, both parsed as yyyy/MM/dd. The adapter holds the list reference it
 * was given and reads it on every call.
 */
package com.example.alinkforoffice.zwgc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.zwgc.obj.TimeDetailObj;

import java.text.SimpleDateFormat;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHodler>{
    private Context context;
    /**
     * The list passed to the constructor, not a copy, so anything the caller adds or removes
     * appears the next time rows are bound.
     */
    private List<TimeDetailObj> datas;
    private PhoneUtils phoneUtils;
    public PreviewAdapter(Context context, List<TimeDetailObj> lists){
        this.context=context;
        datas=lists;
        phoneUtils=PhoneUtils.getInstance(context);
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the root layout params in the XML. The children get
        // their params in initLayout instead of from the XML.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.time_preview_item_layout,null);

        PreviewAdapter.MyViewHodler holder=new PreviewAdapter.MyViewHodler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, final int position) {
        int size=datas.size();
        try {
            // getItemCount reports 0 for an empty list, so this branch is only a second guard.
            if(size>0){
                // The title is the name, a tab, then the day count in brackets. For example, name
                // "Stage A" with 8 days reads "Stage A\t(8day)".
                holder.preview_item1_info1.setText((datas.get(position).getDetailName()+"	("+datas.get(position).getDays()+"day)"));
                holder.preview_item1_info2.setText(datas.get(position).getStartDate());
                String[] scene1List = context.getResources().getStringArray(R.array.scene_set);
                // getLightSet is used directly as an index into the scene_set string array. An
                // index outside the array throws, and the catch below stops the bind there. Info4
                // to info6 then keep whatever this recycled holder showed before.
                holder.preview_item1_info3.setText(scene1List[datas.get(position).getLightSet()]);
                // This is the status if date parsing fails. A parse error jumps to the catch
                // before any other branch below can change it.
                holder.preview_item1_info4.setText("Not started");
                holder.preview_item1_info5.setText(datas.get(position).getStartTime());
                holder.preview_item1_info6.setText(datas.get(position).getEndTime());
                long now=System.currentTimeMillis();

                SimpleDateFormat startsdf = new SimpleDateFormat("yyyy/MM/dd");
                // Both dates parse to midnight of that day in the device's default time zone, so
                // the comparisons below work in whole calendar days from that midnight.
                long startDay = startsdf.parse(datas.get(position).getStartDate()).getTime();
                SimpleDateFormat endsdf = new SimpleDateFormat("yyyy/MM/dd");
                long endDay = endsdf.parse(datas.get(position).getEndDate()).getTime();
                if(now<startDay){
                    holder.preview_item1_info4.setText("Not started");
                } else if(now>=startDay&&now<endDay){
                    int num=(int)((now-startDay)/(1000 * 60 * 60 * 24))+1;
                    holder.preview_item1_info4.setText("Current day "+num);
                } else if(now>=endDay){
                    holder.preview_item1_info4.setText("Already done ");
                }
            }
        }catch (Exception e){
            // Any failure in binding is only logged. The row stays on screen with the text set up
            // to that point.
            Log.e("wjkpreview","Exception>>>>>>>onBindViewHolder>>>>>>>>>>>>"+e.toString());
        }
    }

    /**
     * Returns 0 for an empty list, so RecyclerView never asks to bind a position then.
     */
    @Override
    public int getItemCount() {
        //在此处获取所获取的数据的数量
        return datas.size()>0?datas.size():0;
    }

    /**
     * The holder is an inner class so that initLayout can use the adapter's phoneUtils.
     */
    public class MyViewHodler extends RecyclerView.ViewHolder{

        private RelativeLayout preview_item1_bg;
        private TextView preview_item1_info1;
        private TextView preview_item1_info2;
        private RelativeLayout preview_item1_right;
        private TextView preview_item1_info3;
        private TextView preview_item1_info4;
        private TextView preview_item1_info5;
        private TextView preview_item1_info6;
        private ImageView preview_item1_img;

        public MyViewHodler(View itemView) {
            super(itemView);
            preview_item1_bg=(RelativeLayout)itemView.findViewById(R.id.preview_item1_bg);
            preview_item1_info1=(TextView)itemView.findViewById(R.id.preview_item1_info1);
            preview_item1_info2=(TextView)itemView.findViewById(R.id.preview_item1_info2);
            preview_item1_right=(RelativeLayout)itemView.findViewById(R.id.preview_item1_right);
            preview_item1_info3=(TextView)itemView.findViewById(R.id.preview_item1_info3);
            preview_item1_info4=(TextView)itemView.findViewById(R.id.preview_item1_info4);
            preview_item1_info5=(TextView)itemView.findViewById(R.id.preview_item1_info5);
            preview_item1_info6=(TextView)itemView.findViewById(R.id.preview_item1_info6);
            preview_item1_img=(ImageView)itemView.findViewById(R.id.preview_item1_img);
            // Layout runs once per holder, not per bind, because none of these sizes depend on the
            // row's data.
            initLayout();
        }

        private void initLayout(){
            // The row background fills the width and is 150 scaled units tall, indented 120 units
            // from the left.
            RelativeLayout.LayoutParams item1_bg=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(150));
            item1_bg.leftMargin=phoneUtils.get1920WScale(120);
            item1_bg.topMargin=phoneUtils.get1920WScale(20);
            item1_bg.topMargin=phoneUtils.get1920WScale(50);
            preview_item1_bg.setLayoutParams(item1_bg);

            RelativeLayout.LayoutParams info1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            info1.topMargin=phoneUtils.get1920WScale(35);
            info1.leftMargin=phoneUtils.get1920WScale(0);
            preview_item1_info1.setLayoutParams(info1);
            preview_item1_info1.setText("阶段1（8天）");
            preview_item1_info1.setTextSize(phoneUtils.get1920ScaleTextSize(25));

            RelativeLayout.LayoutParams info2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            info2.leftMargin=phoneUtils.get1920WScale(0);
            info2.bottomMargin=phoneUtils.get1920WScale(35);
            // The start date sits at the bottom of its parent, lifted 35 units, while the title
            // sits 35 units from the top.
            info2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            preview_item1_info2.setLayoutParams(info2);
            preview_item1_info2.setText("2019/9/1");
            preview_item1_info2.setTextSize(phoneUtils.get1920ScaleTextSize(25));

            // This panel is 700 units wide and starts 280 units from the left edge of its parent.
            RelativeLayout.LayoutParams right=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(700)
                    ,RelativeLayout.LayoutParams.MATCH_PARENT);
            right.leftMargin=phoneUtils.get1920WScale(280);
            preview_item1_right.setLayoutParams(right);

            RelativeLayout.LayoutParams info3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            info3.topMargin=phoneUtils.get1920WScale(30);
            info3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            preview_item1_info3.setLayoutParams(info3);
            preview_item1_info3.setText("场景1");
            preview_item1_info3.setTextSize(phoneUtils.get1920ScaleTextSize(25));

            RelativeLayout.LayoutParams info4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            info4.bottomMargin=phoneUtils.get1920WScale(35);
            // The status text is centred horizontally at the bottom, matching the start date's
            // 35-unit bottom margin.
            info4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            info4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            preview_item1_info4.setLayoutParams(info4);
            preview_item1_info4.setText("还未开始");
            preview_item1_info4.setTextSize(phoneUtils.get1920ScaleTextSize(20));

            RelativeLayout.LayoutParams info5=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            info5.leftMargin=phoneUtils.get1920WScale(40);
            info5.bottomMargin=phoneUtils.get1920WScale(10);
            info5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            preview_item1_info5.setLayoutParams(info5);
            preview_item1_info5.setText("06:00");
            preview_item1_info5.setTextSize(phoneUtils.get1920ScaleTextSize(25));


            RelativeLayout.LayoutParams info6=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            info6.rightMargin=phoneUtils.get1920WScale(40);
            info6.bottomMargin=phoneUtils.get1920WScale(10);
            // The end time mirrors the start time at the opposite bottom corner, with equal
            // 40-unit side margins.
            info6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            info6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            preview_item1_info6.setLayoutParams(info6);
            preview_item1_info6.setText("18:00");
            preview_item1_info6.setTextSize(phoneUtils.get1920ScaleTextSize(25));

            RelativeLayout.LayoutParams img=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(662)
                    ,phoneUtils.get1920WScale(52));
            // The 662 by 52 image is centred in its parent.
            img.addRule(RelativeLayout.CENTER_IN_PARENT);
            preview_item1_img.setLayoutParams(img);
            preview_item1_img.setBackgroundResource(R.drawable.preview_center_img);
        }
    }
}

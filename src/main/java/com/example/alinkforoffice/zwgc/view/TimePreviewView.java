/*
 * Custom RelativeLayout that previews the detail entries of one TimeLineDataObj in a vertical
 * RecyclerView and offers an edit button. The constructor inflates the layout, sizes the children,
 * wires the adapter to a shared list and sets the click handler, in that order. updatePreviewData
 * refills that shared list and posts a message so the adapter refreshes on the handler's thread.
 * The edit button then passes the same object to TimeSetDetailActivity.
 */
package com.example.alinkforoffice.zwgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.zwgc.activity.TimeSetDetailActivity;
import com.example.alinkforoffice.zwgc.adapter.PreviewAdapter;
import com.example.alinkforoffice.zwgc.obj.TimeDetailObj;
import com.example.alinkforoffice.zwgc.obj.TimeLineDataObj;

import java.util.ArrayList;
import java.util.List;

public class TimePreviewView extends RelativeLayout {

    private PhoneUtils phoneUtils;

    private Context context;                  //页面上下文

    private RelativeLayout preview_edit_btn_bg;   //编辑按钮背景

    private ImageView preview_edit_btn;          //编辑按钮

    private RelativeLayout preview_data_bg;      //数据显示的背景

    private RecyclerView preview_data_rv;        //数据显示的控件

    private TimeLineDataObj dataObj;             //当前轮询数据条目的对象

    private PreviewAdapter adapter;               //预览数据显示的适配器

    private List<TimeDetailObj> dataList;         //展示的数据集合

    public TimePreviewView(Context context) {
        super(context);
        this.context = context;
        this.phoneUtils = PhoneUtils.getInstance(context);
        // initView must run first because initLayout, initData and initClick all use the views it
        // looks up. Any other order would throw a NullPointerException.
        initView();
        initLayout();
        initData();
        initClick();
    }

    private void initView(){
        // Passing this with attach set to true makes the inflated layout a child of this view, so
        // the returned view is this and the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.time_preview_view_layout, this, true);
        preview_edit_btn_bg = (RelativeLayout) view.findViewById(R.id.preview_edit_btn_bg);
        preview_edit_btn = (ImageView) view.findViewById(R.id.preview_edit_btn);
        preview_data_bg = (RelativeLayout) view.findViewById(R.id.preview_data_bg);
        preview_data_rv = (RecyclerView) view.findViewById(R.id.preview_data_rv);
    }

    private void initLayout(){
        LayoutParams edit_btn_bg = new LayoutParams(phoneUtils.get1920WScale(100),phoneUtils.get1920WScale(90));
        edit_btn_bg.topMargin = phoneUtils.get1920WScale(0);
        edit_btn_bg.rightMargin = phoneUtils.get1920WScale(15);
        edit_btn_bg.addRule(ALIGN_PARENT_RIGHT);
        preview_edit_btn_bg.setLayoutParams(edit_btn_bg);

        LayoutParams edit_btn = new LayoutParams(phoneUtils.get1920WScale(43), phoneUtils.get1920WScale(43));
        edit_btn.addRule(CENTER_IN_PARENT);
        preview_edit_btn.setLayoutParams(edit_btn);
        preview_edit_btn.setBackgroundResource(R.drawable.time_line_preview_edit);

        LayoutParams data_bg = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        data_bg.topMargin = phoneUtils.get1920WScale(80);
        data_bg.bottomMargin = phoneUtils.get1920WScale(30);
        preview_data_bg.setLayoutParams(data_bg);

    }

    private void initData(){
        dataList = new ArrayList<>();
        // This list instance is handed to the adapter. After that it is only ever cleared and
        // refilled, never replaced.
        adapter = new PreviewAdapter(context, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  //竖向显示
        preview_data_rv.setLayoutManager(linearLayoutManager);
        preview_data_rv.setAdapter(adapter);
    }

    public void updatePreviewData(TimeLineDataObj item){
        dataObj = item;
        // Clearing and then calling addAll swaps the entries in place. A null item or a null
        // detail list throws a NullPointerException here.
        dataList.clear();
        dataList.addAll(item.getItemDetail());
        // The refresh is routed through the handler instead of calling notifyDataSetChanged
        // directly.
        handler.sendEmptyMessage(200001);
    }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * constructs the view. 200001 is the only message it acts on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200001:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initClick(){
        preview_edit_btn_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // dataObj is still null if updatePreviewData was never called. The context is cast
                // to Activity to start the screen, so the view must have been created with an
                // Activity context or a ClassCastException is thrown.
                Intent intent = new Intent(context, TimeSetDetailActivity.class);
                intent.putExtra("dataObj", dataObj);
                intent.putExtra("isAddNew", false);
                ((Activity)context).startActivity(intent);
            }
        });
    }

}

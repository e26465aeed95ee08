/*
 * Shows the timeline items in a RecyclerView and lets the user add, open, rename or delete them.
 * Each time the fragment resumes or becomes visible, updateRecycleViewData builds a fresh
 * TimelinePresenter over the shared data. updateTimeLine then turns each item's name and repeat
 * settings into one display string. A long press stores the position and shows the action panel.
 * Its rename and delete buttons post messages to the handler, which changes storage and the
 * in-memory lists at that stored position and then refreshes the rows.
 */
package com.example.alinkforoffice.timeline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;

import java.util.ArrayList;
import java.util.List;

public class TimelineFragment extends Fragment implements View.OnClickListener, AbsRecyclerAdapter.OnItemClickListener, AbsRecyclerAdapter.OnItemLongClickListener, IView {

    private View view;
    private RecyclerView recyclerView;
    private MyTimelineItemListAdapter myAdapter;
    private List<String> datas;

    private static String TAG = "TimelineFragment";
    private LinearLayout ll_setting;
    private Button btn_edit;
    private Button btn_rename;
    private Button btn_delete;
    private Button btn_cancel;
    ApplicationTimelinePresenter appPresenter;

    IBasePresenter timelinePst;
    TimelinePresenter timelinePresenter;
    /**
     * Labels picked by index in updateTimeLine: 0 to 6 follow the isSun to isSat flags, 7 is used
     * when isLoop() is 1 and 8 when it is 2.
     */
    private String timeLoopArray[] = {"日", "一", "二","三","四","五","六","每日","不重复"};

    /**
     * Position of the last long-pressed item, read later by the edit button and the handler; it
     * starts at 0 and is set only in onItemLongClick.
     */
    private int longClickPosition = 0;
    /**
     * Message codes posted by the panel buttons and handled in handler.
     */
    private final int DELETE_LISTIEM = 1;
    private final int RENAME_LISTIEM = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_timeline_new, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.timeline_rv_id);

        // The adapter is created once per view; data, presenter and listeners are attached later
        // in updateRecycleViewData.
        myAdapter = new MyTimelineItemListAdapter(getActivity(), R.layout.item_timeline);


        ImageView iv = (ImageView) view.findViewById(R.id.timeline_add_new_button_id);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TimelineSetActivity.class);
                // This extra tells TimelineSetActivity to create a new item, while row taps pass
                // timelineEdit with a position instead.
                intent.putExtra("activity_start_way", "add_new");
                startActivity(intent);
            }
        });

        // Panel with the edit, rename, delete and cancel buttons, shown by a long press and hidden
        // again by any of those buttons.
        ll_setting = view.findViewById(R.id.ll_timeline_setting);
        btn_edit = view.findViewById(R.id.bt_timeline_edit);
        btn_rename = view.findViewById(R.id.bt_timeline_rename);
        btn_delete = view.findViewById(R.id.bt_timeline_delete);

        btn_cancel = view.findViewById(R.id.bt_timeline_cancel);


        btn_edit.setOnClickListener(this);
        btn_rename.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up items added or edited in TimelineSetActivity once the user
        // returns.
        updateRecycleViewData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only refreshes when the fragment is shown again; hiding leaves the rows as they are.
        if(!hidden){
            updateRecycleViewData();
        }
    }

    public void  updateRecycleViewData() {
        // A new presenter is built on every refresh, but it reads the same singleton
        // TimelineDataHandle, so no item data is lost.
        datas =new ArrayList<>();
        appPresenter = ApplicationTimelinePresenter.getInstance(getContext());
        timelinePresenter = new TimelinePresenter(this);
        timelinePst =  (IBasePresenter)timelinePresenter;

        myAdapter.setApplicationTimelinePresenter(appPresenter);
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        myAdapter.setOnItemClickListener(this);
        myAdapter.setOnItemLongClickListener(this);

        updateTimeLine();
    }

    private void updateTimeLine(){

        // The total comes from the item count in TimelineDataHandle, so it must not exceed the
        // sizes of the names and dates lists used below.
        int total = timelinePst.get_item_totalFromIBasePresenter();

        if(total > 0){
            datas.clear();
            for(int i = 0;i < total; i++){
                String tmp = (String) timelinePst.getMyItemDataNameFromIndexFromPresenter(i);
                if(tmp != null){
                    // Example: an item named A with isLoop() 0 and only isMon and isWed set to 1
                    // becomes A//一,三, while the same item with isLoop() 1 becomes A//每日, instead.
                    tmp += "//";
                    // The loop mode takes precedence: the weekday flags are read only when
                    // isLoop() is neither 1 nor 2.
                    if( timelinePst.getMyTimeDataFromIBasePresenter(i).isLoop() == 1) {
                        tmp += (timeLoopArray[7] +",");}
                    else if( timelinePst.getMyTimeDataFromIBasePresenter(i).isLoop() == 2){
                        tmp += (timeLoopArray[8] +",");}
                    else {
                        if(timelinePst.getMyTimeDataFromIBasePresenter(i).isSun()  == 1) {
                            tmp += (timeLoopArray[0] +",");}
                        if(timelinePst.getMyTimeDataFromIBasePresenter(i).isMon()  == 1) {
                            tmp += (timeLoopArray[1] +",");}
                        if(timelinePst.getMyTimeDataFromIBasePresenter(i).isTus()  == 1) {
                            tmp += (timeLoopArray[2] +",");}
                        if(timelinePst.getMyTimeDataFromIBasePresenter(i).isWed()  == 1) {
                            tmp += (timeLoopArray[3] +",");}
                        if(timelinePst.getMyTimeDataFromIBasePresenter(i).isThr()  == 1) {
                            tmp += (timeLoopArray[4] +",");}
                        if(timelinePst.getMyTimeDataFromIBasePresenter(i).isFri()  == 1) {
                            tmp += (timeLoopArray[5] +",");}
                        if(timelinePst.getMyTimeDataFromIBasePresenter(i).isSat()  == 1){
                            tmp += (timeLoopArray[6] +",");}
                    }
                    datas.add(tmp);
                }
                else {
                    // Items without a name still get a row, so row positions stay equal to item
                    // indexes.
                    datas.add("null name");
                }

            }
            myAdapter.setDatas(datas);
        }
        else{
            datas.clear();
            myAdapter.setDatas(datas);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        Log.e(TAG, "onItemClick() returned: 点击的下标：" + position);
        Intent intent=new Intent();
        intent.setClass(getContext(), TimelineSetActivity.class);
        // The row position is passed as the index of the item that TimelineSetActivity should
        // edit.
        intent.putExtra("timelineEdit",position);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // Only remembers the item; the action runs later from the panel buttons.
        longClickPosition = position;
        ll_setting.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.bt_timeline_edit:{
               Intent intent = new Intent();
               intent.setClass(getContext(), TimelineSetActivity.class);
               intent.putExtra("timelineEdit", longClickPosition);
               startActivity(intent);
               ll_setting.setVisibility(View.GONE);
           }
           break;
           case R.id.bt_timeline_rename:{
               Message msg = new Message();
               msg.what = RENAME_LISTIEM;
               // Rename and delete go through the handler, so they run after this click returns,
               // on the looper of the thread that created the fragment.
               handler.sendMessage(msg);
               ll_setting.setVisibility(View.GONE);
           }
           break;
           case R.id.bt_timeline_delete:{
               Message msg = new Message();
               msg.what = DELETE_LISTIEM;
               handler.sendMessage(msg);
               ll_setting.setVisibility(View.GONE);
           }
           break;
           case R.id.bt_timeline_cancel:{
               ll_setting.setVisibility(View.GONE);
           }
           break;
       }
    }

    /**
     * Created with the current thread's Looper, so messages are handled there in the order they
     * were posted.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case DELETE_LISTIEM:{
                    if(longClickPosition != -1){
                        //同时删除datahandle,TimerPointHandler,daraInterface里面的对应list中的数据listItem.以及TimeLineRealProsenter中的数据处理
                        TimeLineRealmPresenter.getInstance().deleteListByItemListIndex(longClickPosition);
                        // Each parallel list drops the same position so the remaining items keep
                        // matching indexes; the item count falls only through
                        // removelistItemDataFromIBasePresenter.
                        TimelineDataHandle.getInstance().removeByIndexFromMyTimerItemList(longClickPosition);
                        timelinePresenter.removelistItemDataFromIBasePresenter(longClickPosition);
                        timelinePresenter.removeMyTimeDataFromIBasePresenter(longClickPosition);
                        timelinePresenter.removeMyItemDataNameFromIndexFromPresenter(longClickPosition);

                        // Rebuilds the rows from the shortened lists, so items after the deleted
                        // one move up by one position.
                        updateRecycleViewData();
                    }
                }
                break;
                case RENAME_LISTIEM:{
                    LayoutInflater in = LayoutInflater.from(getActivity());
                    // Reuses a dialog layout that has two text fields; only the first is shown and
                    // used for the new name.
                    View dialogView = in.inflate(R.layout.dialog_login_mesh, null);

                    final EditText et_txt2 = (EditText) dialogView.findViewById(R.id.et_mesh_login_password);
                    final EditText et_txt3 = (EditText) dialogView.findViewById(R.id.et_mesh_login_repassword);
                    et_txt3.setVisibility(View.GONE);

                    final TextView tv_title2 = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
                    et_txt2.setHint("请输入名称");
                    et_txt2.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_title2.setText("时间轴重命名");

                    // On focus gain the hint is moved into the view's tag and cleared; on focus
                    // loss it is restored from the tag, so a focus gain must set the tag first.
                    et_txt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean has) {
                            EditText editText = (EditText)view;
                            if(!has)
                            {
                                editText.setHint(editText.getTag().toString());
                            }
                            else
                            {
                                String hint=editText.getHint().toString();
                                editText.setTag(hint);
                                editText.setHint("");
                            }
                        }
                    });


                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    builder.setView(dialogView);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // An empty name is rejected with a toast and nothing is stored; the
                            // dialog closes either way.
                            if (!(et_txt2.getText().toString().equals("")))
                            {
                                // Writes the whole record back with the new name plus the item's
                                // current beans, toggle state and date, so only the name changes
                                // in storage.
                                TimeLineRealmPresenter.getInstance().setOneItemRecordsByListIndex(longClickPosition,
                                        TimelineDataHandle.getInstance().getMyItemDatasFromItemsList(longClickPosition),
                                        et_txt2.getText().toString(),
                                        TimelineDataHandle.getInstance().getTrogleBtnStatusFromList(longClickPosition),
                                        TimelineDataHandle.getInstance().getMyTimeDataFromList(longClickPosition));

                                // The in-memory name is updated after storage, then updateTimeLine
                                // redraws the rows without rebuilding the presenter.
                                timelinePresenter.setMyItemDataNameFromIndexFromPresenter(longClickPosition, et_txt2.getText().toString());
                                updateTimeLine();
                            } else {
                                Toast.makeText(getActivity(), "名称不能为空", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
            }
        }
    };
}

/*
 * Builds a side panel that lists places in a single-column RecyclerView, with an add bar pinned at
 * the bottom and a long-press popup offering rename and delete. setAdjustPlaces copies the
 * caller's list into the one list instance the adapter also holds, then notifies the adapter. It
 * also picks pos, the index up to which rows are tinted by their state. Row taps and long-presses
 * store the place's pid through SpUtil and report the position to the PlayClick listener, as do
 * the popup entries and the add bar. setPlayClick must therefore be called before any of these
 * clicks fires.
 */
package com.example.alinkforoffice.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.obj.AdjustPlace;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaceView extends RelativeLayout {

    private RelativeLayout place_select_back;

    private RelativeLayout place_title_back;
    private TextView place_title;
    private ImageView place_title_line;

    private RecyclerView place_recycler;

    private RelativeLayout add_place_back;
    private ImageView add_place_line;
    private ImageView add_place;

    /**
     * Popup views; popView rebinds these every time showPop inflates a new popup, so they always
     * refer to the most recent one.
     */
    private RelativeLayout rename_play_back;
    private TextView rename_play_text;
    private RelativeLayout delete_play_back;
    private TextView delete_play_text;

    /**
     * Positioned just right of the panel and kept hidden by initLayout.
     */
    private ImageView left_place_in;//隐藏左侧信息按钮

    private PhoneUtils phoneUtils;
    private Context context;
    private PlayAdapter adapter;
    /**
     * This single list is shared with the adapter. It is only cleared and refilled, never
     * replaced, so the adapter always sees the current data.
     */
    private List<AdjustPlace> adjustPlaces;

    private PlayClick playClick;
    /**
     * Index of the first place with state 1 or 2, or 0 if there is none; rows at or before it are
     * colored by state, and later rows are white.
     */
    private int pos = 0;
    boolean groupflag = true;
    int n = 1;
    public PlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adjustPlaces = new ArrayList<>();
        phoneUtils = PhoneUtils.getInstance(context);
        ButterKnife.bind(this);
        // Order matters: initView finds the views, initLayout sizes them, initData creates the
        // adapter that setAdjustPlaces notifies, and initClick wires the add bar.
        initView();
        initLayout();
        initData();
        initClick();

    }


    /**
     * An empty list is ignored. Otherwise the method counts places in state 1 or 2 and remembers
     * the first one. If more than one is found, the whole update is dropped, and both the shown
     * list and pos stay as they were. Example: states [0, 1, 0] give num 1 and pos 1; [0, 0] give
     * pos 0; [1, 0, 2] give num 2, so nothing changes.
     */
    public void setAdjustPlaces(List<AdjustPlace> madjustPlaces) {
        Log.e("wjk11","setAdjustPlaces>>>>>>????????????>>>>"+GsonUtils.toJson(adjustPlaces));
        if(madjustPlaces.size()>0){
            int num = 0;
            int newPos = 0;
            for (int i = 0; i < madjustPlaces.size(); i++) {
                if (madjustPlaces.get(i).getState() == 1||madjustPlaces.get(i).getState() == 2){
                    num++;
                    if (num == 1){
                        newPos = i;
                    }
                }
            }
            if (num>1){
                Log.e("wjk11","setAdjustPlaces>>>>>>>>>>00");
                return;
            }
            Log.e("wjk11","setAdjustPlaces>>>>>>>>>>11");
            pos = newPos;
            // Clearing and calling addAll keep the adapter's list reference; notifyDataSetChanged
            // then rebinds every row with the new pos.
            adjustPlaces.clear();
            adjustPlaces.addAll(madjustPlaces);
            adapter.notifyDataSetChanged();
        }
    }

    public void setPlayClick(PlayClick playClick) {
        this.playClick = playClick;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_place,this,true);

        place_select_back = view.findViewById(R.id.place_select_back);

        place_title_back = view.findViewById(R.id.place_title_back);
        place_title = view.findViewById(R.id.place_title);
        place_title_line = view.findViewById(R.id.place_title_line);

        place_recycler = view.findViewById(R.id.place_recycler);

        add_place_back = view.findViewById(R.id.add_place_back);
        add_place_line = view.findViewById(R.id.add_place_line);
        add_place = view.findViewById(R.id.add_place);

        left_place_in = view.findViewById(R.id.left_place_in);

    }

    private void initLayout() {
        // The panel is 151 scaled units wide. The popup and the left_place_in arrow are offset by
        // the same 151, so they appear just right of it.
        RelativeLayout.LayoutParams place_select_backPs = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(151),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        place_select_back.setLayoutParams(place_select_backPs);

        RelativeLayout.LayoutParams place_title_backPs = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(151),
                phoneUtils.get1920WScale(72));
        place_title_back.setLayoutParams(place_title_backPs);
        place_title_back.setVisibility(View.GONE);

        RelativeLayout.LayoutParams place_titlePs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        place_titlePs.addRule(CENTER_IN_PARENT);
        place_title.setLayoutParams(place_titlePs);
        place_title.setTextSize(phoneUtils.get1920ScaleTextSize(24));

        RelativeLayout.LayoutParams place_title_linePs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(2));
        place_title_linePs.addRule(ALIGN_PARENT_BOTTOM);
        place_title_line.setLayoutParams(place_title_linePs);

        RelativeLayout.LayoutParams place_recyclerPs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        place_recyclerPs.addRule(RelativeLayout.BELOW,R.id.play_title_back);
        // The bottom margin equals the 99-unit height of the add bar below it, so the bar never
        // covers the last rows.
        place_recyclerPs.bottomMargin = phoneUtils.get1920WScale(99);
        place_recycler.setLayoutParams(place_recyclerPs);

        RelativeLayout.LayoutParams add_place_backPs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(99));
        add_place_backPs.addRule(ALIGN_PARENT_BOTTOM);
        add_place_back.setLayoutParams(add_place_backPs);

        RelativeLayout.LayoutParams add_place_linePs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(2));
        add_place_line.setLayoutParams(add_place_linePs);

        RelativeLayout.LayoutParams add_placePs = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(23),
                phoneUtils.get1920WScale(23));
        add_placePs.addRule(CENTER_IN_PARENT);
        add_place.setLayoutParams(add_placePs);

        RelativeLayout.LayoutParams left_place_inPs = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(48),
                phoneUtils.get1920WScale(96));
        left_place_inPs.addRule(CENTER_VERTICAL);
        left_place_inPs.leftMargin = phoneUtils.get1920WScale(151);
        left_place_in.setLayoutParams(left_place_inPs);
        left_place_in.setVisibility(View.GONE);

    }

    private void initData() {
        // A staggered grid with one vertical span lays rows out as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        place_recycler.setLayoutManager(manager);
        // The adapter receives the same list object that setAdjustPlaces refills later.
        adapter = new PlayAdapter(context,adjustPlaces);
        place_recycler.setAdapter(adapter);

    }

    private void initClick() {
        add_place_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards the click; this view does not change its list until
                // setAdjustPlaces is called again.
                playClick.addPlace();
            }
        });
    }


    /**
     * Binds each AdjustPlace to a row, and reads pos, playClick and showPop from the enclosing
     * view.
     */
    class PlayAdapter extends RecyclerView.Adapter<PlayAdapter.MyViewHolder> {
        private Context context;
        private List<AdjustPlace> adjustPlaces;

        public PlayAdapter(Context context, List<AdjustPlace> adjustPlaces) {
            this.context = context;
            this.adjustPlaces = adjustPlaces;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's child views get their sizes from
            // adapterlayout rather than from the XML.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_play,null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Three stored names are shown through string resources instead of their raw text; any
            // other name is shown as stored.
            holder.paly_name.setText(adjustPlaces.get(position).getPname());
            if (adjustPlaces.get(position).getPname().equals("扫描区")){
                holder.paly_name.setText(context.getString(R.string.serverdata1));
            }else if (adjustPlaces.get(position).getPname().equals("区域1")){
                holder.paly_name.setText(context.getString(R.string.serverdata2));
            }else if (adjustPlaces.get(position).getPname().equals("恢复区")){
                holder.paly_name.setText(context.getString(R.string.serverdata0));
            }


            // Rows at or before pos use a color for their state: white for 0, and a separate tint
            // each for 1 and 2. Rows after pos are always white. At or before pos, a state outside
            // 0..2 sets no color, so the recycled row keeps its previous one.
            if (position <= pos){
                if(adjustPlaces.get(position).getState() == 0){
                    holder.paly_name.setTextColor(Color.parseColor("#ffffff"));
                }else if (adjustPlaces.get(position).getState() == 1){
                    holder.paly_name.setTextColor(Color.parseColor("#ffa975"));
                }else if (adjustPlaces.get(position).getState() == 2){
                    holder.paly_name.setTextColor(Color.parseColor("#fce77c"));
                }
            }else {
                holder.paly_name.setTextColor(Color.parseColor("#ffffff"));
            }

            // Listeners are reattached on every bind and capture this bind's position. A
            // long-press stores the pid and opens the popup, with delete hidden for placeId 1 and
            // shown for larger ids, or opens no popup for ids below 1. It always notifies
            // clickLongPlace, and returning true keeps the plain click from firing as well.
            holder.play_back.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SpUtil.putInt(context,"MESH_PLACE_ID",adjustPlaces.get(position).getPid());
                    if(adjustPlaces.get(position).getPlaceId() == 1) showPop(v, position, 1);
                    else if(adjustPlaces.get(position).getPlaceId() > 1) showPop(v, position, 0);
                    playClick.clickLongPlace(position);
                    return true;
                }
            });

            holder.play_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap also stores the pid under MESH_PLACE_ID before passing the tapped view
                    // and its position to clickPlay.
                    SpUtil.putInt(context,"MESH_PLACE_ID",adjustPlaces.get(position).getPid());
                    playClick.clickPlay(v,position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return adjustPlaces.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout play_back;
            private RelativeLayout place_re;
            private TextView paly_name;
            private ImageView play_line;

            /**
             * adapterView must run before adapterlayout, which sizes the views it finds.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                adapterView();
                adapterlayout();
            }

            private void adapterView() {
                play_back = itemView.findViewById(R.id.play_back);
                place_re = itemView.findViewById(R.id.place_re);
                paly_name = itemView.findViewById(R.id.paly_name);
                play_line = itemView.findViewById(R.id.play_line);
            }

            private void adapterlayout() {
                // Each row is 94 scaled units tall with a 2-unit divider along its bottom; the
                // name box is 140 units wide and centered.
                RelativeLayout.LayoutParams play_backPs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        phoneUtils.get1920WScale(94));
                play_back.setLayoutParams(play_backPs);

                RelativeLayout.LayoutParams place_rePs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                place_rePs.addRule(CENTER_IN_PARENT);
                place_re.setLayoutParams(place_rePs);

                RelativeLayout.LayoutParams paly_namePs = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(140),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                paly_namePs.addRule(CENTER_HORIZONTAL);
                paly_name.setLayoutParams(paly_namePs);
                paly_name.setTextSize(phoneUtils.get1920ScaleTextSize(26));
                paly_name.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams play_linePs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        phoneUtils.get1920WScale(2));
                play_linePs.addRule(ALIGN_PARENT_BOTTOM);
                play_line.setLayoutParams(play_linePs);

            }

        }

    }

    /**
     * Inflates a fresh popup 94 units wide on each long-press; a state of 1 marks the default
     * place and hides the delete entry. popView must run before popLayout and before the listener
     * setup, because both use the fields it assigns.
     */
    private void showPop(View v, int position, int state) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.play_window, null);
        // The final true makes the popup focusable, so it takes focus while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, phoneUtils.get1920WScale(94), LayoutParams.WRAP_CONTENT, true);

        popView(contentView);
        popLayout();

        /*当区域为默认区域时，删除货期隐藏，默认区域不能被删除*/
        if(state == 1) delete_play_back.setVisibility(View.GONE);
        else delete_play_back.setVisibility(View.VISIBLE);

        //左上角坐标
        int[] location = new int[2];
        // Fills in the pressed row's screen coordinates; the popup goes 151 scaled units to the
        // right of that point, past the panel width, and level with the row's top.
        v.getLocationOnScreen(location);

        popupWindow.setTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹框显示位置
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]+phoneUtils.get1920WScale(151),
                location[1]-phoneUtils.get1920WScale(0));

        // Each entry reports the position captured at long-press time and then closes the popup.
        rename_play_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playClick.renamePlace(position);
                popupWindow.dismiss();
            }
        });
        delete_play_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playClick.deletePlace(position);
                popupWindow.dismiss();
            }
        });
    }

    private void popView(View view) {
        rename_play_back = view.findViewById(R.id.rename_play_back);
        rename_play_text = view.findViewById(R.id.rename_play_text);
        delete_play_back = view.findViewById(R.id.delete_play_back);
        delete_play_text = view.findViewById(R.id.delete_play_text);

    }

    /**
     * Both entries are 72 units tall, with centered text at scaled size 25.
     */
    private void popLayout() {
        LinearLayout.LayoutParams rename_mpPs = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(72));
        rename_play_back.setLayoutParams(rename_mpPs);

        RelativeLayout.LayoutParams rename_playPs = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rename_playPs.addRule(CENTER_IN_PARENT);
        rename_play_text.setLayoutParams(rename_playPs);
        rename_play_text.setTextSize(phoneUtils.get1920ScaleTextSize(25));

        LinearLayout.LayoutParams delete_mpPs = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(72));
        delete_play_back.setLayoutParams(delete_mpPs);

        RelativeLayout.LayoutParams delete_playeps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        delete_playeps.addRule(CENTER_IN_PARENT);
        delete_play_text.setLayoutParams(delete_playeps);
        delete_play_text.setTextSize(phoneUtils.get1920ScaleTextSize(25));

    }

    /**
     * Callbacks to the host. Positions are adapter indices into the list most recently accepted by
     * setAdjustPlaces; addPlace carries no position.
     */
    public interface PlayClick {
        void clickPlay(View v, int position);
        void clickLongPlace(int position);
        void renamePlace(int position);
        void deletePlace(int position);
        void addPlace();
    }


}

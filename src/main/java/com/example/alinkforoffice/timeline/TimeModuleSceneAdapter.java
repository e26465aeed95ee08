/*
 * Shows the scene cells of a TimeSenceStack in a RecyclerView and sizes every piece of a cell
 * through phoneUtils.get1920WScale. The stack is handed to each view holder as its SceneCellEvent,
 * so taps and long presses on a cell go back to the stack, while taps on the preview button go to
 * the PreviewClick set on the adapter. Selection, preview and set state live in each Scene_Cell
 * and are only read here when a cell is bound.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;

public class TimeModuleSceneAdapter extends RecyclerView.Adapter<TimeSceneViewHolder> {

    private Context context;
    private TimeSenceStack stacks;
    private PhoneUtils phoneUtils;
    private PreviewClick previewClick;

    public TimeModuleSceneAdapter(Context context, TimeSenceStack sceneStack){
        this.context = context;
        stacks = sceneStack;

        phoneUtils = PhoneUtils.getInstance(context);

    }

    public void setPreviewClick(PreviewClick click){

        this.previewClick = click;

    }

    /**
     * Replaces the stack and redraws every row; holders created earlier keep the stack they were
     * built with as their event target.
     */
    public void setDatas(TimeSenceStack datas){
        this.stacks = datas;
        notifyDataSetChanged();
    }

    @Override
    public TimeSceneViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.time_scene_layout,viewGroup,false);
        // The current stack becomes this holder's click and long-press target for as long as the
        // holder lives.
        TimeSceneViewHolder cell_viewHolder = new TimeSceneViewHolder(rootView,stacks);
        return cell_viewHolder;

    }

    @Override
    public void onBindViewHolder(TimeSceneViewHolder sceneCell_viewHolder, int i) {
        bindData(sceneCell_viewHolder,stacks.getSceneData().get(i),i);

    }

    private void bindData(TimeSceneViewHolder holder,final Scene_Cell cell,final int position){

        RelativeLayout container = (RelativeLayout)holder.getView(R.id.time_signle_scene_id);
        ImageView selected_tip = (ImageView) holder.getView(R.id.timesence_selected_tip);
        ImageView selected_img = (ImageView) holder.getView(R.id.timesence_selected_img);
        TextView timesence_name = (TextView) holder.getView(R.id.timesence_name);
        RelativeLayout apply_set_bg = (RelativeLayout)holder.getView(R.id.apply_set_bg);
        ImageView apply_set = (ImageView) holder.getView(R.id.timesence_apply_set);

        //外框大小
        LinearLayout.LayoutParams bg = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(180),
                phoneUtils.get1920WScale(300));
        // The cell is 180 by 300 scaled units, and the pieces below stack inside it: a 45-unit tip
        // at the top, the 110-unit image from 55 to 165, the 50-unit name from 175 to 225 and the
        // 60-unit preview background from 225 to 285.
        container.setLayoutParams(bg);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        //tip
        RelativeLayout.LayoutParams tip = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(45),
                phoneUtils.get1920WScale(45));
        tip.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        selected_tip.setLayoutParams(tip);

        //img
        RelativeLayout.LayoutParams img = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(110),
                phoneUtils.get1920WScale(110));
        img.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        img.topMargin = phoneUtils.get1920WScale(55);
        selected_img.setLayoutParams(img);

        //name
        RelativeLayout.LayoutParams name = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(50));
        name.topMargin = phoneUtils.get1920WScale(175);
        timesence_name.setLayoutParams(name);
        timesence_name.setGravity(Gravity.CENTER);
        timesence_name.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        String sceneName = cell.getIntroduction();
        timesence_name.setText(sceneName);
        // The first scene word found, checked in simplified Chinese, then traditional Chinese,
        // then English, is replaced by R.string.serverdata4. String.replace swaps every occurrence
        // of that word, so an introduction of Scene 3 shows the serverdata4 text followed by 3.
        // Without a context the raw introduction stays.
        if(context != null){
            if(sceneName.contains("场景")){
                String str = context.getString(R.string.serverdata4);
                timesence_name.setText(sceneName.replace("场景",str));
            }else if(sceneName.contains("場景")){
                String str = context.getString(R.string.serverdata4);
                timesence_name.setText(sceneName.replace("場景",str));
            }else if(sceneName.contains("Scene")){
                String str = context.getString(R.string.serverdata4);
                timesence_name.setText(sceneName.replace("Scene",str));
            }
        }

        //set bg
        RelativeLayout.LayoutParams set_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120),
                phoneUtils.get1920WScale(60));
        set_bg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        set_bg.topMargin = phoneUtils.get1920WScale(225);
        apply_set_bg.setLayoutParams(set_bg);

        // position is captured at bind time, and previewClick has no null check, so
        // setPreviewClick must be called before the button can be tapped.
        apply_set_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                previewClick.onClick(position);

            }
        });

        //set
        RelativeLayout.LayoutParams set =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                phoneUtils.get1920WScale(31));
        set.addRule(RelativeLayout.CENTER_IN_PARENT);
        apply_set.setLayoutParams(set);

        if(cell.isPreview()){
            apply_set.setBackgroundResource(R.drawable.timesence_apply_set_select);
        }else {
            apply_set.setBackgroundResource(R.drawable.timesence_apply_set_normal);
        }

        // The image first shows set or unset artwork from getIsSet, and a selected cell then
        // overrides it with the clicked artwork, so selection wins over set state.
        if(cell.getIsSet() > 0){
            selected_img.setBackgroundResource(R.drawable.scene_unclick);
        }else{
            selected_img.setBackgroundResource(R.drawable.scene_0);
        }

        if(cell.isSelected()){
            selected_tip.setImageResource(R.drawable.timesence_selected_tip);
            selected_img.setBackgroundResource(R.drawable.scene_clicked);
        }else{
            selected_tip.setImageResource(R.drawable.scene_unselected);
        }

        container.setAlpha(1.0f);

    }

    @Override
    public int getItemCount() {
        // The count follows the stack's current list: twenty cells from either TimeSenceStack
        // constructor unless setSceneData replaced the list.
        return stacks.getSceneData().size();
    }

    /**
     * Implemented by TimeSenceStack. TimeSceneViewHolder calls onClick for the cell image, onPress
     * for a long press on the cell and onSubClick for the container id.
     */
    public interface SceneCellEvent{

        void onClick(int index);

        void onSubClick(int index);

        void onPress(int index);

    }

    /**
     * Receives the adapter position of the cell whose preview button was tapped.
     */
    public interface PreviewClick{
        void onClick(int index);
    }

}

/*
 * Keeps the image and container views of one scene cell and turns taps and long presses on them
 * into SceneCellEvent calls that carry the holder's position.
 */
package com.example.alinkforoffice.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.alinkforoffice.R;

import java.util.HashMap;
import java.util.Map;

public class TimeSceneViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener ,View.OnLongClickListener {

    private Map<Integer, View> mapCache;
    private TimeModuleSceneAdapter.SceneCellEvent cb;

    private ImageView selectBtn;
    private View layoutView;

    public TimeSceneViewHolder(View itemView, TimeModuleSceneAdapter.SceneCellEvent callback) {
        super(itemView);

        cb = callback;
        mapCache = new HashMap<>();

        selectBtn = (ImageView) itemView.findViewById(R.id.timesence_selected_img);

        layoutView = (View) itemView.findViewById(R.id.time_signle_scene_id);

        selectBtn.setOnClickListener(this);
        layoutView.setOnLongClickListener(this);

    }

    /**
     * Checks mapCache first and otherwise searches below the container; findViewById also matches
     * the container itself, which is how bindData gets it by its own id.
     */
    public View getView(int id) {

        View view = null;
        if (mapCache.containsKey(id)) {
            view = mapCache.get(id);
        } else {
            view = (View) layoutView.findViewById(id);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_signle_scene_id:
                cb.onSubClick(getPosition());
                break;
            case R.id.timesence_selected_img:
                cb.onClick(getPosition());
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        cb.onPress(getPosition());
        return true;
    }
}

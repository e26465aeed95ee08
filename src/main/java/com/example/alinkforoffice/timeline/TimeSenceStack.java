/*
 * Holds twenty Scene_Cells, tracks one selected cell and is the SceneCellEvent target for every
 * cell view. indexSelected equals SCENE_NUM when no cell is tracked, and each selection method
 * checks this before clearing the old cell. Each constructor fills the list with indexed
 * placeholder cells and selects cell 0. The adapter must be attached with
 * setTimeModuleSceneAdapter before any selection change, since each change calls
 * notifyDataSetChanged on it.
 */
package com.example.alinkforoffice.timeline;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimeSenceStack implements TimeModuleSceneAdapter.SceneCellEvent {

    private final String TAG = "SceneStack";
    private final int SCENE_NUM = 20;

    private TimeModuleSceneAdapter adapter;

    private List<Scene_Cell> sceneData;
    private int indexSelected;

    MyOnItemClick myOnItemClick=null;

    public TimeSenceStack(){
        sceneData = new ArrayList<>();
        indexSelected = SCENE_NUM;

        for(int i=0; i<SCENE_NUM; i++) {
            Scene_Cell scene = new Scene_Cell();
            scene.setIntroduction("未设定");
            scene.setIndex(i);
            sceneData.add(scene);
        }

        sceneData.get(0).setSelected(true);
        indexSelected = 0;
    }

    public TimeSenceStack(MyOnItemClick listener){
        myOnItemClick=listener;
        sceneData = new ArrayList<>();
        indexSelected = SCENE_NUM;

        for(int i=0; i<SCENE_NUM; i++) {
            Scene_Cell scene = new Scene_Cell();
            scene.setIntroduction("ALL FULL");
            scene.setIndex(i);
            sceneData.add(scene);
        }

        sceneData.get(0).setSelected(true);
        indexSelected = 0;
    }


    public void setTimeModuleSceneAdapter(TimeModuleSceneAdapter adapter){
        this.adapter = adapter;
    }

    public List<Scene_Cell> getSceneData(){
        return this.sceneData;
    }

    public void setSceneData(List<Scene_Cell> sceneData){
        this.sceneData = sceneData;
    }

    @Override
    public void onClick(final int pos) {

        // Only defined cells can be selected; a tap on an undefined cell changes nothing and is
        // not passed to myOnItemClick.
        if(sceneData.get(pos).isDefined()) {
            if (indexSelected < SCENE_NUM)
                sceneData.get(indexSelected).setSelected(false);
            sceneData.get(pos).setSelected(true);
            indexSelected = pos;
            adapter.notifyDataSetChanged();
            if(myOnItemClick!=null){
                myOnItemClick.onItemClick(pos);
            }
        }

    }

    /**
     * Works like onClick but skips the isDefined check and does not notify myOnItemClick.
     */
    public void setSelect(final int pos) {

         if (indexSelected < SCENE_NUM)
             sceneData.get(indexSelected).setSelected(false);
         sceneData.get(pos).setSelected(true);
         indexSelected = pos;
        adapter.notifyDataSetChanged();

    }

    public void setAllUnSelect() {

        // The old cell is cleared but indexSelected still points at it, so the next selection just
        // clears that cell again.
        if (indexSelected < SCENE_NUM)
            sceneData.get(indexSelected).setSelected(false);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSubClick(int pos) {
        Log.d(TAG, "Scene Edit "+pos);
    }

    @Override
    public void onPress(int pos) {
        Log.d(TAG, "Scene Press "+pos);
    }

    public interface MyOnItemClick {
        void onItemClick(int positon);
    }

}

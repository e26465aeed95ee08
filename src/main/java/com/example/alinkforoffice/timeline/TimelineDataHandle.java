/*
 * Holds the timeline data in memory as one process-wide instance, loaded from
 * TimeLineRealmPresenter on first access. Each timeline item is spread across parallel lists
 * indexed by item position: bean lists, names, date/times, timer point lists and toggle states,
 * plus a running item count. Presenters read and update these lists by index. Removing an item
 * therefore needs each remove method called with the same index, or later positions stop lining up
 * between lists.
 */
package com.example.alinkforoffice.timeline;

import com.example.alinkforoffice.timeline.obj.MyDateTime;

import java.util.ArrayList;
import java.util.List;

public class TimelineDataHandle implements IDataInterface{

    static TimelineDataHandle timelineDataHandle;

    private List<String> myItemDataNameList;


    private static final String TAG = TimelineDataHandle.class.getSimpleName();

    /**
     * Count reported as the item total; raised once per loaded item and lowered only by
     * removelistItemData, not by the other remove methods.
     */
    private int list_item_total = 0;

    private List<TimelineDataBean> datas ;
    private List<List<TimelineDataBean>> myItemDataList;
    public List<MyDateTime> myDateTimeList;


    private List<List<MyTimerPoint>> myItemTimerList;//向list<item>添加listItem(<MyTimerPoint>),清除某个listItem时,注意清除对应的list<MyTimerPoint>
    private List<Integer> trogleBtnStatusList;//需要向该接口添加对应item的开关按钮状态,清除记得删除对应下标.

    /**
     * Replaces the state at an existing position; the list only grows in realmInit, so pos must
     * already exist there or set throws IndexOutOfBoundsException.
     */
    public void setByIndexTrogleBtnStatusList(int pos, int status){
        trogleBtnStatusList.set(pos, status);
    }

    public int getTrogleBtnStatusFromList(int pos){
        return trogleBtnStatusList.get(pos);
    }

    public void addMyTimerPointListToItemList(List<MyTimerPoint> points_list){
        myItemTimerList.add(points_list);
    }

    /**
     * Drops the timer list and the toggle state at the same index together so those two lists stay
     * aligned; an index outside the timer list is ignored.
     */
    public void removeByIndexFromMyTimerItemList(int index){
        if((index >= 0) && (index < myItemTimerList.size())){
            myItemTimerList.remove(index);
            trogleBtnStatusList.remove(index);
        }
    }

    public List<MyTimerPoint> getTimerItemFromMyTimerItemList(int index){
        return myItemTimerList.get(index);
    }

    /**
     * Created on the first call, which also runs the load from storage; later calls return the
     * same object.
     */
    public static TimelineDataHandle getInstance(){
        if(timelineDataHandle == null){
            timelineDataHandle = new TimelineDataHandle();
        }
        return timelineDataHandle;
    }
    private TimelineDataHandle(){
        list_item_total = 0;
        datas = new ArrayList<>();
        myItemDataList = new ArrayList<>();
        myDateTimeList = new ArrayList<>();
        myItemDataNameList = new ArrayList<>();
        myItemTimerList =  new ArrayList<>();
        trogleBtnStatusList = new ArrayList<>();

        realmInit();//如果该函数在前面,会导致myItemTimerList为空.
    }

    private void realmInit(){
        Mylog.printf(TAG, ".......................................realmInit000");
        // Replaces the empty list made in the constructor with the stored items; its size decides
        // how many entries the loop below adds to every other list.
        myItemDataList = TimeLineRealmPresenter.getInstance().queryItemListDataChangeToTimelineDataBeanItemList();

        // Example: two stored items give two names, two toggle states, two empty timer lists, up
        // to two dates and a total of 2.
        for(int i=0;i<myItemDataList.size();i++){
            Mylog.printf(TAG, ".......................................realmInit111");
            String itemName = TimeLineRealmPresenter.getInstance().queryListItemNameByIndex(i);
            myItemDataNameList.add(itemName);
            int trogleStatus = TimeLineRealmPresenter.getInstance().getTrogleBtnStatusByListIndex(i);
            MyDateTime mdt = TimeLineRealmPresenter.getInstance().queryListItemDateTimeByIndex(i);
            Mylog.printf(TAG, "...........................trogleStatus=%d", trogleStatus);
            trogleBtnStatusList.add(trogleStatus);
            addMyTimerPointListToItemList(new ArrayList<MyTimerPoint>());//避免其为null
            // A null date is skipped, so the date list can end up shorter than the name list, and
            // later dates then sit one index lower.
            addMyTimeDataToList(mdt);
            list_item_total ++;
        }

        Mylog.printf(TAG, ".......................................realmInit222");
    }
    @Override
    public void removeMyItemDataNameFromIndex(int location) {
            myItemDataNameList.remove(location);
    }

    @Override
    public void setMyItemDataNameFromIndex(int location, String name) {
        myItemDataNameList.set(location, name);
    }

    @Override
    public String gettMyItemDataNameFromIndex(int location) {
        return myItemDataNameList.get(location);
    }

    public List<TimelineDataBean> getDatas() {
        return datas;
    }

    @Override
    public void removelistItemData(int index){
        if((index >= 0) && (index < myItemDataList.size())){
            myItemDataList.remove(index);
            list_item_total --;
        }
    }

    public List<List<TimelineDataBean>> getItemdatasFromList(){
        return myItemDataList;
    }

    public List<TimelineDataBean> getMyItemDatasFromItemsList(int itemIndex){
        return myItemDataList.get(itemIndex);
    }

    @Override
    public int get_item_total(){
        return list_item_total;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void addMyTimeDataToList(MyDateTime mdt){
        if(mdt!= null){
            myDateTimeList.add(mdt);
        }
    }

    /**
     * An index of -1 yields null; any other index outside the list throws from get rather than
     * returning null.
     */
    public MyDateTime getTimeDateFromList(int index){

        if((index == -1)||(myDateTimeList.get(index) == null)){
            return null;
        }
        else {
            return myDateTimeList.get(index);
        }
    }

    @Override
    public void removeMyTimeDataToList(int index){

        // An index of -1 is ignored; removing shifts every later date down by one index.
        if((index == -1)||(myDateTimeList.get(index) == null)){
            return ;
        }
        else {
            myDateTimeList.remove(index);
              return;
        }
    }

    @Override
    public MyDateTime getMyTimeDataFromList(int index){
        if((index == -1)||(myDateTimeList.get(index) == null)){
            return null;
        }
        else {
            return myDateTimeList.get(index);
        }
    }
}

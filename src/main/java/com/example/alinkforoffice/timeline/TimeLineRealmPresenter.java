/*
 * Stores timeline items in a Realm file, one row per segment, with every row of an item sharing
 * one listIndex value plus the item's name, toggle status and weekday flags. Callers address an
 * item by its position among the distinct listIndex values in ascending order, not by the raw
 * value, so each method rebuilds that distinct list by scanning all rows: stored values 2, 2, 5, 7
 * give positions 0, 1, 2 for 2, 5, 7. Item-level fields are written to every row of a group and
 * read from its first row.
 */
package com.example.alinkforoffice.timeline;

import android.os.Environment;

import com.example.alinkforoffice.timeline.obj.MyDateTime;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimeLineRealmPresenter{

    private static TimeLineRealmPresenter instance = null;
    public static final String TAG = TimeLineRealmPresenter.class.getName();

    /**
     * Created lazily on the first call; every caller then shares the one Realm opened by the field
     * initializers below.
     */
    public static TimeLineRealmPresenter getInstance() {
        if (instance == null)
        {
            instance = new TimeLineRealmPresenter();
        }
        return instance;
    }

    private static String DB_PATH  =  Environment.getExternalStorageDirectory()+File.separator+"OdelicShopDB"+File.separator+"a.c";


    /**
     * The Realm is opened when the presenter is constructed, and all later calls use that
     * instance, which Realm expects to be used on the thread that opened it.
     */
    RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().name("timelineRealm.realm").build();
    Realm realm = Realm.getInstance(realmConfiguration);

    /**
     * Writes one row per segment in listTb and copies the item-level arguments into each row; the
     * loop flag of mdt is stored as everyday. An empty listTb adds no rows, so an item given no
     * segments gets no group of its own.
     */
    public void insertOneRecord(List<TimelineDataBean> listTb, int listIndex, String listItemName, int trogleBtnStatus, MyDateTime mdt)
    {
        Mylog.printf(TAG,"...............insert");
        List<TimelineRealmBean> list = new ArrayList<>();
        for(int i = 0 ; i < listTb.size(); i++)
        {
            TimelineDataBean tb = listTb.get(i);
            TimelineRealmBean timelineRealmBean = new TimelineRealmBean();
            timelineRealmBean.setPos_x(tb.getPositionX());
            timelineRealmBean.setPos_y(tb.getPositionY());
            timelineRealmBean.setWidth(tb.getPosWidth());
            timelineRealmBean.setHeight(tb.getPosHeight());
            timelineRealmBean.setSence_index(tb.getSenceIndex());
            timelineRealmBean.setLight_status(tb.getLightStatus());
            timelineRealmBean.setTime(tb.getValueTime());
            timelineRealmBean.setHour(tb.getValueHour());
            timelineRealmBean.setMinute(tb.getValueMinute());
            timelineRealmBean.setListIndex(listIndex);
            timelineRealmBean.setListItemName(listItemName);
            timelineRealmBean.setListItemTrogleBtnOnOff(trogleBtnStatus);
            timelineRealmBean.setSun(mdt.isSun());
            timelineRealmBean.setMon(mdt.isMon());
            timelineRealmBean.setTus(mdt.isTus());
            timelineRealmBean.setWed(mdt.isWed());
            timelineRealmBean.setThr(mdt.isThr());
            timelineRealmBean.setFri(mdt.isFri());
            timelineRealmBean.setSat(mdt.isSat());
            timelineRealmBean.setEveryday(mdt.isLoop());
            list.add(timelineRealmBean);
        }
        // A single transaction covers the whole batch, so the item's segments are added together.
        realm.beginTransaction();
        realm.copyToRealm(list);
        realm.commitTransaction();
    }
    //删除该item的旧数据后重新插入
    public void setOneItemRecordsByListIndex(int listIndex, List<TimelineDataBean> lists, String itemName, int trogleBtnStatus, MyDateTime mdt)
    {
        // Delete treats listIndex as a position among the distinct stored values, so insert
        // reuses the stored value at that position; an out-of-range position is stored raw.
        int storedIndex = listIndex;
        List<Integer> indexList = new ArrayList<>();
        for(TimelineRealmBean t : realm.where(TimelineRealmBean.class).findAll().sort("listIndex"))
        {
            if(!indexList.contains(t.getListIndex()))
            {
                indexList.add(t.getListIndex());
            }
        }
        if(listIndex >= 0 && listIndex < indexList.size())
        {
            storedIndex = indexList.get(listIndex);
        }
        // The stored value is resolved before deleting because deleting a group shifts positions.
        // With stored values 2, 5, 7 and position 1, the rows for 5 are removed and reinserted
        // with 5, keeping the item's place. Position 3 is out of range: nothing is deleted, and
        // the rows are stored with the raw value 3, which sorts between 2 and 5.
        deleteListByItemListIndex(listIndex);
        insertOneRecord(lists,storedIndex,itemName,trogleBtnStatus,mdt);
    }
    //按listIndex升序分组，每一组数据组成一个list
    public List<List<TimelineDataBean>> queryItemListDataChangeToTimelineDataBeanItemList()
    {
        // Returns one inner list per distinct listIndex in ascending order; each row becomes a
        // TimelineDataBean built from its position and size and from its scene, light status,
        // time, hour and minute. Rows within a group keep findAll order, and an empty store yields
        // an empty outer list.
        Mylog.printf(TAG,".............queryItemListDataChangeToTimelineDataBeanItemList000");
        List<List<TimelineDataBean>> list = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();//相同的index代表属于同一list的item
        Mylog.printf(TAG,".............queryItemListDataChangeToTimelineDataBeanItemList111");
        RealmResults<TimelineRealmBean> results = realm.where(TimelineRealmBean.class).findAll();//取出所有的数据
        Mylog.printf(TAG,".............queryItemListDataChangeToTimelineDataBeanItemList222");
        results = results.sort("listIndex");
        for(TimelineRealmBean t : results)//找出所有的独特的list index去重
        {
            if(!indexList.contains(t.getListIndex()))
            {
                indexList.add(t.getListIndex());
            }
        }
        if(indexList.size() > 0)//数据库不为空则开始取数据
        {
            for(int i = 0; i < indexList.size(); i++)
            {
                List<TimelineDataBean> datas = new ArrayList<>();
                RealmResults<TimelineRealmBean> res = realm.where(TimelineRealmBean.class).equalTo("listIndex",indexList.get(i)).findAll();//取出list的item下所有的数据
                realm.beginTransaction();
                for(TimelineRealmBean t : res)
                {
                    TimelineDataBean tdb = new TimelineDataBean(new TimelineDataBean.Position(t.getPos_x(),t.getPos_y(),t.getWidth(),t.getHeight()),new TimelineDataBean.Value(t.getSence_index(),t.getLight_status(),t.getTime(),t.getHour(),t.getMinute()));
                    datas.add(tdb);
                }
                list.add(datas);//获取一个list
                realm.commitTransaction();
            }
        }
        return list;
    }

    //query list item name by list index
    public String queryListItemNameByIndex(int listIndex)
    {
        List<Integer> indexList = new ArrayList<>();//相同的index代表属于同一list的item
        // Returned unchanged when the store is empty or the position is out of range.
        String itemName = "null name";
        RealmResults<TimelineRealmBean> results = realm.where(TimelineRealmBean.class).findAll();//取出所有的数据
        results = results.sort("listIndex");
        for(TimelineRealmBean t : results)//找出所有的独特的list index去重
        {
            if(!indexList.contains(t.getListIndex()))
            {
                indexList.add(t.getListIndex());
            }
        }
        // The position must be at least 0 and below the number of distinct values, the same bound
        // every lookup in this class uses.
        if(indexList.size() > 0 && indexList.size() > listIndex && listIndex >= 0)//数据库不为空则开始取数据
        {
            // Only the first row is read, since insertOneRecord writes the same name to every row
            // of a group.
            TimelineRealmBean result = realm.where(TimelineRealmBean.class).equalTo("listIndex",indexList.get(listIndex)).findFirst();
            itemName = result.getListItemName();
        }
        return itemName;
    }
    public MyDateTime queryListItemDateTimeByIndex(int listIndex)
    {
        List<Integer> indexList = new ArrayList<>();//相同的index代表属于同一list的item
        // Returned as constructed when the position is out of range.
        MyDateTime mdt = new MyDateTime(0,0,0,0,0,0,0,0);
        RealmResults<TimelineRealmBean> results = realm.where(TimelineRealmBean.class).findAll();//取出所有的数据
        results = results.sort("listIndex");
        for(TimelineRealmBean t : results)//找出所有的独特的list index去重
        {
            if(!indexList.contains(t.getListIndex()))
            {
                indexList.add(t.getListIndex());
            }
        }
        if(indexList.size() > 0 && indexList.size() > listIndex && listIndex >= 0)//数据库不为空则开始取数据
        {
            TimelineRealmBean result = realm.where(TimelineRealmBean.class).equalTo("listIndex",indexList.get(listIndex)).findFirst();
            // Copies the seven weekday flags from the group's first row and maps the stored
            // everyday flag back onto loop, the reverse of insertOneRecord.
            mdt.setSun(result.getSun());
            mdt.setMon(result.getMon());
            mdt.setTus(result.getTus());
            mdt.setWed(result.getWed());
            mdt.setThr(result.getThr());
            mdt.setFri(result.getFri());
            mdt.setSat(result.getSat());
            mdt.setLoop(result.getEveryday());
        }
        return mdt;
    }
    public void setTrogleBtnStatusByListIndex(int listIndex, int onOffStatus)
    {
        List<Integer> indexList = new ArrayList<>();//相同的index代表属于同一list的item
        RealmResults<TimelineRealmBean> results = realm.where(TimelineRealmBean.class).findAll();//取出所有的数据
        results = results.sort("listIndex");
        for(TimelineRealmBean t : results)//找出所有的独特的list index去重
        {
            if(!indexList.contains(t.getListIndex()))
            {
                indexList.add(t.getListIndex());
            }
        }
        if(indexList.size() > 0 && indexList.size() > listIndex && listIndex >= 0)//数据库不为空则开始取数据
        {
            // Every row of the group is updated, so reads from the first row in
            // getTrogleBtnStatusByListIndex see the new status; each row commits in its own
            // transaction.
            RealmResults<TimelineRealmBean> indexRessults = realm.where(TimelineRealmBean.class).equalTo("listIndex",indexList.get(listIndex)).findAll();
            for(TimelineRealmBean trb : indexRessults){
                realm.beginTransaction();
                trb.setListItemTrogleBtnOnOff(onOffStatus);
                realm.commitTransaction();
            }
        }

    }
    public int getTrogleBtnStatusByListIndex(int listIndex){
        // 0 is returned for an out-of-range position.
        int status = 0;
        List<Integer> indexList = new ArrayList<>();//相同的index代表属于同一list的item
        RealmResults<TimelineRealmBean> results = realm.where(TimelineRealmBean.class).findAll();//取出所有的数据
        results = results.sort("listIndex");
        for(TimelineRealmBean t : results)//找出所有的独特的list index去重
        {
            if(!indexList.contains(t.getListIndex()))
            {
                indexList.add(t.getListIndex());
            }
        }
        if(indexList.size() > 0 && indexList.size() > listIndex && listIndex >= 0)//数据库不为空则开始取数据
        {
            TimelineRealmBean indexRessult = realm.where(TimelineRealmBean.class).equalTo("listIndex",indexList.get(listIndex)).findFirst();
            status = indexRessult.getListItemTrogleBtnOnOff();
        }
        return status;
    }

    public void deleteListByItemListIndex(int itemIndex)
    {
        RealmResults<TimelineRealmBean> results = realm.where(TimelineRealmBean.class).findAll();//取出所有的数据
        results = results.sort("listIndex");
        List<Integer> indexList = new ArrayList<>();//相同的index代表属于同一list的item
        for(TimelineRealmBean t : results)//找出所有的独特的list index去重
        {
            // Logs every stored row, across all groups, before the deletion is decided.
            Mylog.printf(TAG,"...query x=%d ,hour=%d,minute=%d,senceIndex=%d,listIndex=%d",t.getPos_x(),t.getHour(),t.getMinute(),t.getSence_index(),t.getListIndex());
            if(!indexList.contains(t.getListIndex()))
            {
                indexList.add(t.getListIndex());
            }
        }
        // Negative or out-of-range positions delete nothing. Otherwise every row of the group goes
        // in one transaction, and each later item's position drops by one: deleting position 0 of
        // 2, 5, 7 makes the group for 5 position 0.
        if(indexList.size() > itemIndex && itemIndex >= 0)//索引有效则删除该list的数据
        {
            RealmResults<TimelineRealmBean> res = realm.where(TimelineRealmBean.class).equalTo("listIndex",indexList.get(itemIndex)).findAll();//取出list的item下所有的数据
            realm.beginTransaction();
            for(TimelineRealmBean t : res)
            {
                t.deleteFromRealm();
            }
            realm.commitTransaction();
        }
    }


}

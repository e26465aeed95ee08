/*
 * Keeps app settings and stored records behind one object. Plain key-value settings go to the
 * app-private SharedPreferences file "alink". Every other method passes its arguments unchanged to
 * the DBAdapter obtained from DBAdapter.getInstance and returns that call's result. getInstance
 * builds one shared instance on its first call and returns that same instance afterwards, ignoring
 * the Context passed in later. Mesh records use the fixed table "meshinfo". For the other record
 * methods the caller names the table, and AddLightFragment passes its mesh name as that table
 * name.
 */
package com.example.alinkforoffice.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.bean.NetBean;
import com.example.alinkforoffice.bean.SceneBean;

import java.util.List;

public class FileSpUtils {

    /**
     * Handle on the "alink" preferences file, opened in private mode so only this app can read it.
     */
    private SharedPreferences sp;
    private Context context;
    /**
     * Database helper that every record method delegates to, fetched once in the constructor.
     */
    private DBAdapter mDBAdapter;
    /**
     * Instance returned by getInstance; it stays null until the first call.
     */
    private static FileSpUtils mFileSpUtils;

    /**
     * The constructor is public, so callers can also build their own instances; each one opens the
     * same "alink" preferences file.
     */
    public FileSpUtils(Context context) {
        this.context = context;
        mDBAdapter = DBAdapter.getInstance(context);
        sp = context.getSharedPreferences("alink",
                Context.MODE_PRIVATE);
    }

    /**
     * Creates the shared instance lazily. The Context from the first call is the one kept, and the
     * Context argument of every later call has no effect.
     */
    public static FileSpUtils getInstance(Context context) {
        if (mFileSpUtils == null)
            mFileSpUtils = new FileSpUtils(context);
        return mFileSpUtils;
    }

    /**
     * commit writes to storage before it returns, so it blocks the calling thread, and the success
     * flag it returns is not passed on. A new value for an existing key replaces the old one; this
     * overload stores strings and the next one stores ints.
     */
    public void commitSp(String key, String values) {
        sp.edit().putString(key, values).commit();
    }

    public void commitSp(String key, int values) {
        sp.edit().putInt(key, values).commit();
    }

    /**
     * The second argument is only the fallback returned when the key is absent. For example,
     * getStrRecordFromSP("mesh", "") yields "" before any mesh has been saved. Reading a key that
     * was stored as an int through this string getter throws ClassCastException.
     */
    public String getStrRecordFromSP(String key, String values) {
        return sp.getString(key, values);
    }

    public int getIntRecordFromSP(String key, int values) {
        return sp.getInt(key, values);
    }

    /**
     * From here on, each method forwards its arguments unchanged to the DBAdapter method with the
     * same or a similar name and returns that method's result, if it has one.
     */
    public boolean compareGroupNameInfo(String meshname, String table) {
        return mDBAdapter.compareGroupNameInfo(meshname, table);
    }

    public void addGroupNameInfo(String mesh_name, String position,
                                 String number, String group_name) {
        mDBAdapter.insertGroupNameInfo(mesh_name, position, number, group_name);
    }

    public List<GroupBean> getGroupNameInfo(String meshName) {
        return mDBAdapter.queryGroupNameInfo(meshName);
    }

    public void deleteGroupName(String tableName, String position) {
        mDBAdapter.deleteGroupName(tableName, position);
    }

    public void upDataGroupName(String tableName, String meshName,
                                String group_name) {
        mDBAdapter.upDataGroupName(tableName, meshName, group_name);
    }

    public boolean compareMeshName(String meshName) {
        return mDBAdapter.compareMeshInfo(meshName);
    }

    public boolean compareMeshID(String meshName) {
        return mDBAdapter.compareMeshID(meshName);
    }

    /**
     * The table "meshinfo" is fixed here and in deleteMeshInfo, so callers give only the mesh
     * fields.
     */
    public void addMeshInfo(String meshName, String meshID, String passWordid) {
        mDBAdapter.insertMeshInfo("meshinfo", meshName, meshID, passWordid);
    }

    public String getMeshIdByLmac(String mac) {
        return mDBAdapter.getMeshIdByLmac(mac);
    }

    public void deleteMeshInfo(String meshName) {
        mDBAdapter.deleteMeshInfo("meshinfo", meshName);
    }

    public int getGroupCount(String tableName) {
        return mDBAdapter.groupCount(tableName);
    }

    public List<LightInfo> getLightInfo(String tableName, String query) {

        return mDBAdapter.getLightInfo(tableName, query);

    }

    public void addLightInfo(String tableName, String macID, String groupID,
                             String name, String type) {
        mDBAdapter.insertLightInfo(tableName, macID, groupID, name, type);
    }

    public void deleteLightInfo2(String tableName, String macid) {
        mDBAdapter.deleteLightInfo2(tableName, macid);
    }

    public boolean compareLightBtAddr(String tableName, String btAddr) {
        return mDBAdapter.compareLightBtAddr(tableName, btAddr);
    }

    public void upDataLightName(String tableName, String name, String group_id) {
        mDBAdapter.upDataLightName(tableName, name, group_id);
    }

    public String getLightName(String tableName, String group_id) {
        return mDBAdapter.getLightName(tableName, group_id);
    }

    public void upDataGroupID(String tableName, String group_id, String nname) {
        mDBAdapter.upDataGroupID(tableName, group_id, nname);
    }

    public void deleteLightTable(String tableName) {
        mDBAdapter.deleteLightTable(tableName);
    }

    public void deleteGroupMesh(String name) {
        mDBAdapter.deleteGroupMesh(name);
    }

    public List<LightInfo> getAllLightInfo(String tableName) {
        return mDBAdapter.getAllLightInfo(tableName);

    }

    /**
     * The second argument is a group position as text; AddLightFragment builds it by appending ""
     * to its int position, so position 2 becomes "2".
     */
    public String getLightGroupID(String tableName, String i) {
        return mDBAdapter.getLightGroupID(tableName, i);
    }

    public String getLightGroupIDFromAddr(String tableName, String addr) {
        return mDBAdapter.getLightGroupIDFromAddr(tableName, addr);
    }

    public boolean compareGroupID(String tableName, String groupID) {
        return mDBAdapter.compareGroupID(tableName, groupID);
    }

    public void updateMeshName(String name, String query) {
        mDBAdapter.updateMeshName(name, query);
    }

    public void insertSceneInfo(String tableName, int position, int cb,
                                String switchname) {
        mDBAdapter.insertSceneInfo(tableName, position, cb, switchname);

    }

    public boolean compareSceneInfo(String tableName, String query) {
        return mDBAdapter.compareSceneInfo(tableName, query);
    }

    public List<SceneBean> getSceneInfo(String tableName) {
        return mDBAdapter.getSceneInfo(tableName);
    }

    public void updateSceneName(String name, String newName, String oldName) {
        mDBAdapter.updateSceneName(name, newName, oldName);
    }

    public void deleteSceneInfo(String mesh_name) {
        mDBAdapter.deleteSceneInfo(mesh_name);
    }

    public String getSceneName(String name, String i) {
        return mDBAdapter.getSceneName(name, i);
    }

    public void updateSceneID(String name, int i, int id) {
        mDBAdapter.updateSceneID(name, i, id);
    }

    public void upDateLightGroupid(String name, String macid, String groupid) {
        mDBAdapter.upDateLightGroupid(name, macid, groupid);
    }

    public void upDateSceneMeshName(String name, String meshname) {
        mDBAdapter.upDateSceneMeshName(name, meshname);
    }

    public void upDateGroupMeshName(String name, String meshname) {
        mDBAdapter.upDateGroupMeshName(name, meshname);
    }

    /**
     * Open and close are forwarded as they are; none of the other methods here opens or closes
     * anything itself.
     */
    public void openDataBase() {
        mDBAdapter.open();
    }

    public void closeDataBase() {
        mDBAdapter.close();
    }

    public void upDateLightMeshName(String tableName, String name) {
        mDBAdapter.upDateLightMeshName(tableName, name);
    }

    public String getMeshID(String name) {
        return mDBAdapter.getMeshID(name);
    }

    public String getMeshName(String id) {
        return mDBAdapter.getMeshName(id);
    }

    public List<String> getMeshListName() {
        return mDBAdapter.getMeshListName();
    }

    /**
     * This overload and getNetInfo pass the caller's own SQLiteDatabase on to DBAdapter.
     */
    public List<String> getMeshListName(SQLiteDatabase db) {
        return mDBAdapter.getMeshListName(db);
    }

    public List<String> getMeshListID() {
        return mDBAdapter.getMeshListID();
    }

    public String getMeshPassword(String name) {
        return mDBAdapter.getMeshPassword(name);
    }

    public void updateMeshPassword(String name, String password) {
        mDBAdapter.updateMeshPassword(name, password);
    }

    public List<NetBean> getNetInfo(SQLiteDatabase db){
        return mDBAdapter.getNetInfo(db);
    }

    /**
     * Forwards to DBAdapter.undateMesh with the caller's database and the mesh name, id and
     * password.
     */
    public void upDateMesh(SQLiteDatabase db,String name,String id,String password){
        mDBAdapter.undateMesh(db,name,id,password);
    }
}

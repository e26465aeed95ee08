/*
 * Wraps the app's SQLite database for mesh networks, their lights, groups and scenes, with
 * lookups, inserts, updates and deletes over the meshinfo, lightinfo, groupinfo, sceneinfo and
 * lightnet tables. All instances share one static SQLiteDatabase that open() fills from the
 * DatabaseHelper singleton, so open() must run before any method that relies on it. Most lookups
 * read a whole table through queryTheCursor, filter the rows in Java, and close the cursor before
 * returning. Methods that take a SQLiteDatabase argument run on that database instead of the
 * static one.
 */
package com.example.alinkforoffice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.bean.NetBean;
import com.example.alinkforoffice.bean.SceneBean;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter 
{
    /**
     * Static, so open() and close() use the helper set by the most recent constructor call.
     */
    static DatabaseHelper DBHelper;
    /**
     * Shared handle for every instance method that does not take its own SQLiteDatabase; null
     * until open() succeeds.
     */
    static SQLiteDatabase db;
    private static DBAdapter mDBAdapter;




    /**
     * Public, so callers can bypass getInstance, but every instance still gets the first helper
     * DatabaseHelper.getInstance created.
     */
    public DBAdapter(Context ctx)
    {
		DBHelper = DatabaseHelper.getInstance(ctx);
    }
    
    /**
     * Lazily creates the shared adapter; the context is used only on the first call, and the null
     * check is not synchronized, so concurrent first calls may each build one.
     */
    public static DBAdapter getInstance(Context context){
		if (mDBAdapter == null) {
			mDBAdapter = new DBAdapter(context);
		}
		return mDBAdapter;
	}

    public static void open() {
		try {
			Log.e("DBAdapter", "DataBase  open  ");
			// Opens or creates alink.db through the helper, which first runs onCreate or onUpgrade
			// when the stored schema version differs.
			db = DBHelper.getWritableDatabase();
            // Turns off write-ahead logging for this connection, so it uses the default rollback
            // journal.
            db.disableWriteAheadLogging();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void close() {
		try {
			Log.e("DBAdapter", "DataBase  close  ");
			// Closes the helper's database, but db still points to it, so call open() again before
			// further queries.
			DBHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void insertMeshInfo(String table,String meshname,String id,String password){
		// The table name is spliced into the SQL text while the values are bound; the five columns
		// receive _id (auto-assigned from null), name, groupid fixed at "0", id and password, in
		// the meshinfo column order.
		db.execSQL("INSERT INTO " + table + " VALUES(null, ?,?,?,?)",new Object[]{meshname,"0",id,password});
    }
	
	/**
	 * Scans every meshinfo row without stopping, so when several rows share the id, the last row's
	 * name is returned; returns null when nothing matches or the table is empty.
	 */
	public String getMeshName(String meshid){
		String name = null;;
		Cursor c = queryTheCursor("meshinfo");
		
        if(c.getCount() == 0)
        {
        	c.close();
        	name = null;
        }
        else
        {
        	while(c.moveToNext())
	        {
	        	String id = c.getString(c.getColumnIndex("id"));
	        	// A row whose id column is null throws NullPointerException here.
	        	if(id.equals(meshid)){
		        	String meshname = c.getString(c.getColumnIndex("name"));
		        	name = meshname;
	        	}
	        }
	        c.close();
        }
        return name;
	}
	
	/**
	 * Returns names in cursor order, or null rather than an empty list when meshinfo has no rows.
	 */
	public List<String>  getMeshListName()
	{
		List<String> list = new ArrayList<String>();
		Cursor c = queryTheCursor("meshinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	list = null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String meshname = c.getString(c.getColumnIndex("name"));
	        	list.add(meshname);
	        }
	        c.close();
        }
        return list;
	}
    /**
     * Variant that runs on a caller-supplied database and skips rows whose name equals the literal
     * "创建网络"; it returns null for an empty table but an empty list when every row is skipped.
     */
    public List<String>  getMeshListName(SQLiteDatabase db)
    {
        List<String> list = new ArrayList<String>();
        Cursor c = queryTheCursor(db, "meshinfo");
        if(c.getCount() == 0)
        {
            c.close();
            list = null;
        }
        else
        {
            while(c.moveToNext())
            {
                String meshname = c.getString(c.getColumnIndex("name"));
                if(!meshname.equals("创建网络")){
                    list.add(meshname);
                }
            }
            c.close();
        }
        return list;
    }
	
	/**
	 * Null on an empty table; a row with a NULL id adds a null entry, because getString returns
	 * null for SQL NULL.
	 */
	public List<String>  getMeshListID()
	{
		List<String> list = new ArrayList<String>();
		Cursor c = queryTheCursor("meshinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	list = null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String meshname = c.getString(c.getColumnIndex("id"));
	        	list.add(meshname);
	        }
	        c.close();
        }
        return list;
	}
	
	/**
	 * Uses the same last-match-wins scan as getMeshName, but returns the password column.
	 */
	public String getMeshPassword(String meshid){
		String pass = null;
		Cursor c = queryTheCursor("meshinfo");
		
        if(c.getCount() == 0)
        {
        	c.close();
            pass = null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String id = c.getString(c.getColumnIndex("id"));
	        	if(id.equals(meshid)){
	        		String password = c.getString(c.getColumnIndex("password"));
	        		pass = password;
	        	}
	        }
	        c.close();
        }
        return pass;
	}
	
	public void updateMeshPassword(String id,String password){
		ContentValues values = new ContentValues();
		values.put("password", password);
		// Updates every row carrying that id, and does nothing if none match.
		db.update("meshinfo", values, "id = ?", new String[] {id});
	}
	
	/**
	 * meshName is the receiver of equals, so a null argument throws, while a NULL name column
	 * simply fails to match; the last matching row's id wins.
	 */
	public String getMeshID(String meshName)
	{
		String id = null;
		Cursor c = queryTheCursor("meshinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	id=null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String mesh = c.getString(c.getColumnIndex("name"));
	        	if(meshName.equals(mesh)){
		        	String meshid = c.getString(c.getColumnIndex("id"));
		        	id = meshid;
	        	}
	        	
	        }
	        c.close();
        }
        return id;
	}
	
	
	
	/**
	 * Reads lightnet from the given database into NetBeans holding _id and net, in cursor order;
	 * returns null when the table is empty.
	 */
	public List<NetBean> getNetInfo(SQLiteDatabase db){
		List<NetBean> list = new ArrayList<NetBean>();
		Cursor c = queryTheCursor(db,"lightnet");
        if(c.getCount() == 0)
        {
        	c.close();
        	list=null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	NetBean bean = new NetBean();
	        	String net = c.getString(c.getColumnIndex("net"));
	        	int _id = c.getInt(c.getColumnIndex("_id"));
	        	bean.set_id(_id);
	        	bean.setNet(net);
	        	list.add(bean);
	        	
	        }
	        c.close();
        }
		
		
		return list;
	}
	
	
	
	/**
	 * Returns the meshname column of the first lightinfo row whose macid equals lmac, not a
	 * meshinfo id; returns null when nothing matches.
	 */
	public String getMeshIdByLmac(String lmac)
	{
		String id = null;
		Cursor c = queryTheCursor("lightinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	id=null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String mid = c.getString(c.getColumnIndex("macid"));
	        	if(lmac.equals(mid)){
		        	String name = c.getString(c.getColumnIndex("meshname"));
		        	id = name;
		        	break;
		        	
	        	}
	        }
	        c.close();
        }
        return id;
	}
	
	public Cursor queryTheCursor(String table)
	{
		// Only logs a marker when open() has not run, and the rawQuery below then throws
		// NullPointerException.
		if(db == null)
		{
			Log.e("DBAdapter","===================");
		}
		// Returns every row unfiltered; the caller owns the cursor and must close it.
		Cursor c = db.rawQuery("SELECT * FROM " + table, null);
		return c;
	}
	
	 /**
	  * Same query on an explicit database, so it works without open() having filled the static
	  * field.
	  */
	 public Cursor queryTheCursor(SQLiteDatabase db,String table)
		{
			Cursor c = db.rawQuery("SELECT * FROM " + table, null);
			return c;
		}
	
	public void deleteMeshInfo(String table,String name){
		// Deletes every row in the given table whose name column equals name, so the table must
		// have a name column.
		db.delete(table, "name = ?", new String[] {name});
    }
	
	public void updateMeshName(String newName, String name){
		ContentValues values = new ContentValues();
		values.put("name", newName);
		// Renames only meshinfo rows; lightinfo, groupinfo and sceneinfo keep the old name until
		// upDateLightMeshName, upDateGroupMeshName and upDateSceneMeshName are called with the
		// same pair.
		db.update("meshinfo", values, "name = ?", new String[] {name});
    }
	
	
	/**
	 * True when some meshinfo row has exactly this name; the scan stops at the first match.
	 */
	public boolean compareMeshInfo(String name)
	{
		boolean flag = false;
		
		Cursor c = queryTheCursor("meshinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	return flag;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String Name = c.getString(c.getColumnIndex("name"));
                if(Name.equals(name))
                {
                	flag = true;
                	break;
                }
	        }
	        c.close();
        }
		return flag;
		
	}
	
	public boolean compareMeshID(String id)
	{
		boolean flag = false;
		
		Cursor c = queryTheCursor("meshinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	return flag;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String mid = c.getString(c.getColumnIndex("id"));
                // The null check lets rows without an id be skipped instead of throwing.
                if(mid!=null&&mid.equals(id))
                {
                	flag = true;
                	break;
                }
	        }
	        c.close();
        }
		return flag;
		
	}
	
	public void deleteLightTable(String name){
		// Removes every light of one mesh; that mesh's groups and scenes are removed separately by
		// deleteGroupMesh and deleteSceneInfo.
		db.delete("lightinfo", "meshname = ?", new String[] {name});
    }
	
	public void insertLightInfo(String meshname,String macid,String groupid,String lightname,String lighttype){
		// The values fill meshname, macid, groupid, lightname and lighttype after the
		// auto-assigned _id, in schema order.
		db.execSQL("INSERT INTO lightinfo  VALUES(null,?,?,?,?,?)",new Object[]{meshname,macid,groupid,lightname,lighttype});		
    }
	
	/**
	 * Rows must match both groupid and meshname.
	 */
	public List<LightInfo> getLightInfo(String meshname,String groupgid)
	{
		List<LightInfo> list = new ArrayList<LightInfo>();
		// Returns an empty list, never null, when nothing matches.
		Cursor c = queryTheCursor("lightinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	LightInfo info = new LightInfo();
	        	String id = c.getString(c.getColumnIndex("groupid"));
	        	String mesh = c.getString(c.getColumnIndex("meshname"));
	        	// groupgid is the receiver, so a null argument throws while a NULL groupid column
	        	// just fails to match; a NULL meshname column throws.
	        	if(groupgid.equals(id) && mesh.equals(meshname)){
		        	info.setGroupid(id);
		        	String macid = c.getString(c.getColumnIndex("macid"));
		        	String lightnam = c.getString(c.getColumnIndex("lightname"));
		        	String lighttype = c.getString(c.getColumnIndex("lighttype"));
		        	info.setLightName(lightnam);
		        	info.setMacid(macid);
		        	info.setMeshName(mesh);
		        	info.setLighttype(lighttype);
		        	list.add(info);
	        		
	        	}
	        }
	        c.close();
        }
		return list;
	}
	
	public void upDataLightName(String meshname,String macid,String lightname){
		ContentValues values = new ContentValues();
		values.put("meshname", meshname);
		values.put("lightname", lightname);
		// Keyed by macid only, so every row with that MAC gets the new meshname and lightname,
		// whatever mesh it was in.
		db.update("lightinfo", values, "macid = ?", new String[] {macid});
    }
	
	public void deleteLightInfo2(String meshid,String macid){
		db.delete("lightinfo", "macid = ? ", new String[] {macid});	
    }
	/**
	 * Returns an empty list, not null, when no light belongs to meshname.
	 */
	public List<LightInfo> getAllLightInfo(String meshname)
	{
		List<LightInfo> list = new ArrayList<LightInfo>();
		Cursor c = queryTheCursor("lightinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	LightInfo bean = new LightInfo();
	        	String name = c.getString(c.getColumnIndex("meshname"));
	        	// The stored name is the receiver, so a row with a NULL meshname throws.
	        	if(name.equals(meshname)){
		        	String macid = c.getString(c.getColumnIndex("macid"));
		        	String groupid = c.getString(c.getColumnIndex("groupid"));
		        	String lightname = c.getString(c.getColumnIndex("lightname"));
		        	String lighttype = c.getString(c.getColumnIndex("lighttype"));
		        	bean.setGroupid(groupid);
		        	bean.setLightName(lightname);
		        	bean.setMacid(macid);
		        	bean.setMeshName(name);
		        	bean.setLighttype(lighttype);
		        	list.add(bean);
	        	}
	        }
	        c.close();
        }
		
		return list;
	}
	
	
	
	/**
	 * The first row matching both macid and meshname wins; returns null when there is none.
	 */
	public String getLightName(String meshname,String address){
		String name = null;
		
		
		Cursor c = queryTheCursor("lightinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	name = null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String mac = c.getString(c.getColumnIndex("macid"));
	        	String mesh = c.getString(c.getColumnIndex("meshname"));
	        	if(mac.equals(address) && mesh.equals(meshname)){
	        		String lightname = c.getString(c.getColumnIndex("lightname"));
	        		name = lightname;
	        		break;
	        	}
	        }
	        c.close();
        }
		
		return name;
	}
    /**
     * The values fill mesh, position, groupid and name after the auto-assigned _id.
     */
    public void insertGroupNameInfo(String mesh,String position,String groupid,String groupname)
    {
    	db.execSQL("INSERT INTO groupinfo VALUES(null,?,?,?,?)",new Object[]{mesh,position,groupid,groupname});
    }

    public boolean compareGroupNameInfo(String mesh,String groupname)
    {
        // The result is inverted: true means no group in mesh uses groupname yet, and an empty
        // table also gives true; false means the name is taken.
        boolean flag = true;
        Cursor c = queryTheCursor("groupinfo");
        if(c.getCount() == 0)
        {
            c.close();
            return flag;
        }
        else
        {
            while(c.moveToNext())
            {
                String meshname = c.getString(c.getColumnIndex("mesh"));
                if(meshname.equals(mesh)){
                    String name = c.getString(c.getColumnIndex("name"));
                    if(name.equals(groupname)){
                        flag=false;
                        break;
                    }
                }
            }
            c.close();
        }
        return flag;
    }
	
    /**
     * Returns null when groupinfo is empty, but an empty list when other meshes own all the
     * groups.
     */
    public List<GroupBean> queryGroupNameInfo(String mesh)
    {
        List<GroupBean> list = new ArrayList<GroupBean>();
        Cursor c = queryTheCursor("groupinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	list = null;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	GroupBean bean = new GroupBean();
	        	String meshname = c.getString(c.getColumnIndex("mesh"));
	        	if(meshname.equals(mesh)){
		        	String groupname = c.getString(c.getColumnIndex("name"));
		        	String position = c.getString(c.getColumnIndex("position"));
		        	String groupid = c.getString(c.getColumnIndex("groupid"));
		        	bean.setGroupName(groupname);
		        	bean.setPosition(position);
		        	bean.setGroupid(groupid);
		        	list.add(bean);
	        	}
	        	
	        }
	        c.close();
        }
        return list;
    }


    public void deleteGroupName(String mesh,String position)
    {
    	// Deletes the group at one position of a mesh; lights whose groupid refers to it are not
    	// changed.
    	db.delete("groupinfo", "mesh = ? and position = ?", new String[] {mesh,position});
    }
    public void deleteGroupMesh(String mesh)
    {
        db.delete("groupinfo", "mesh = ? ", new String[]{mesh});
    }
    
    public void upDataGroupName(String mesh,String groupname,String name){
		ContentValues values = new ContentValues();
		values.put("name", name);
		// Renames the groups matched by mesh and old name groupname to the new name.
		db.update("groupinfo", values, "mesh = ? and name = ?", new String[] {mesh,groupname});
    }

    /**
     * True when the mesh already has a group with this groupid; the early return also closes the
     * cursor.
     */
    public boolean compareGroupID(String mesh,String groupid){
        boolean flag = false;
        Cursor c = queryTheCursor("groupinfo");

        if(c.getCount() == 0)
        {
            c.close();
            return flag;
        }
        else
        {
            while(c.moveToNext())
            {
                String meshid = c.getString(c.getColumnIndex("mesh"));
                if(meshid.equals(mesh)) {
                    String id = c.getString(c.getColumnIndex("groupid"));
                    if (id.equals(groupid)) {
                        flag = true;
                        c.close();
                        return flag;
                    }
                }
            }
            c.close();
        }
        return flag;
    }

    /**
     * Writes id into the position column of the group matched by mesh and name.
     */
    public void upDataGroupID(String mesh,String id,String name){
        ContentValues values = new ContentValues();
        values.put("position", id);
        db.update("groupinfo", values, "mesh = ? and name = ?", new String[]{mesh,name});
    }
    
    /**
     * Returns the groupid at mesh and position, or null when none; an empty table just skips the
     * loop.
     */
    public String getLightGroupID(String mesh,String position){
    	String gid = null;
		Cursor c = queryTheCursor("groupinfo");
		while (c.moveToNext()) {
			String meshname = c.getString(c.getColumnIndex("mesh"));
			if (mesh.equals(meshname)) {
				String poi = c.getString(c.getColumnIndex("position"));
				if (poi.equals(position)) {
					String groupid = c.getString(c.getColumnIndex("groupid"));
					gid = groupid;
                    c.close();
					return gid;
				}
			}
		}
        c.close();
		return gid;
    }
    

    /**
     * For a mesh with three groupinfo rows this returns 3; returns 0 for an unknown mesh or an
     * empty table.
     */
    public int groupCount(String mesh){
    	int count = 0;
		Cursor c = queryTheCursor("groupinfo");
		while (c.moveToNext()) {
			String meshname = c.getString(c.getColumnIndex("mesh"));
			if (mesh.equals(meshname)) {
				count++;
			}
		}
        c.close();
		return count;
    }
    
    
    /**
     * position and id are bound as integers into the Integer columns position and sceneid,
     * followed by the scene name.
     */
    public void insertSceneInfo(String mesh, int position, int id, String name)
    {
    	db.execSQL("INSERT INTO sceneinfo VALUES(null,?,?,?,?)",new Object[]{mesh,position,id,name});
    }

    /**
     * True only when this mesh already has a scene with exactly this name.
     */
    public boolean compareSceneInfo(String mesh,String name)
    {
        boolean flag = false;
        Cursor c = queryTheCursor("sceneinfo");
        if(c.getCount() == 0)
        {
            c.close();
            return flag;
        }
        else
        {
            while(c.moveToNext())
            {
                String meshname = c.getString(c.getColumnIndex("mesh"));
                if(meshname.equals(mesh)){
                    String n = c.getString(c.getColumnIndex("scenename"));
                    if(n.equals(name)){
                        flag=true;
                        break;
                    }
                }
            }
            c.close();
        }
        return flag;
    }
	
    /**
     * Returns an empty list, never null, when the mesh has no scenes; position and sceneid are
     * read back as ints.
     */
    public List<SceneBean> getSceneInfo(String mesh)
    {
        List<SceneBean> list = new ArrayList<SceneBean>();
        Cursor c = queryTheCursor("sceneinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        }
        else
        {
	        while(c.moveToNext())
	        {
                String meshname = c.getString(c.getColumnIndex("mesh"));
                if(meshname.equals(mesh)) {
                    SceneBean bean = new SceneBean();
                    String name = c.getString(c.getColumnIndex("scenename"));
                    int position = c.getInt(c.getColumnIndex("position"));
                    int scentid = c.getInt(c.getColumnIndex("sceneid"));
                    bean.setName(name);
                    bean.setPosition(position);
                    bean.setScentid(scentid);
                    list.add(bean);
                }
	        }
	        c.close();
        }
        return list;
    }
    
    public void updateSceneName(String mesh,String name,String scenename){
    	ContentValues values = new ContentValues();
		values.put("scenename", name);
		// Renames the scenes matched by mesh and old scenename; name becomes the new scenename.
		db.update("sceneinfo", values, "mesh = ? and scenename = ?", new String[] {mesh,scenename});
    }
    
    public void deleteSceneInfo(String mesh){
    	// Removes all scenes of the mesh at once.
    	db.delete("sceneinfo", "mesh = ?", new String[] {mesh});
    }
    
    public void updateSceneID(String mesh,int p,int id){
        ContentValues values = new ContentValues();
        // Stores id plus one, so an id of 0 is saved as sceneid 1.
        values.put("sceneid", id + 1);
        // p is bound as text, for example 2 as "2"; SQLite applies the position column's integer
        // affinity when comparing.
        db.update("sceneinfo", values, "mesh = ? and position = ?", new String[] {mesh,p+""});
    }
    
    /**
     * True when the mesh already holds a light with this macid; the scan stops at the first match.
     */
    public boolean compareLightBtAddr(String mesh,String macid)
    {
        boolean flag = false;
        Cursor c = queryTheCursor("lightinfo");
        if(c.getCount() == 0)
        {
        	c.close();
        	return flag;
        }
        else
        {
	        while(c.moveToNext())
	        {
	        	String meshname = c.getString(c.getColumnIndex("meshname"));
	        	String mac = c.getString(c.getColumnIndex("macid"));
                if(meshname.equals(mesh) && macid.equals(mac))
                {
                	flag = true;
                	break;
                }
	        }
	        c.close();
        }
		return flag;
    }
    
	public void upDateLightGroupid(String mesh,String macid, String name){
		ContentValues values = new ContentValues();
		values.put("groupid", name);
		// Keyed by macid alone, and the name argument is written into groupid.
		db.update("lightinfo", values, "macid = ?", new String[] {macid});
    }
	
	 /**
	  * Returns "" rather than null when no light matches, but a NULL groupid column comes back as
	  * null.
	  */
	 public String getLightGroupIDFromAddr(String mesh,String macid){
	    	String gid = "";
			Cursor c = queryTheCursor("lightinfo");
			while (c.moveToNext()) {
				String meshname = c.getString(c.getColumnIndex("meshname"));
				String address = c.getString(c.getColumnIndex("macid"));
				if (meshname.equals(mesh) && address.equals(macid)) {
					String groupid = c.getString(c.getColumnIndex("groupid"));
					gid = groupid;
                    c.close();
					return gid;
				}
			}
            c.close();
			return gid;
	    }
	 
	 /**
	  * Moves every scene from mesh to the new name; pair it with the group and light variants
	  * after updateMeshName so all tables agree.
	  */
	 public void upDateSceneMeshName(String name,String mesh){
			ContentValues values = new ContentValues();
			values.put("mesh", name);
			db.update("sceneinfo", values, "mesh = ?", new String[] {mesh});
	    }
	 
	 public void upDateGroupMeshName(String name,String mesh){
			ContentValues values = new ContentValues();
			values.put("mesh", name);
			db.update("groupinfo", values, "mesh = ?", new String[] {mesh});
	    }
	 
	 public void upDateLightMeshName(String name,String mesh){
			ContentValues values = new ContentValues();
			values.put("meshname", name);
			db.update("lightinfo", values, "meshname = ?", new String[] {mesh});
	    }
	 
	 public String getSceneName(String mesh,String position){
	    	String sName = "";
			Cursor c = queryTheCursor("sceneinfo");
			while (c.moveToNext()) {
				String meshname = c.getString(c.getColumnIndex("mesh"));
				String p = c.getString(c.getColumnIndex("position"));
				// position is an integer column read back as text, so a stored 3 compares as "3";
				// returns "" when nothing matches.
				if (meshname.equals(mesh) && p.equals(position)) {
					String name = c.getString(c.getColumnIndex("scenename"));
					sName = name;
                    c.close();
					return sName;
				}
			}
            c.close();
			return sName;
	    }
	 
	 /**
	  * Sets id and password on meshinfo rows named name in the supplied database; name + "" turns
	  * a null name into the text "null".
	  */
	 public void undateMesh(SQLiteDatabase db, String name, String id,
				String pass) {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("password", pass);
			db.update("meshinfo", values, "name = ?",
					new String[] { name + "" });
		}


}

/*
 * Singleton SQLiteOpenHelper for alink.db at schema version 2: onCreate builds the meshinfo,
 * lightnet, groupinfo, sceneinfo and lightinfo tables, and onUpgrade migrates older databases. The
 * migration runs in a fixed order: getMeshList reads mesh names and lightnet entries into
 * dataList, addColumn adds id and password to meshinfo, and updateMeshInfo writes each collected
 * pair into those new columns. dataList carries the state between these steps, so updateMeshInfo
 * depends on getMeshList having run first.
 */
package com.example.alinkforoffice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.alinkforoffice.bean.DataBean;
import com.example.alinkforoffice.bean.NetBean;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private Context gContext;
	private static DatabaseHelper mDatabaseHelper;
	/**
	 * Used only on upgrade, because onCreate already defines these columns; adding a column that
	 * already exists fails.
	 */
	private String add_column_id = "ALTER TABLE meshinfo ADD column id varchar(30)";
	private String add_column_password = "ALTER TABLE meshinfo ADD column password varchar(30)";
	private List<DataBean> dataList;
	  public DatabaseHelper (Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
      {  
          super(context, name, factory, version); 
          gContext = context;
      }

	  public static DatabaseHelper getInstance(Context context) {
			if (mDatabaseHelper == null) {
				// Version 2 opened against a stored version-1 database triggers onUpgrade on the
				// first open.
				mDatabaseHelper = new DatabaseHelper(context, "alink.db",
						null, 2);
			}
			return mDatabaseHelper;
		}

	  @Override  
	    public void onCreate(SQLiteDatabase db)
	    {

	        db.execSQL("CREATE TABLE IF NOT EXISTS meshinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(30),groupid varchar(30),id varchar(30),password varchar(30)  )");
	        db.execSQL("CREATE TABLE IF NOT EXISTS lightnet(_id INTEGER PRIMARY KEY AUTOINCREMENT, net varchar(30) )");
	        db.execSQL("CREATE TABLE IF NOT EXISTS groupinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, mesh  varchar(30),position varchar(30),groupid varchar(30),name varchar(30) )");
	        db.execSQL("CREATE TABLE IF NOT EXISTS sceneinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, mesh  varchar(30),position Integer,sceneid Integer,scenename varchar(30))");
	        db.execSQL("CREATE TABLE IF NOT EXISTS lightinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, meshname varchar(30) ,macid varchar(30),groupid varchar(30),lightname varchar(30),lighttype varchar(30))");
	        
	    }


	  @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion,
	    		int newVersion) {
	    	Log.e("DatabaseHelper","newVersion : " + newVersion);
	    	if(newVersion > oldVersion){
		    	// Only an upgrade to version 2 migrates data; any other target version leaves the
		    	// schema unchanged.
		    	switch (newVersion) {
				case 2:
					getMeshList(db);
					addColumn(db);
					updateMeshInfo(db);
					break;
				default:
					break;
				}
	    	}
		}

		private void updateMeshInfo(SQLiteDatabase db){
			if(dataList.size()>0){
				for(int i = 0;i < dataList.size();i++){
					 // Passes each collected name, id and password to FileSpUtils.upDateMesh
					 // together with the upgrade's own database.
					 FileSpUtils.getInstance(gContext).upDateMesh(db, dataList.get(i).getName(), dataList.get(i).getId(), dataList.get(i).getPassword());
				}
			}
	}

	private void addColumn(SQLiteDatabase db){
	    db.execSQL(add_column_id);
	    db.execSQL(add_column_password);
	    Log.e("DatabaseHelper","addColumn is done");
	}
	
	// Pairs each stored mesh name with its legacy "lightnet" entry: first 4 chars are the id, next 4 the password.
	private void getMeshList(SQLiteDatabase db){
		// Starts empty, so updateMeshInfo writes nothing when names and nets cannot be paired.
		dataList = new ArrayList<>();
		List<String> nameList = FileSpUtils.getInstance(gContext).getMeshListName(db);
		List<NetBean> netList = FileSpUtils.getInstance(gContext).getNetInfo(db);
		if(nameList!=null && nameList.size()>0){
			for(int i= 0 ;i < nameList.size();i++){
				if(nameList.get(i).equals("创建网络")){
					nameList.remove(i);
				}
			}
			// Pairs by index only when the counts agree: the i-th name takes the i-th lightnet
			// row, so net "12345678" gives id "1234" and password "5678"; a net shorter than 8
			// characters throws.
			if(netList != null && nameList.size() == netList.size()){
				for(int i=0;i<nameList.size(); i++){
					DataBean bean = new DataBean();
					bean.setName(nameList.get(i));
					Log.e("DatabaseHelper", "nameList.get(i) : " + nameList.get(i));
					bean.setId(netList.get(i).getNet().substring(0,4));
					bean.setPassword((netList.get(i).getNet().substring(4,8)));
					bean.set_id(netList.get(i).get_id());
					dataList.add(bean);
				}
			}
		}
		Log.e("DatabaseHelper", "dataList : " + dataList.size());
	}

}

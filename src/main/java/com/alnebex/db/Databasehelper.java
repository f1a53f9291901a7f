package com.alnebex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alnebex.utils.Search;
import com.alnebex.utils.Template;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Wraps a prebuilt SQLite file shipped in assets under DB_NAME and copied once to DB_PATH +
 * DB_NAME. Every data method opens its own connection, runs, then closes it, so myDataBase is only
 * usable between openDatabase and closeDataBase.
 */
public class Databasehelper extends SQLiteOpenHelper {
	private static final String DB_PATH = "/data/data/com.alnebex/databases/";
	private static final String DB_NAME = "Alnebex.sqlite";
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public Databasehelper(Context context) {

		// The schema comes from the asset file, so onCreate and onUpgrade are empty. Because
		// checkDataBase finds an existing copy, raising this version does not re-copy the asset.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDatabase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {

				// getReadableDatabase above creates the empty file and its directory so the
				// FileOutputStream has somewhere to write. The helper's handle is closed here
				// before that file is overwritten.
				close();

				copyDataBase();

			} catch (IOException e) {

				// The IOException is rethrown as an unchecked Error, so callers that catch
				// IOException from createDatabase do not see a failed copy.
				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Opening read-write is only an existence probe. Any SQLiteException, including one
			// from an unreadable file, counts as "missing" and leads to a fresh copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {

			// database doesn't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Only the bytes actually read are written. For example, a 2500-byte asset goes out as
		// 1024, 1024 and 452.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myInput.close();
		myOutput.flush();
		myOutput.close();

	}

	public void openDatabase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	public void closeDataBase() throws SQLException {

		// Requires a prior openDatabase. Before the first open, myDataBase is null.
		myDataBase.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns the new row id narrowed to int, or 0 if an exception was caught before the insert.
	 */
	public int insertTemplate(Template temp, String user_id) {

		openDatabase();
		long id = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put("User_Id", String.valueOf(user_id));
			cv.put("Temp_Text", temp.temp_text);
			cv.put("Temp_Name", temp.temp_Name);
			cv.put("Temp_Sub", temp.temp_Sub);
			id = myDataBase.insert("Template", null, cv);
			Log.i("Insert TEMPLATE", String.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		// Each method ends with close and then releaseMemory, so no connection is kept between
		// calls.
		SQLiteDatabase.releaseMemory();
		return (int) id;
	}

	/**
	 * roomId is matched against Person_Id. Returns true only when at least one Contact row exists,
	 * and false if the query throws.
	 */
	public boolean checkContact(String roomId, String userid) {

		int count;
		boolean flag = false;
		openDatabase();
		try {

			Cursor c1 = myDataBase
					.rawQuery(
							"SELECT Count(*) FROM Contact where User_Id=?"
									+ " and " + "Person_Id=?",
							new String[] { String.valueOf(userid),
									String.valueOf(roomId) });

			if (c1 != null) {
				// moving to first row
				if (c1.moveToFirst()) {

					// getting count of result
					count = c1.getInt(0);

					if (count > 0) {
						flag = true;
					}
				}
			}

			c1.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
		return flag;
	}

	public ArrayList<Template> getAllTemplate(String userid) {

		Template tmp;
		ArrayList<Template> arr = new ArrayList<Template>();
		openDatabase();

		try {
			Template t = new Template();
			t.temp_Name = "New Template";
			t.temp_Sub = "";
			t.temp_text = "";
			// Index 0 is always a placeholder "New Template" with empty subject and text. Stored
			// templates start at index 1, and a user with none still gets a list of size 1.
			arr.add(t);
			Cursor c1 = myDataBase.rawQuery(
					"SELECT Temp_Text,Temp_Name, Temp_Sub FROM Template where User_Id=?",
					new String[] { String.valueOf(userid) });

			if (c1 != null && c1.getCount() > 0) {
				int n = c1.getCount();
				for (int i = 0; i < n; i++) {
					c1.moveToPosition(i);
					tmp = new Template();
					tmp.temp_text = c1.getString(0);
					tmp.temp_Name = c1.getString(1);
					tmp.temp_Sub = c1.getString(2);
					arr.add(tmp);
				}
			}

			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
		return arr;
	}

	public void insertContact(String userid, String roomid) {

		openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("User_Id", String.valueOf(userid));
			cv.put("Person_Id", roomid);

			// replace rather than insert, so a row clashing with a unique key on Contact
			// overwrites the old one instead of being rejected.
			long res = myDataBase.replace("Contact", null, cv);
			Log.i("Insert Contact", String.valueOf(res));
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
	}

	public ArrayList<Search> getAllCountry() {
		Search tmp;
		ArrayList<Search> arr = new ArrayList<Search>();
		openDatabase();

		try {
			Cursor c1 = myDataBase
					.rawQuery(
							"SELECT * FROM Countries order by countryName ASC",
							null);

			if (c1 != null && c1.getCount() > 0) {

				int n = c1.getCount();

				for (int i = 0; i < n; i++) {

					c1.moveToPosition(i);

					tmp = new Search();
					// Columns are read by position from SELECT *, so the asset's column order
					// matters. Here column 0 is the id and column 1 is the name.
					tmp.item_id = c1.getInt(0);
					tmp.item_name = c1.getString(1);
					arr.add(tmp);
				}
			}

			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
		return arr;
	}

	public ArrayList<Search> getAllstate(int country_id) {
		Search tmp;
		ArrayList<Search> arr = new ArrayList<Search>();
		openDatabase();

		try {
			Cursor c1 = myDataBase
					.rawQuery(
							"SELECT * FROM States where countryId="
									+ country_id + " order by stateName ASC",
							null);

			if (c1 != null && c1.getCount() > 0) {

				int n = c1.getCount();

				for (int i = 0; i < n; i++) {
					c1.moveToPosition(i);
					tmp = new Search();
					// In States and Cities the id is read from column 1 and the name from column
					// 2.
					tmp.item_id = c1.getInt(1);
					tmp.item_name = c1.getString(2);
					arr.add(tmp);
				}
			}

			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
		return arr;
	}

	public ArrayList<Search> getAllCity(int stateId) {
		Search tmp;
		ArrayList<Search> arr = new ArrayList<Search>();
		openDatabase();

		try {
			Cursor c1 = myDataBase.rawQuery(
					"SELECT * FROM Cities where stateId=" + stateId
							+ " order by cityName ASC", null);

			if (c1 != null && c1.getCount() > 0) {

				int n = c1.getCount();

				for (int i = 0; i < n; i++) {
					c1.moveToPosition(i);
					tmp = new Search();
					tmp.item_id = c1.getInt(1);
					tmp.item_name = c1.getString(2);
					arr.add(tmp);
				}
			}

			c1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
		return arr;
	}

	public void insertCountry(Search search) {
		openDatabase();
		try {
			ContentValues cv = new ContentValues();
			// Writes item_countryid, while getAllCountry fills item_id from column 0.
			cv.put("countryId", search.item_countryid);
			cv.put("countryName", search.item_name);
			long res = myDataBase.insert("Countries", null, cv);
			Log.i("Insert country", String.valueOf(res));
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
	}

	public void insertState(Search search) {
		openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("countryId", search.item_countryid);
			cv.put("stateId", search.item_stateid);
			cv.put("stateName", search.item_name);
			long res = myDataBase.insert("States", null, cv);
			Log.i("Insert state", String.valueOf(res));
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
	}

	public void insertCity(Search search) {
		openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("stateId", search.item_stateid);
			cv.put("cityId", search.item_cityid);
			cv.put("cityName", search.item_name);
			long res = myDataBase.insert("Cities", null, cv);
			Log.i("Insert city", String.valueOf(res));
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
		SQLiteDatabase.releaseMemory();
	}

}

/*
 * Reads and writes the app's local SQLite records of parent users, their children with each
 * child's last known position, and boundaries. All of this goes through one writable database
 * handle taken in the constructor. Each method runs a parameterised query, or an insert or update
 * built from ContentValues, on that shared handle, and most writes sit inside a begin,
 * mark-successful, end transaction. Rows are turned into model objects by fixed column positions,
 * so the column order of children_table and users must match the indexes read here. Two delete
 * methods remove a user's rows whose ids are not on a given keep list.
 */
package com.melrevo.kidtracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.ChildPostionObject;
import com.melrevo.kidtracker.model.User;

import java.util.ArrayList;
import java.util.List;

public final class KidDatabaseManager {

	Context context;
	/**
	 * Exposed helper that supplies the database handle below.
	 */
	public ParentDatabaseHelper dbHelper;
	/**
	 * Shared handle used by every method; it is set once in the constructor and never closed here.
	 */
	public SQLiteDatabase database;

	public KidDatabaseManager(Context context) {
		this.context = context;
		dbHelper = ParentDatabaseHelper.getInstance(context);

		// In a new instance this field starts null, so the helper's writable database is always
		// fetched on construction.
		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; insertBoundary and the
	 * new-user branch of saveUser rely on this.
	 */
	private long insertRow(String table, ContentValues values) {

		database.beginTransaction();
		long id = database.insert(table, null, values);
		database.setTransactionSuccessful();
		database.endTransaction();
		return id;

	}

	/**
	 * Stores a full child record, including its last position, battery and activity, under the
	 * given parent, and returns the new row id narrowed to int, or -1 on failure.
	 */
	public final int insertChild(ChildObject child, String parentId) {

		int id = -1;

		ContentValues values = new ContentValues();
		values.put("name", child.getName());
		// A null parent is stored as the string "-1", so the row can only be found by queries for
		// that user id.
		if (parentId != null)
			values.put("user_id", parentId);
		else
			values.put("user_id", "-1");
		values.put("updated_at",
				child.getUpdatedAt());
		values.put("id_device", child.getDeviceId());
		values.put("phone", child.getPhone());
		values.put("parent_phone",
				child.getParentPhone());
		values.put("home_address",
				child.getHomeAddress());
		values.put("phone", child.getPhone());
		values.put("position_accuracy",
				child.getAccuracy());
		values.put("position_longitude",
				child.getLongitude());
		values.put("position_latitude",
				child.getLatitude());
		values.put("position_speed",
				child.getSpeed());
		values.put("position_time",
				child.getPositionCreatedAt());
		values.put("position_battery",
				child.getBattery());
		values.put("position_activity",
				child.getActivity());

		database.beginTransaction();
		id = (int) database.insert("children_table", null,
				values);
		database.setTransactionSuccessful();
		database.endTransaction();

		return id;

	}

	/**
	 * Returns the local id of the user with this login. A user that is not yet stored is inserted
	 * and gets the new row id. For a known login whose stored password differs, the stored
	 * password is overwritten first, so the later login-and-password lookup finds the row.
	 */
	public final long saveUser(User user) {

		long userId = 0;

		Cursor cursor = database.rawQuery("SELECT id FROM users WHERE login=?",
				new String[] { user.getLogin() });
		boolean userExists = cursor.moveToFirst();
		cursor.close();

		// check if user has the same password in database as it wants to save,
		// if not, its password has been changed

		cursor = database.rawQuery("SELECT * FROM users WHERE login=?",
				new String[] { user.getLogin() });

		// Column 2 of users is read as the password, the same index getUser uses.
		if (cursor.moveToFirst() && !cursor.getString(2).equals(user.getPassword())) {
			// password changed, updating
			user.setId(cursor.getString(0));
			updatePassword(user, user.getPassword());

		}

		cursor.close();

		// userExists was checked before the password update, so a just-updated user still takes
		// this lookup branch rather than being inserted again.
		if (userExists) {
			// user already exists, so getting its id from database
			String login = user.getLogin();
			String pass = user.getPassword();

			cursor = database.rawQuery("SELECT id FROM users WHERE login=? AND password=?",
					new String[] { login, pass });
			// The id is read as an int, so ids above Integer.MAX_VALUE would not survive; -1 means
			// no row matched both values.
			if (cursor.moveToFirst())
				userId = cursor.getInt(0);
			else
				userId = -1; // no user with this login and password
			cursor.close();

		} else {

			// new user - inserting it into database
			ContentValues values = new ContentValues();
			values.put("login", user.getLogin());
			values.put("password", user.getPassword());
			values.put("updated_at", user.getUpdatedAt());
			values.put("email", user.getEmail());

			userId = insertRow("users", values);
		}

		return userId;
	}

	/**
	 * Returns the id of this user's child on the given device, or null when there is none; the
	 * first match wins if several rows share the pair.
	 */
	public final String getChildIdByDevice(String userId, String deviceId) {

		Cursor cursor = database.rawQuery("SELECT id FROM children_table WHERE id_device = ? AND user_id=?",
				new String[] { deviceId, userId });

		String id = null;

		if (cursor.moveToFirst()) {
			id = cursor.getString(0);
		}

		cursor.close();

		return id;
	}

	/**
	 * Builds one ChildObject per child row of the user and returns an empty list when there are
	 * none. Columns 1 and 8 are not read.
	 */
	public final List<ChildObject> getChildren(String userId) {
		List<ChildObject> children = new ArrayList<ChildObject>();

		Cursor cursor = database.rawQuery("SELECT * FROM children_table WHERE user_id=?",
				new String[] { userId });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ChildObject child = new ChildObject();
			child.setId(cursor.getString(0));
			child.setName(cursor.getString(2));
			child.setUpdatedAt(cursor.getString(3));
			child.setDeviceId(cursor.getString(4));
			child.setPhone(cursor.getString(5));
			child.setParentPhone(cursor.getString(6));
			child.setHomeAddress(cursor.getString(7));
			child.setAccuracy(cursor.getDouble(9));
			child.setLongitude(cursor.getDouble(10));
			child.setLatitude(cursor.getDouble(11));
			child.setSpeed(cursor.getFloat(12));
			child.setPositionCreatedAt(cursor.getLong(13));
			child.setBattery(cursor.getInt(14));
			// The activity column is parsed from text. A value that does not parse, or a null,
			// leaves the object's default activity instead of aborting the whole list.
			try {
				child.setActivity(Integer.parseInt(cursor.getString(15)));
			} catch (Exception e) {

			}
			children.add(child);

			cursor.moveToNext();
		}
		cursor.close();

		return children;
	}

	/**
	 * Overwrites the boundary row matched by id_from_server with the object's fields; if no row
	 * matches, nothing changes and the logged count is 0.
	 */
	public final void updateBoundary(BoundaryObject boundary) {
		ContentValues values = new ContentValues();
		values.put("id_from_server", boundary.getIdFromServer());
		values.put("name", boundary.getName());
		values.put("longitude", boundary.getLongitude());
		values.put("latitude", boundary.getLatitude());
		values.put("radius", boundary.getRadius());
		values.put("child_id", boundary.getChildId());
		values.put("active_days", boundary.getActiveDays());

		Log.d("KidDatabaseManager", boundary.toString());

		database.beginTransaction();
		int rowsUpdated = database.update("boundaries", values
				, "id_from_server=?"
				, new String[] { String.valueOf(boundary.getIdFromServer()) });

		database.setTransactionSuccessful();
		database.endTransaction();

		Log.d("KidDatabaseManager", "zaktualizowano wierszy = " + rowsUpdated + ", id="
				+ boundary.getIdFromServer());

	}

	/**
	 * Adds a boundary for the parent and writes the new local row id back into the object, or -1
	 * if the insert failed.
	 */
	public final void insertBoundary(BoundaryObject boundary, String parentId) {
		ContentValues values = new ContentValues();
		// A negative server id is not written, so the column keeps its table default rather than a
		// placeholder number.
		if (boundary.getIdFromServer() > -1)
			values.put("id_from_server", boundary.getIdFromServer());
		values.put("user_id", parentId);
		values.put("name", boundary.getName());
		values.put("longitude", boundary.getLongitude());
		values.put("latitude", boundary.getLatitude());
		values.put("radius", boundary.getRadius());
		values.put("child_id", boundary.getChildId());
		values.put("active_days", boundary.getActiveDays());

		boundary.setId(insertRow("boundaries", values));

		Log.d("KidDatabaseManager", "dodano obszar: " + boundary.getIdFromServer()
				+ " : " + boundary.getIdFromServer());

	}

	/**
	 * Matches on user.getId(), so the id must be set first, as saveUser does before calling this.
	 */
	public final void updatePassword(User user, String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);

		database.update("users", values,
				"id" + "=?", new String[] { user.getId() });
	}

	/**
	 * Null text fields are left out of the update so existing name, date, device and phone values
	 * are kept. Position, battery and activity are always written, and parent phone and home
	 * address are never touched.
	 */
	public final void updateChild(String id, ChildObject child) {
		ContentValues values = new ContentValues();

		if (child.getName() != null)
			values.put("name", child.getName());
		if (child.getUpdatedAt() != null)
			values.put("updated_at",
					child.getUpdatedAt());
		if (child.getDeviceId() != null)
			values.put("id_device",
					child.getDeviceId());
		if (child.getPhone() != null)
			values.put("phone", child.getPhone());
		values.put("position_accuracy",
				child.getAccuracy());
		values.put("position_longitude",
				child.getLongitude());
		values.put("position_latitude",
				child.getLatitude());
		values.put("position_speed",
				child.getSpeed());
		values.put("position_time",
				child.getPositionCreatedAt());
		values.put("position_battery",
				child.getBattery());
		values.put("position_activity",
				child.getActivity());

		database.beginTransaction();
		database.update("children_table", values,
				"id" + "=?", new String[] { id });
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Stores the subscription status and end value on the user row with this id.
	 */
	public final void updateSubscription(String id, String status, String date) {
		ContentValues values = new ContentValues();

		values.put("subscription", status);
		values.put("subscription_end", date);

		database.beginTransaction();
		database.update("users", values, " id=?", new String[] { id });
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Deletes this user's children except those whose ids are listed. Example: ids [5, 7] give
	 * "user_id=? AND id !=? AND id !=?" with args [userId, 5, 7]. An empty list gives args
	 * [userId] and deletes every child of the user.
	 */
	public final void deleteChildrenExcept(String userId, List<String> childrenIds) {
		String selectStr = null;

		StringBuilder sb = new StringBuilder();
		// first argument is the user id, the rest are the ids to keep
		String[] args = new String[childrenIds.size() + 1];
		args[0] = userId;

		for (int i=0; i < childrenIds.size(); i++) {
			sb.append("id !=?");
			args[i + 1] = childrenIds.get(i);

			if (i < childrenIds.size() - 1)
				sb.append(" AND ");
		}

		selectStr = sb.toString();

		String query;


		database.beginTransaction();

		if (!childrenIds.isEmpty())
			query = "DELETE FROM children_table WHERE user_id=? AND "
					+ selectStr;
		else
			query = "DELETE FROM children_table WHERE user_id=?";

		database.execSQL(query, args);

		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * True when any boundary row, for any user, has this server id.
	 */
	public final boolean boundaryExists(long idFromServer) {
		boolean isExists;

		Log.d("KidDatabaseManager", "idFromServer=" + idFromServer);

		Cursor cursor = database.rawQuery("SELECT * FROM boundaries WHERE id_from_server=?"
				, new String[] { String.valueOf(idFromServer) });

		if (cursor.moveToFirst()) {
			isExists = true;
			cursor.close();
		} else {
			isExists = false;
			cursor.close();
		}

		return isExists;
	}

	/**
	 * Looks up one child by user and device and maps the same column positions as getChildren;
	 * returns null when no row matches.
	 */
	public final ChildObject getChild(String userId, String childDeviceId) {

		Log.d("KidDatabaseManager", "childDeviceId in getChild=" + childDeviceId);

		Cursor cursor = database.rawQuery(
				"SELECT * FROM children_table WHERE user_id=? AND id_device=?",
				new String[] { userId, childDeviceId });

		ChildObject child = null;

		if (cursor.moveToFirst()) {
			child = new ChildObject();

			child.setId(cursor.getString(0));
			child.setName(cursor.getString(2));
			child.setUpdatedAt(cursor.getString(3));
			child.setDeviceId(cursor.getString(4));
			child.setPhone(cursor.getString(5));
			child.setParentPhone(cursor.getString(6));
			child.setHomeAddress(cursor.getString(7));
			child.setAccuracy(cursor.getDouble(9));
			child.setLongitude(cursor.getDouble(10));
			child.setLatitude(cursor.getDouble(11));
			child.setSpeed(cursor.getFloat(12));
			child.setPositionCreatedAt(cursor.getLong(13));
			child.setBattery(cursor.getInt(14));
			// Unlike getChildren, activity is read directly as an int here.
			child.setActivity(cursor.getInt(15));

		}

		cursor.close();

		return child;
	}

	/**
	 * Returns position of child
	 *
	 * @param childId id of the child row
	 * @return the position, or null if there is no such child
	 */

	public final ChildPostionObject getChildPosition(String childId) {

		final String query;

		// Indexes 0 to 5 in the mapping below follow this select list, not the table's column
		// order.
		query = "SELECT position_accuracy, position_longitude, position_latitude, position_speed, position_time, position_battery "
				+ "FROM children_table WHERE id=?";

		Cursor cursor = database.rawQuery(query, new String[] { childId });

		ChildPostionObject position = null;

		if (cursor.moveToFirst()) {
			position = new ChildPostionObject();

			position.setChildId(childId);
			position.setAccuracy(cursor.getString(0));
			position.setLongitude(cursor.getString(1));
			position.setLatitude(cursor.getString(2));
			position.setSpeed(cursor.getString(3));
			position.setTime(cursor.getString(4));
			position.setBattery(Integer.parseInt(cursor.getString(5)));

		}

		cursor.close();

		return position;
	}

	/**
	 * Same keep-list delete as deleteChildrenExcept, but matched on id_from_server. Example: ids
	 * ["3"] give "user_id=? AND id_from_server !=?" with args [userId, "3"].
	 */
	public final void deleteBoundariesExcept(String userId, List<String> boundariesIds) {
		String selectStr = null;

		StringBuilder sb = new StringBuilder();
		// first argument is the user id, the rest are the ids to keep
		String[] args = new String[boundariesIds.size() + 1];
		args[0] = userId;

		for (int i=0; i < boundariesIds.size(); i++) {
			sb.append("id_from_server !=?");
			args[i + 1] = boundariesIds.get(i);

			if (i < boundariesIds.size() - 1)
				sb.append(" AND ");
		}

		selectStr = sb.toString();

		// delete the user's boundaries that are not on the given list
		String query;

		query = "DELETE FROM boundaries WHERE user_id=?";

		if (!boundariesIds.isEmpty()) {
			query += " AND " + selectStr;
		}

		database.beginTransaction();
		database.execSQL(query, args);
		database.setTransactionSuccessful();
		database.endTransaction();

	}



	/**
	 * Maps the users row with this id, or returns null when none exists. Email, subscription end
	 * and subscription are only set when the column is non-null, so a missing value leaves the
	 * User default rather than an empty or zero value.
	 */
	public final User getUser(String id) {
		User user = null;

		final Cursor cursor = database.rawQuery("SELECT * FROM users WHERE id=?",
				new String[] { id });
		if (cursor.moveToFirst()) {
			user = new User();
			user.setId(cursor.getString(0));
			user.setLogin(cursor.getString(1));
			user.setPassword(cursor.getString(2));
			user.setUpdatedAt(cursor.getString(3));
			if (cursor.getString(4) != null) {
				user.setEmail(cursor.getString(4));
			}
			if (cursor.getString(5) != null) {
				user.setSubscriptionEnd(cursor.getLong(5));
			}
			if (cursor.getString(6) != null) {
				user.setSubscription(cursor.getInt(6));
			}
		}

		cursor.close();
		return user;
	}

}

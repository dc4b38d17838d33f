/*
 * Retrofit description of the GetPositions endpoint. Both calls send the action, parent
 * credentials and child device id as query parameters. getDays lists days that have data, and
 * getPositionForDays fetches one day's positions for a date and time zone.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.model.ChildPostionObject;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

public interface HistoryActivity$GetPositions {
    @GET("/GetPositions")
    public List<String> getDays(@Query("action") String action, @Query("from") String parent, @Query("password") String psswd, @Query("child_device_id") String childId);

    @GET("/GetPositions")
    public List<ChildPostionObject> getPositionForDays(@Query("action") String action, @Query("from") String parent, @Query("password") String psswd, @Query("child_device_id") String childId, @Query("date") String date, @Query("time_zone") String timezone);
}

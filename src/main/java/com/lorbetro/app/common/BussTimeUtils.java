/*
 * Builds the choices for a delivery-time picker that covers the arrival day and the two days after
 * it. crearteTimes turns the opening and closing times, each shifted by deliveryTime minutes, into
 * one or two same-day windows per day. The constructor then groups those windows into a list of
 * day items, a map from the yyyyMMdd string to hour items, and a map from "date_hour" to minute
 * items in steps of five. getDate, getHour and getMinute all read the times list, so crearteTimes
 * must run first.
 */
package com.lorbetro.app.common;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BussTimeUtils {

	private List<Times> times;
	
	public List<DateItem> dates = new ArrayList<DateItem>();
	public Map<String, List<DateItem>> hoursMap = new HashMap<String, List<BussTimeUtils.DateItem>>();
	public Map<String, List<DateItem>> minuteMap = new HashMap<String, List<BussTimeUtils.DateItem>>();
	
	/**
	 * formatDate receives the month and then the day as integers, so a pattern such as "%d/%d"
	 * gives "3/7".
	 */
	public BussTimeUtils(String start, String end, long arrivetTime, int deliveryTime, String formatDate) {
		crearteTimes(start, end, arrivetTime, deliveryTime);
		Set<Integer> dateSet = getDate();
		for (Integer date : dateSet) {
			// Unpacks yyyyMMdd: for a value ending in 0307, month is (value - year*10000)/100 = 3
			// and the day is what remains, 7.
			int year = date/10000;
			int month = (date-year*10000)/100;
			int day = date-year*10000-month*100;
			String name = String.format(formatDate, month, day);
			dates.add(new DateItem(name, date));
			List<Integer> hours = getHour(date);
			List<DateItem> hourItems = new ArrayList<DateItem>();
			for (Integer hourInt : hours) {
				hourItems.add(new DateItem(hourInt + "", hourInt));
				List<Integer> minutes = getMinute(date, hourInt);
				List<DateItem> minutesItems = new ArrayList<DateItem>();
				for (Integer minutesInt : minutes) {
					minutesItems.add(new DateItem(minutesInt + "", minutesInt));
				}
				// The hour is not padded, so the key for hour 9 is the date followed by "_9".
				String key = date + "_" + hourInt;
				minuteMap.put(key, minutesItems);
			}
			hoursMap.put(date + "", hourItems);
		}
	}
	
	private void crearteTimes(String start, String end, long arrivetTime, int deliveryTime) {
		// start and end are "HHmm" strings; fewer than four characters or non-digits throw here.
		int startHour = Integer.parseInt(start.substring(0, 2));
		int startMinute = Integer.parseInt(start.substring(2, 4));
		
		int endtHour = Integer.parseInt(end.substring(0, 2));
		int endMinute = Integer.parseInt(end.substring(2, 4));
		
		// 解析商家的营业时间，并加上动态调整时间
		Calendar businessStart = Calendar.getInstance();
		// Only the time of day of these two calendars is used below. Adding deliveryTime moves
		// both ends later, so "0900" with 30 becomes 09:30.
		businessStart.setTimeInMillis(0);
		businessStart.set(Calendar.HOUR_OF_DAY, startHour);
		businessStart.set(Calendar.MINUTE, startMinute);
		businessStart.add(Calendar.MINUTE, deliveryTime);

		Calendar businessEnd = Calendar.getInstance();
		businessEnd.setTimeInMillis(0);
		businessEnd.set(Calendar.HOUR_OF_DAY, endtHour);
		businessEnd.set(Calendar.MINUTE, endMinute);
		businessEnd.add(Calendar.MINUTE, deliveryTime);
		
		// 到达时间范围
		Calendar startTime = Calendar.getInstance();
		startTime.setTimeInMillis(arrivetTime);
		
		Calendar endTime = Calendar.getInstance();
		endTime.setTimeInMillis(arrivetTime);
		// Runs to the last millisecond of the second day after arrival, so the loop makes three
		// passes, one per day.
		endTime.add(Calendar.DAY_OF_YEAR, 2);
		endTime.set(Calendar.HOUR_OF_DAY, endTime.getMaximum(Calendar.HOUR_OF_DAY));
		endTime.set(Calendar.MINUTE, endTime.getMaximum(Calendar.MINUTE));
		endTime.set(Calendar.SECOND, endTime.getMaximum(Calendar.SECOND));
		endTime.set(Calendar.MILLISECOND, endTime.getMaximum(Calendar.MILLISECOND));
		
		times = new ArrayList<BussTimeUtils.Times>();
		while(startTime.before(endTime)){//startTime < endTime
			// 开始时间的日期
			Calendar startCalendar = Calendar.getInstance();
			// On the first pass this is the arrival time itself; later passes start at midnight.
			startCalendar.setTimeInMillis(startTime.getTimeInMillis());
			
			// 结束时间，与开始时间同一天
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTimeInMillis(startTime.getTimeInMillis());
			endCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.getMaximum(Calendar.HOUR_OF_DAY));
			endCalendar.set(Calendar.MINUTE, endCalendar.getMaximum(Calendar.MINUTE));
			endCalendar.set(Calendar.SECOND, endCalendar.getMaximum(Calendar.SECOND));
			endCalendar.set(Calendar.MILLISECOND, endCalendar.getMaximum(Calendar.MILLISECOND));
			
			// Overnight window, with closing before opening. After opening, the rest of the day is
			// added. Before closing, now to closing is added too. Otherwise the day offers opening to
			// midnight.
			if(DateUtils.getMinuteOfDay(businessEnd) < DateUtils.getMinuteOfDay(businessStart)){
				// 判断在商家的营业分钟范围
				if(DateUtils.getMinuteOfDay(startCalendar) >= DateUtils.getMinuteOfDay(businessStart)){
					times.add(new Times(startCalendar.getTime(), endCalendar.getTime()));
				}else{
					if(DateUtils.getMinuteOfDay(startCalendar) <= DateUtils.getMinuteOfDay(businessEnd)){
						Calendar tend = Calendar.getInstance();
						tend.setTimeInMillis(startCalendar.getTimeInMillis());
						tend.set(Calendar.HOUR_OF_DAY, businessEnd.get(Calendar.HOUR_OF_DAY));
						tend.set(Calendar.MINUTE, businessEnd.get(Calendar.MINUTE));
						tend.set(Calendar.SECOND, businessEnd.get(Calendar.SECOND));
						tend.set(Calendar.MILLISECOND, businessEnd.get(Calendar.MILLISECOND));
						times.add(new Times(startCalendar.getTime(), tend.getTime()));
					}
					
					Calendar tstart = Calendar.getInstance();
					tstart.setTimeInMillis(startCalendar.getTimeInMillis());
					tstart.set(Calendar.HOUR_OF_DAY, businessStart.get(Calendar.HOUR_OF_DAY));
					tstart.set(Calendar.MINUTE, businessStart.get(Calendar.MINUTE));
					tstart.set(Calendar.SECOND, businessStart.get(Calendar.SECOND));
					tstart.set(Calendar.MILLISECOND, businessStart.get(Calendar.MILLISECOND));
					times.add(new Times(tstart.getTime(), endCalendar.getTime()));
				}
			}else{
				// Normal window: open 09:30, close 21:00 and arrival at 14:10 give 14:10–21:00. A
				// midnight start is raised to 09:30, giving 09:30–21:00, and an arrival after
				// 21:00 adds nothing that day.
				if(DateUtils.getMinuteOfDay(startCalendar) <= DateUtils.getMinuteOfDay(businessEnd)){
					Calendar tstart = Calendar.getInstance();
					tstart.setTimeInMillis(startCalendar.getTimeInMillis());
					Calendar tend = Calendar.getInstance();
					tend.setTimeInMillis(endCalendar.getTimeInMillis());
					if(DateUtils.getMinuteOfDay(startCalendar) < DateUtils.getMinuteOfDay(businessStart)){
						tstart.set(Calendar.HOUR_OF_DAY, businessStart.get(Calendar.HOUR_OF_DAY));
						tstart.set(Calendar.MINUTE, businessStart.get(Calendar.MINUTE));
						tstart.set(Calendar.SECOND, businessStart.get(Calendar.SECOND));
						tstart.set(Calendar.MILLISECOND, businessStart.get(Calendar.MILLISECOND));
					}
					tend.set(Calendar.HOUR_OF_DAY, businessEnd.get(Calendar.HOUR_OF_DAY));
					tend.set(Calendar.MINUTE, businessEnd.get(Calendar.MINUTE));
					tend.set(Calendar.SECOND, businessEnd.get(Calendar.SECOND));
					tend.set(Calendar.MILLISECOND, businessEnd.get(Calendar.MILLISECOND));
					times.add(new Times(tstart.getTime(), tend.getTime()));
				}
			}
			// Moves to the next day's midnight so the later days offer their full window.
			startTime.add(Calendar.DAY_OF_YEAR, 1);
			startTime.set(Calendar.HOUR_OF_DAY, startTime.getMinimum(Calendar.HOUR_OF_DAY));
			startTime.set(Calendar.MINUTE, startTime.getMinimum(Calendar.MINUTE));
			startTime.set(Calendar.SECOND, startTime.getMinimum(Calendar.SECOND));
			startTime.set(Calendar.MILLISECOND, startTime.getMinimum(Calendar.MILLISECOND));
		}
	}
	
	/**
	 * Packs each window's start as yyyyMMdd. The insertion-ordered set keeps chronological order
	 * and drops the second window of a day that has two.
	 */
	private Set<Integer> getDate(){
		Set<Integer> sets = new LinkedHashSet<Integer>();
		for (Times times2 : times) {
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(times2.getStart().getTime());
			int date = 0;
			date += start.get(Calendar.YEAR)*10000;
			date += (start.get(Calendar.MONTH)+1)*100;
			date += start.get(Calendar.DATE);
			sets.add(date);
		}
		return sets;
	}
	
	/**
	 * Lists every hour from each window's start hour to its end hour, inclusive, once each in
	 * first-seen order. A window of 14:10–21:00 gives 14 through 21, and a window ending at the
	 * last moment of the day reaches 23.
	 */
	private List<Integer> getHour(long date){
		List<Integer> ret = new ArrayList<Integer>();
		List<Times> times = getTimesByDate(date);
		for (Times times2 : times) {
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(times2.getStart().getTime());
			int startHour = start.get(Calendar.HOUR_OF_DAY);
			Calendar end =  Calendar.getInstance();
			end.setTimeInMillis(times2.getEnd().getTime());
			int endHour = end.get(Calendar.HOUR_OF_DAY);
			for (int i = startHour; i <= endHour; i++) {
				if(!ret.contains(i)){
					ret.add(i);
				}
			}
		}
		return ret;
	}
	
	private List<Integer> getMinute(long date, int hour){
		List<Integer> ret = new ArrayList<Integer>();
		List<Times> times = getTimesByDate(date);
		for (Times times2 : times) {
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(times2.getStart().getTime());
			int startHour = start.get(Calendar.HOUR_OF_DAY);
			Calendar end =  Calendar.getInstance();
			end.setTimeInMillis(times2.getEnd().getTime());
			int endHour = end.get(Calendar.HOUR_OF_DAY);
			// Only hours inside the span, and each minute once.
			if(hour < startHour || hour > endHour){
				continue;
			}
			// Minutes run up to the end minute in the window's last hour, otherwise up to 59.
			int last = endHour == hour ? end.get(Calendar.MINUTE) : 59;
			int minute = start.get(Calendar.MINUTE);
			// In the window's first hour, the first slot is the next multiple of 5 strictly after
			// the start minute, so both 10 and 12 become 15; other hours start at 0.
			for (int i = startHour == hour ? minute+(5-minute%5) : 0; i <= last ; i = i+5) {
				if(!ret.contains(i)){
					ret.add(i);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same yyyyMMdd packing as getDate, compared by long value, and scans the whole list
	 * on every call.
	 */
	private List<Times> getTimesByDate(Long byDate){
		List<Times> ret = new ArrayList<Times>();
		for (Times times2 : times) {
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(times2.getStart().getTime());
			Long date = 0L;
			date += start.get(Calendar.YEAR)*10000;
			date += (start.get(Calendar.MONTH)+1)*100;
			date += start.get(Calendar.DATE);
			if(byDate.longValue() == date.longValue()){
				ret.add(times2);
			}
		}
		return ret;
	}
	
	/**
	 * Non-static, so it needs a BussTimeUtils instance. name is the shown label; value is the
	 * yyyyMMdd date, the hour or the minute.
	 */
	public class DateItem{
		public String name;
		public int value;
		public DateItem(String name, int value) {
			this.name = name;
			this.value = value;
		}
		@Override
		public String toString() {
			return "DateItem [name=" + name + ", value=" + value + "]";
		}
	}
	
	/**
	 * One offered window; its start and end fall on the same calendar day.
	 */
	public static class Times{
		private Date start;
		private Date end;
		
		public Times(Date start, Date end){
			this.start = start;
			this.end = end;
		}
		
		public Date getStart() {
			return start;
		}
		public void setStart(Date start) {
			this.start = start;
		}
		public Date getEnd() {
			return end;
		}
		public void setEnd(Date end) {
			this.end = end;
		}
	}
}

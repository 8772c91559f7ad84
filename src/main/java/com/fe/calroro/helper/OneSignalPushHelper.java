/*
 * Turns fetched notification records into display entries for this device. collectPushData sorts
 * the records newest first, skips any stamped more than 14 days back, and adds an entry when the
 * record is not waiting to publish and either lists this device's OneSignal player id or targets
 * the "Subscribed Users" segment. Each entry carries the message id, the time as text, the English
 * heading and content, and a "pUrl" link. The list of entries can be re-sorted newest first by
 * parsing that time text.
 */
package com.fe.calroro.helper;

import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.data.NotificationVO;
import com.fe.calroro.model.GcmPushData;
import com.fe.calroro.util.DateUtil;
import com.fe.calroro.util.MapUtils;
import com.onesignal.OneSignal;
import com.onesignal.OSPermissionSubscriptionState;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalPushHelper
{
	private final static String TAG = OneSignalPushHelper.class.getSimpleName();
	
	public void sortNotifications(List<NotificationVO> notifications_)
	{
		// Sorts in place, newest stamp first; a record whose stamp is null, empty or not a number
		// makes Long.valueOf throw.
		Collections.sort(notifications_, new NotificationStampComparator());
	}
	
	public void sortPushData(List<GcmPushData> list_)
	{
		Collections.sort(list_, new GcmPushDataTimeComparator());
	}

    public boolean collectPushData(List<NotificationVO> notifications_, List<GcmPushData> pushDataList_)
    {
        sortNotifications(notifications_);

        String playerId = getOneSignalPlayerId();

        // Records stamped before this cutoff are skipped, but the loop keeps going over the rest.
        Date date = DateUtil.getDateAfterDays(-14);
        boolean outOfDate = false;
        for (NotificationVO vo : notifications_)
        {
            // A record with no stamp counts as now, so it is never treated as out of date.
            if (getStampDate(vo).before(date))
            {
                outOfDate = true;
                continue;
            }

            addIfPlayerMatches(playerId, vo, pushDataList_);
            addIfSegmentMatches(vo, pushDataList_);
        }
        // True when at least one record was skipped for age, even if others were added.
        return outOfDate;
    }

	public boolean isSubscribed()
	{
		OSPermissionSubscriptionState osdkImpl = OneSignal.getPermissionSubscriptionState();
		boolean isSubscribed = osdkImpl.getSubscriptionStatus().getSubscribed();

		return isSubscribed;
	}

	public String buildPushDeviceJson(String playerId)
	{
		// Stays empty if building the JSON fails, so callers get "" instead of an exception.
		String clinetId = "";

		try
		{
			JSONObject valJsb = new JSONObject();
			valJsb.put("deviceId", playerId);

			JSONObject primaryKeyJsb = new JSONObject();
			primaryKeyJsb.put("pushMessageDevicePK", valJsb);

			JSONObject jsbody = new JSONObject();
			jsbody.put("pushMessageDevice", primaryKeyJsb);

			// For playerId "abc" this gives
			// {"pushMessageDevice":{"pushMessageDevicePK":{"deviceId":"abc"}}}.
			clinetId = jsbody.toString();

		}
		catch (JSONException e)
		{
			App.logError(TAG, e.getMessage());
		}

		return clinetId;

	}
	
	private Date getStampDate(NotificationVO vo_)
	{
		String stampOfSeconds = vo_.getStampOfSeconds();
		Date stampDate;

		if (!TextUtils.isEmpty(stampOfSeconds))
		{
			// The stamp is in seconds, so "60" becomes 60000 milliseconds.
			long millis = TimeUnit.SECONDS.toMillis(Long.valueOf(stampOfSeconds));
			stampDate = new Timestamp(millis);
		}
		else
		{
			stampDate = new Date();
		}

		return stampDate;
	}

	private void addIfSegmentMatches(NotificationVO vo_, List<GcmPushData> pushDataList_)
	{
		// Both conditions are needed: the record must target the subscribed segment and must
		// already be published.
		if (containsSubscribedUsers(vo_.getIncludedSegments()) && vo_.isNotWaitingToPublish())
		{
			addPushData(vo_, pushDataList_);
		}
	}

	private void addIfPlayerMatches(String playerId, NotificationVO vo_, List<GcmPushData> pushDataList_)
	{
		List<String> includePlayerIds = vo_.getIncludePlayerIds();
		if (includePlayerIds == null)
			return;
		
		for (String id : includePlayerIds)
		{
			// A null playerId matches no entry; the break stops at the first match.
			if (id.equals(playerId))
			{
				if (vo_.isNotWaitingToPublish())
				{
					addPushData(vo_, pushDataList_);
				}
				
				break;
			}
		}
	}

	private void addPushData(NotificationVO vo_, List<GcmPushData> pushDataList_)
	{
		String oMsgId = vo_.getId();
		String stampOfSeconds = vo_.getStampOfSeconds();
		// Headings and contents are looked up under the "en" key, and the link under "pUrl" in the
		// data map.
		String msg = MapUtils.getString6(vo_.getHeadings(), "en");
		String content = MapUtils.getString6(vo_.getContents(), "en");
		final String pUrl = MapUtils.getString6(vo_.getData(), "pUrl");

		Date date = parseStampDate(stampOfSeconds);
		GcmPushData data = new GcmPushData();
		data.setOnesignalMsgId(oMsgId);
		// The "HH" pattern is the 24-hour clock, so 01:00 and 13:00 produce distinct text.
		data.setTime(DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
		data.setMsg(msg);
		data.setContent(content);
		data.setPushUrl(pUrl);

		pushDataList_.add(data);
	}

	private boolean containsSubscribedUsers(List<String> includedSegments_)
	{
		if (includedSegments_ == null || includedSegments_.size() == 0)
			return false;
		
		for (String segment : includedSegments_)
		{
			// The segment name must match exactly, including case.
			if ("Subscribed Users".equals(segment))
				return true;
		}
		
		return false;
	}

	private String getOneSignalPlayerId()
	{
		OSPermissionSubscriptionState osdkImpl = OneSignal.getPermissionSubscriptionState();
		osdkImpl.getPermissionStatus().getEnabled();

		String playerId = osdkImpl.getSubscriptionStatus().getUserId();
		return playerId;
	}
	
	private Date parseStampDate(String time_)
	{
		Date stampDate;

		if (!TextUtils.isEmpty(time_))
		{
			long millis = TimeUnit.SECONDS.toMillis(Long.valueOf(time_));
			stampDate = new Timestamp(millis);
		}
		else
		{
			stampDate = new Date();
		}

		return stampDate;
	}
	
	private final class NotificationStampComparator implements Comparator
	{
		@Override
		public int compare(Object lhs_, Object rhs_)
		{
			return compareByStamp((NotificationVO)lhs_, (NotificationVO)rhs_);
		}

		public int compareByStamp(NotificationVO nfv1, NotificationVO nfv2)
		{
			// Stamps must parse as numbers here, as in sortNotifications.
			long time1 = TimeUnit.SECONDS.toMillis(Long.valueOf(nfv1.getStampOfSeconds()));
			long time2 = TimeUnit.SECONDS.toMillis(Long.valueOf(nfv2.getStampOfSeconds()));
			
			// Reversed order: an earlier stamp sorts after a later one, giving newest first.
			if (time1 < time2)
				return 1;
			else
				if (time1 > time2)
					return -1;
			
			return 0;
		}
	}
	
	private final class GcmPushDataTimeComparator implements Comparator
	{
		@Override
		public int compare(Object lhs_, Object rhs_)
		{
			return compareByTime((GcmPushData)lhs_, (GcmPushData)rhs_);
		}

		/**
		 * Parses the 24-hour strings written by addPushData.
		 */
		public int compareByTime(GcmPushData pd1, GcmPushData pd2)
		{
			String time1 = pd1.getTime();
			String time2 = pd2.getTime();
			// Uses the same pattern addPushData writes, so times compare to the second.
			Date dt1 = DateUtil.parseToDate(time1, "yyyy-MM-dd HH:mm:ss");
			Date dt2 = DateUtil.parseToDate(time2, "yyyy-MM-dd HH:mm:ss");
			
			if (dt1.before(dt2))
				return 1;
			else
				if (dt1.after(dt2))
					return -1;
			
			return 0;
		}
	}
}

/*
 * Keeps process-wide static caches of the signed-in user, tokens, location, current order,
 * deposit, bike versions and the current order's trip trail. These caches are backed by LiteOrm
 * databases and ConfigUtil preferences. Getters load lazily: the first read pulls from storage,
 * and later reads return the cached field until a setter or clearSession resets it. The current
 * order's id is persisted under CurrentOrderId, so getCurrentOrder can reload the order after a
 * restart. getTrips and recordLocation keep the cached trail list in step with the TripTrail rows
 * they insert. Order reads and writes are serialized on a shared lock.
 */
package com.zenlanor.xiyou.cyou.app;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.bean.model.ActivityInfo;
import com.zenlanor.xiyou.cyou.bean.model.AdviceInfo;
import com.zenlanor.xiyou.cyou.bean.model.BikeVersionInfo;
import com.zenlanor.xiyou.cyou.bean.model.DepositParams;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.RectifiedTripTrail;
import com.zenlanor.xiyou.cyou.bean.model.TripTrail;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;
import com.zenlanor.xiyou.cyou.common.util.BeanUtils;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.AppConstants.BikeVersion;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDataCache {
	private static final String tag = "a";
	/**
	 * Last position given to setLocation; while it is null, getLocation(true) substitutes
	 * AppConstants.DEFAULT_LOCATION.
	 */
	private static LatLng location;
	/**
	 * In-memory copy of the order whose id is saved under CurrentOrderId; only touched inside lock
	 * by the order methods.
	 */
	private static OrderInfo currentOrder;
	private static UserInfo userInfo;
	private static String userToken;
	private static DepositParams deposit;
	/**
	 * Created on first use; maps a lower-cased MAC string to its parsed version and is filled by
	 * getBikeVersion and saveBikeVersion.
	 */
	private static Map<String, BikeVersion> bikeVersions;
	/**
	 * Trail points of the current order; null means not loaded yet, so the next getTrips queries
	 * the database.
	 */
	private static List<TripTrail> tripTrails;
	/**
	 * Zero-length array used only as the monitor for the order methods.
	 */
	private static final byte[] lock = new byte[0];

	/**
	 * Reads the value stored through ConfigUtil.getUserId; getUser and setUser treat an empty
	 * result as signed out.
	 */
	public static String getStoredToken(Context context) {
		return ConfigUtil.getUserId(context);
	}

	public static void setStoredToken(Context context, String accessToken) {
		ConfigUtil.setUserId(context, accessToken);
	}

	public static LatLng getLocation() {
		return getLocation(false);
	}

	public static LatLng getLocation(boolean withDefault) {
		LatLng result = location;
		return withDefault && result == null ? AppConstants.DEFAULT_LOCATION : result;
	}

	public static void setLocation(LatLng location) {
		AppDataCache.location = location;
	}

	/**
	 * Lazy load: with nothing cached, reads CurrentOrderId (default 0) and queries that order. An
	 * id of 0 or below leaves the result null, and so does a stored id with no matching row, which
	 * is then looked up again on the next call.
	 */
	public static OrderInfo getCurrentOrder(Context context) {
		synchronized (lock) {
			if (currentOrder == null) {
				long orderId = ConfigUtil.getLong(context, CyouConfigKey.CurrentOrderId, 0L);
				if (orderId > 0) {
					currentOrder = queryOrder(orderId);
				}
			}
			return currentOrder;
		}
	}

	/**
	 * Without a current order, falls back to the row with the highest orderId in the main
	 * database. The nested lock taken by getCurrentOrder is re-entrant on the same monitor.
	 */
	public static OrderInfo getLatestOrder(Context context) {
		synchronized (lock) {
			OrderInfo order = getCurrentOrder(context);
			if (order == null) {
				LiteOrm db = CyouApplication.getInstance().getOrm();
				QueryBuilder<OrderInfo> qb = QueryBuilder.create(OrderInfo.class);
				// Descending by orderId with limit(0, 1) reads a single row, the one with the
				// largest id.
				qb.appendOrderDescBy("orderId");
				qb.limit(0, 1);
				List<OrderInfo> ret = db.query(qb);
				if (ret != null && !ret.isEmpty()) {
					order = ret.get(0);
				}
			}
			return order;
		}
	}

	/**
	 * A positive id saves the order, merging it into any stored row, and records it as current. A
	 * null order or an id of 0 or below clears the persisted id, the cached order and the cached
	 * trail. The return value is the stored instance from saveOrder, not necessarily the argument.
	 */
	public static OrderInfo setCurrentOrder(Context context, OrderInfo orderInfo) {
		synchronized (lock) {
			long orderId = orderInfo == null ? 0 : orderInfo.getOrderId();
			if (orderId > 0) {
				currentOrder = saveOrder(orderInfo);
				ConfigUtil.putLong(context, CyouConfigKey.CurrentOrderId, orderId);
			} else {
				ConfigUtil.remove(context, CyouConfigKey.CurrentOrderId);
				currentOrder = null;
				tripTrails = null;
			}
			return currentOrder;
		}
	}

	/**
	 * Deletes every stored point for orderId. The cached trail is cleared only when its first
	 * point belongs to that order, so another order's loaded trail stays.
	 */
	public static void deleteTripTrails(long orderId) {
		LiteOrm db = CyouApplication.getInstance().getOrm();
		db.delete(WhereBuilder.create(TripTrail.class).equals("orderId", orderId));
		if (tripTrails != null && !tripTrails.isEmpty() && tripTrails.get(0).getOrderId() == orderId) {
			tripTrails.clear();
			tripTrails = null;
		}
	}

	public static OrderInfo queryOrder(long orderId) {
		synchronized (lock) {
			LiteOrm db = CyouApplication.getInstance().getOrm();
			return db.queryById(orderId, OrderInfo.class);
		}
	}

	public static ActivityInfo queryActivity(long actId) {
		LiteOrm db = CyouApplication.getInstance().getOrm();
		return db.queryById(actId, ActivityInfo.class);
	}

	/**
	 * A new id is inserted as given. An existing row is updated from the argument and that stored
	 * object is returned, so callers should use the result rather than their input. An id of 0 or
	 * below saves nothing and returns null.
	 */
	public static OrderInfo saveOrder(OrderInfo orderInfo) {
		synchronized (lock) {
			long orderId = orderInfo == null ? 0 : orderInfo.getOrderId();
			if (orderId > 0) {
				LiteOrm db = CyouApplication.getInstance().getOrm();
				OrderInfo old = queryOrder(orderId);
				if (old == null) {
					db.insert(orderInfo);
				} else {
					// fields already set on the stored order are not overwritten
					List<String> exclusions = new ArrayList<>();
					if (!TextUtils.isEmpty(old.getBluetooth())) {
						exclusions.add("bluetooth");
					}
					if (!TextUtils.isEmpty(old.getLockNo())) {
						exclusions.add("lockNo");
					}
					// Once the stored order is marked beyondFenceWarned, an incoming false does
					// not reset it.
					if (old.isBeyondFenceWarned()) {
						exclusions.add("beyondFenceWarned");
					}
					// Copies from orderInfo into old, skipping the names collected above. For
					// example, a stored non-empty lockNo survives while the other fields take the
					// incoming values.
					BeanUtils.copyProperties(orderInfo, old, OrderInfo.class, exclusions
							.toArray(new String[exclusions.size()]));
					db.save(old);
					orderInfo = old;
				}
			} else {
				orderInfo = null;
			}
			return orderInfo;
		}
	}

	/**
	 * Ignored for null or an actId of 0 or below.
	 */
	public static void saveActivity(ActivityInfo activityInfo) {
		if (activityInfo != null && activityInfo.getActId() > 0) {
			CyouApplication.getInstance().getOrm().save(activityInfo);
		}
	}

	/**
	 * Reads the row with id 1 from the alternate database (getOrmAlt).
	 */
	public static AdviceInfo getAdvice() {
		LiteOrm db = CyouApplication.getInstance().getOrmAlt();
		return db.queryById(1L, AdviceInfo.class);
	}

	/**
	 * Passing null deletes every AdviceInfo row instead of saving.
	 */
	public static void saveAdvice(AdviceInfo advice) {
		LiteOrm db = CyouApplication.getInstance().getOrmAlt();
		if (advice == null) {
			db.deleteAll(AdviceInfo.class);
		} else {
			db.save(advice);
		}
	}

	/**
	 * Memory only; CyouApplication seeds it with DepositParams(0, 0) in the main process.
	 */
	public static DepositParams getDeposit() {
		return deposit;
	}

	public static void setDeposit(DepositParams params) {
		deposit = params;
	}

	/**
	 * Looks up the XBoxInfo row by the order id, the same id that saveXBox requires to be
	 * positive.
	 */
	public static XBoxInfo queryXBox(long orderId) {
		LiteOrm db = CyouApplication.getInstance().getOrm();
		return db.queryById(orderId, XBoxInfo.class);
	}

	public static void saveXBox(XBoxInfo xbox) {
		if (xbox != null && xbox.getOrderId() > 0) {
			LiteOrm db = CyouApplication.getInstance().getOrm();
			db.save(xbox);
		}
	}

	/**
	 * Looks up the lower-cased MAC first in the memory map, then in the alternate database, and
	 * caches a version that parses. An empty MAC, a missing row or a version that parses to null
	 * yields BikeVersion.C1 and is not cached. For example, "AA:BB" and "aa:bb" share one entry.
	 */
	public static BikeVersion getBikeVersion(String mac) {
		BikeVersion result = null;
		if (!TextUtils.isEmpty(mac)) {
			mac = mac.toLowerCase();
			if (bikeVersions != null) {
				result = bikeVersions.get(mac);
			}
			if (result == null) {
				LiteOrm db = CyouApplication.getInstance().getOrmAlt();
				BikeVersionInfo bike = db.queryById(mac, BikeVersionInfo.class);
				String version = bike == null ? null : bike.getVersion();
				result = BikeVersion.parse(version);
				if (result != null) {
					if (bikeVersions == null) {
						bikeVersions = new HashMap<>();
					}
					bikeVersions.put(mac, result);
				}
			}
		}
		return result == null ? BikeVersion.C1 : result;
	}

	/**
	 * Writes both the database row and the map under the lower-cased MAC, so a later
	 * getBikeVersion is answered from memory. An empty MAC or null version is ignored.
	 */
	public static void saveBikeVersion(String mac, BikeVersion version) {
		if (!TextUtils.isEmpty(mac) && version != null) {
			mac = mac.toLowerCase();
			BikeVersionInfo bike = new BikeVersionInfo(mac, version);
			CyouApplication.getInstance().getOrmAlt().save(bike);
			if (bikeVersions == null) {
				bikeVersions = new HashMap<>();
			}
			bikeVersions.put(mac, version);
		}
	}

	/**
	 * Cached after the first read of the UserToken preference; while the preference yields null,
	 * it is read again on each call.
	 */
	public static String getUserToken(Context context) {
		if (userToken == null) {
			userToken = ConfigUtil.getString(context, ConfigUtil.DefaultConfigKey.UserToken);
		}
		return userToken;
	}

	/**
	 * Updates memory and the preference together; clearSession passes null.
	 */
	public static void setUserToken(Context context, String token) {
		userToken = token;
		ConfigUtil.putString(context, ConfigUtil.DefaultConfigKey.UserToken, token);
	}

	/**
	 * The user row is keyed by the stored token. An empty token drops the cached user and returns
	 * null.
	 */
	public static UserInfo getUser(Context context) {
		String token = getStoredToken(context);
		if (TextUtils.isEmpty(token)) {
			userInfo = null;
		} else if (userInfo == null) {
			LiteOrm db = CyouApplication.getInstance().getOrm();
			userInfo = db.queryById(token, UserInfo.class);
		}
		return userInfo;
	}

	/**
	 * Caches and saves the user only while a stored token exists; otherwise it clears the cache
	 * and writes nothing.
	 */
	public static void setUser(Context context, UserInfo user) {
		if (TextUtils.isEmpty(getStoredToken(context))) {
			user = null;
		}
		userInfo = user;
		if (user != null) {
			CyouApplication.getInstance().getOrm().save(user);
		}
	}

	public static Integer getBalance(Context context) {
		UserInfo user = getUser(context);
		return user == null ? null : user.getIntBalance();
	}

	/**
	 * Stores the balance as its decimal string, so 1250 becomes "1250", and persists it through
	 * setUser. Ignored when there is no user or the balance is null.
	 */
	public static void setBalance(Context context, Integer balance) {
		UserInfo user = getUser(context);
		if (user != null && balance != null) {
			user.setBalance(String.valueOf(balance));
			setUser(context, user);
		}
	}

	/**
	 * Adds a timestamped point to the current order's trail, both in the loaded list and in the
	 * database. With no current order it only drops the cached trail. Points whose latitude or
	 * longitude is 0 or below are skipped.
	 */
	public static void recordLocation(Context context, LatLng location) {
		OrderInfo currentOrder = getCurrentOrder(context);
		if (currentOrder == null) {
			tripTrails = null;
		} else if (location != null && location.longitude > 0 && location.latitude > 0) {
			LiteOrm db = CyouApplication.getInstance().getOrm();
			TripTrail trip = new TripTrail();
			trip.setOrderId(currentOrder.getOrderId());
			trip.setLatitude(location.latitude);
			trip.setLongitude(location.longitude);
			trip.setTime(System.currentTimeMillis());
			// The list is loaded before the insert; a first load after the insert would read the
			// new row and then add it a second time.
			List<TripTrail> trips = getTrips(context);
			if (trips != null) {
				trips.add(trip);
			}
			db.insert(trip);
		}
	}

	public static List<TripTrail> queryTripTrails(long orderId) {
		LiteOrm db = CyouApplication.getInstance().getOrm();
		QueryBuilder<TripTrail> qb = QueryBuilder.create(TripTrail.class);
		qb.whereEquals("orderId", orderId);
		return db.query(qb);
	}

	/**
	 * Unlike recordLocation, this works for any stored order with a given time and leaves the
	 * cached trail list untouched. Nothing is written if the order row does not exist.
	 */
	public static void saveTripPoint(long orderId, LatLng latLng, long time) {
		OrderInfo order = queryOrder(orderId);
		if (order != null && latLng != null && latLng.longitude > 0 && latLng.latitude > 0) {
			LiteOrm db = CyouApplication.getInstance().getOrm();
			TripTrail trip = new TripTrail();
			trip.setOrderId(orderId);
			trip.setLatitude(latLng.latitude);
			trip.setLongitude(latLng.longitude);
			trip.setTime(time);
			db.insert(trip);
		}
	}

	/**
	 * Returns the live cached list, so adding to it changes the cache; null when there is no
	 * current order.
	 */
	public static List<TripTrail> getTrips(Context context) {
		OrderInfo currentOrder = getCurrentOrder(context);
		if (currentOrder == null) {
			tripTrails = null;
		} else if (tripTrails == null) {
			tripTrails = queryTripTrails(currentOrder.getOrderId());
		}
		return tripTrails;
	}

	public static void deleteRectifiedTrips(long orderId) {
		LiteOrm db = CyouApplication.getInstance().getOrm();
		db.delete(WhereBuilder.create(RectifiedTripTrail.class).equals("orderId", orderId));
	}

	/**
	 * The result is a new list that is empty when nothing matches. The addAll compiles because
	 * RectifiedTripTrail is a TripTrail.
	 */
	public static List<TripTrail> queryRectifiedTrips(long orderId) {
		List<TripTrail> result = new ArrayList<>();
		LiteOrm db = CyouApplication.getInstance().getOrm();
		QueryBuilder<RectifiedTripTrail> qb = QueryBuilder.create(RectifiedTripTrail.class);
		qb.whereEquals("orderId", orderId);
		List<RectifiedTripTrail> list = db.query(qb);
		if (list != null && !list.isEmpty()) {
			result.addAll(list);
		}
		return result;
	}

	/**
	 * Only checks that the id is positive, not that the order row exists.
	 */
	public static void saveRectifiedTripPoint(long orderId, LatLng latLng, long time) {
		if (orderId > 0 && latLng != null && latLng.longitude > 0 && latLng.latitude > 0) {
			LiteOrm db = CyouApplication.getInstance().getOrm();
			RectifiedTripTrail trip = new RectifiedTripTrail();
			trip.setOrderId(orderId);
			trip.setLatitude(latLng.latitude);
			trip.setLongitude(latLng.longitude);
			trip.setTime(time);
			db.insert(trip);
		}
	}

	public static String getCurrentCity(Context context) {
		return ConfigUtil.getString(context, CyouConfigKey.CurrentCity);
	}

	public static void setCurrentCity(Context context, String cityCode) {
		ConfigUtil.putString(context, CyouConfigKey.CurrentCity, cityCode);
	}

	/**
	 * Clears both tokens, the current order with its persisted id, the cached user and the cached
	 * trail. Stored orders, trail rows, bike versions, location and deposit are kept.
	 */
	public static void clearSession(Context context) {
		setUserToken(context, null);
		setStoredToken(context, null);
		setCurrentOrder(context, null);
		userInfo = null;
		tripTrails = null;
	}

}

/*
 * Same fields as TripTrail, but stored by LiteOrm in its own RectifiedTripTrail table.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.litesuits.orm.db.annotation.Table;

/**
 * 纠偏后的行程轨迹记录
 */
@Table("RectifiedTripTrail")
public class RectifiedTripTrail extends TripTrail {
    private static final long serialVersionUID = -137266589955744019L;
}

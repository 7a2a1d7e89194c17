/*
 * Response of the nearby parking call, carrying parking spots and one shared parkRadius. The list
 * getter pushes that radius into every spot.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.MapPark;

import java.util.List;

public class GetNearParkListResult  extends BaseHttpResult {

    private static final long serialVersionUID = -6292178683037726781L;

    private int parkRadius;

    private List<MapPark> parkList;

    public List<MapPark> getParkList() {
        // Only the first spot is compared, so if it already matches, none of the spots are
        // touched. For example, with a radius of 50 and a first spot at 0, every spot is set to 50
        // during this read.
        if (parkList != null && !parkList.isEmpty() && parkList.get(0).getParkRadius() != parkRadius) {
            for (MapPark park : parkList) {
                park.setParkRadius(parkRadius);
            }
        }
        return parkList;
    }

    public int getParkRadius() {
        return parkRadius;
    }

    public void setParkList(List<MapPark> parkList) {
        this.parkList = parkList;
    }

    public void setParkRadius(int parkRadius) {
        this.parkRadius = parkRadius;
    }

}

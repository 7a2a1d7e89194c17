/*
 * Response of the nearby bike call, holding the bikeList that fastjson fills from the response.
 * The list is null, not empty, when that key is absent.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.MapBike;

import java.util.List;

public class GetNearBikeListResult extends BaseHttpResult {

    private static final long serialVersionUID = -4821744627443869377L;

    private List<MapBike> bikeList;

    public List<MapBike> getBikeList() {
        return bikeList;
    }

    public void setBikeList(List<MapBike> bikeList) {
        this.bikeList = bikeList;
    }

}

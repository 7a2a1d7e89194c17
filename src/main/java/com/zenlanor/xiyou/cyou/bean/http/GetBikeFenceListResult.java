/*
 * Response of the bike fence list call, holding the fences that fastjson fills from the JSON. The
 * list is null when the response has no fences key.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.BikeFence;

import java.util.List;

public class GetBikeFenceListResult extends BaseHttpResult {

    private static final long serialVersionUID = -7552083297205448537L;

    private List<BikeFence> fences;

    public List<BikeFence> getFences() {
        return fences;
    }

    public void setFences(List<BikeFence> fences) {
        this.fences = fences;
    }

}

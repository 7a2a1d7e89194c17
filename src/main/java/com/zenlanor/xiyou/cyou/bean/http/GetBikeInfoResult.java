/*
 * Response of the bike info call, carrying a BikeInfo and an XBoxInfo. Either one is null when its
 * key is absent from the response.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;

public class GetBikeInfoResult extends BaseHttpResult {

    private static final long serialVersionUID = 4275599749361983223L;

    private BikeInfo bikeInfo;
    private XBoxInfo xbox;

    public BikeInfo getBikeInfo() {
        return bikeInfo;
    }

    public XBoxInfo getXbox() {
        return xbox;
    }

    public void setBikeInfo(BikeInfo bikeInfo) {
        this.bikeInfo = bikeInfo;
    }

    public void setXbox(XBoxInfo xbox) {
        this.xbox = xbox;
    }

}

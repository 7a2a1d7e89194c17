/*
 * Response of the GetBikeFences call: holds the returned BikeFence list, stored and handed back as
 * given, and null until set.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.BikeFence;

import java.util.List;

/**
 * 获取电子围栏的返回结果
 */
public class GetBikeFencesResult extends BaseHttpResult {

	private static final long serialVersionUID = -7552083297205448537L;
	/**
	 * 电子围栏信息
	 */
	private List<BikeFence> fences;
	
	public List<BikeFence> getFences() {
		return fences;
	}

	public void setFences(List<BikeFence> fences) {
		this.fences = fences;
	}
}

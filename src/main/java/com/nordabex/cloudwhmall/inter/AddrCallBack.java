/*
 * Single-method callback that hands a List of Area objects to its implementer.
 */
package com.nordabex.cloudwhmall.inter;

import com.nordabex.cloudwhmall.model.Area;

import java.util.List;

public interface AddrCallBack {

	public void OnSuccess(List<Area> list);
}

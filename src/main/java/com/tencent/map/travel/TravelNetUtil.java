/*
 * Static helpers that send a POST or GET through NetManager's shared instance and return only the
 * response's data bytes, or null when no response object comes back.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

public class TravelNetUtil {
	
	public static byte[] doPost2(String requestAdress, String contentType,byte[] data) throws Exception {
		NetResponse response = NetManager.getInstance().doPost(requestAdress, contentType, data, 3);
		
		return response == null ? null : response.data;
	}
	
	public static byte[] doGet2(String url) throws Exception {
		NetResponse response = NetManager.getInstance().doGet(url);
		return response == null ? null : response.data;
	}

}

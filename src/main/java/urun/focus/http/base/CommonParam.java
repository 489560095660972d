/*
 * Base for request parameter objects: its constructor looks up device information through
 * DeviceUtil using the application instance, and Gson writes it under the deviceInfo key. Each
 * subclass constructor runs this implicitly.
 */
package urun.focus.http.base;

import com.google.gson.annotations.SerializedName;

import urun.focus.application.NewsApplication;
import urun.focus.model.bean.DeviceInfo;
import urun.focus.util.DeviceUtil;

public class CommonParam {
	@SerializedName("deviceInfo")
	private DeviceInfo mDeviceInfo;

	public DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.mDeviceInfo = deviceInfo;
	}

	public CommonParam() {
		mDeviceInfo = DeviceUtil.getDeviceInfo(NewsApplication.getInstance());
	}
}

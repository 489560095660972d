// Stand-in for Tencent MTA's com.tencent.stat.DeviceInfo: only named as a field type by model.bean.GlobleRecord.
package com.tencent.stat;

public class DeviceInfo {
}

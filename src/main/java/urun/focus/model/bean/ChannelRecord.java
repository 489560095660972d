package urun.focus.model.bean;

/**
 * 频道阅读记录(旧接口 ChannelRecordInnerParam 的元素,现无成员被使用)
 */
public class ChannelRecord {
}

/*
 * Response holding one ChannelSubscription; the constructor passes status code, message,
 * subscription and total count to BaseResponse unchanged.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.ChannelSubscription;

public class ChannelSubscriptionResp extends BaseResponse<ChannelSubscription> {
    public ChannelSubscriptionResp(int statusCode, String message, ChannelSubscription data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}

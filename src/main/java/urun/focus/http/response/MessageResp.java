/*
 * Response whose payload is an ArrayList of Message. Its constructor forwards the state, error
 * details, list and total count to BaseResponse without change.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.Message;

/**
 * 
 * @ClassName: MessageResp
 * @Description: 消息列表响应
 * 
 */
public class MessageResp extends BaseResponse<ArrayList<Message>> {

	public MessageResp(boolean state, int errorType, String errorMessage, ArrayList<Message> t, int totalCount) {
		super(state, errorType, errorMessage, t, totalCount);
	}

}

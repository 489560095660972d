/*
 * Response with an Object payload; its constructor forwards all five arguments unchanged to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

public class UserHobbyResp extends BaseResponse<Object> {

	public UserHobbyResp(boolean state, int errorType, String errorMessage, Object t, int totalCount) {
		super(state, errorType, errorMessage, t, totalCount);
	}

}

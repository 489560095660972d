/*
 * Declares the user account endpoints (login, registration, password changes, avatar and profile
 * updates) as a Retrofit interface, built by RetrofitFactory.doUserCenterService() against a fixed
 * base URL. Most calls send a Gson-serialised param object as the body. The phone check sends a
 * query map instead, and the avatar upload is multipart.
 */
package urun.focus.http.interfaces;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import urun.focus.http.param.FindPwdParam;
import urun.focus.http.param.LoginParam;
import urun.focus.http.param.PasswordModifyParam;
import urun.focus.http.param.RegisterParam;
import urun.focus.http.param.UpdataUserPicParam;
import urun.focus.http.response.AvatarModifyResp;
import urun.focus.http.response.LoginResp;
import urun.focus.http.response.PasswordModifyResp;
import urun.focus.http.response.PhoneCheckResp;
import urun.focus.http.response.RegisterResp;
import urun.focus.http.response.UpdataUserInfoResp;
import urun.focus.http.response.UploadHeadFileResp;
import urun.focus.model.bean.UserInfo;

public interface UserCenterService {

    @POST("appuser/login")
    Call<LoginResp> callLogin(@Body LoginParam loginModel);

    @POST("appuser/register")
    Call<RegisterResp> callRegister(@Body RegisterParam registerModel);

    @POST("appuser/updatepwd")
    Call<PasswordModifyResp> callModifyPwd(@Body PasswordModifyParam passwordModifyModel);

    /**
     * Each map entry becomes one query parameter of the registration check.
     */
    @GET("appuser/check")
    Call<PhoneCheckResp> callCheckRegister(@QueryMap Map<String, String> map);

    /**
     * Both password flows decode into PasswordModifyResp.
     */
    @POST("appuser/ignorepwd")
    Call<PasswordModifyResp> callFindPwd(@Body FindPwdParam findPwdModel);

    @Multipart
    @POST("http://filestore.example:38018/FDFS/api/file/upload")
    Call<UploadHeadFileResp> callUploadHeadFile(@Part MultipartBody.Part image);

    /**
     * This request is separate from the file upload and sends an UpdataUserPicParam body.
     */
    @POST("appuser/head")
    Call<AvatarModifyResp> callUpdateUserPic(@Body UpdataUserPicParam avatarModifyRequsetParam);

    /**
     * Sends the whole UserInfo bean with PUT, so Gson serialises every field the bean exposes.
     */
    @PUT("appuser/edit")
    Call<UpdataUserInfoResp> callUpdataUserInfo(@Body UserInfo userInfo);
}

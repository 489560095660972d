/*
 * Wraps each account request to the user-center service in one static call. A method packs its
 * arguments into a param object, or takes one ready-made, then gets the service from
 * RetrofitFactory.doUserCenterService(), builds the Retrofit Call and enqueues it. Each method
 * therefore returns at once, and the result reaches the given AccountCallBack asynchronously. No
 * method keeps state or returns its Call, so callers get no handle for cancelling these requests.
 * callUploadHeadFile sends image bytes, whereas callUpdateUserPic sends only an UploadHeadFile
 * bean and no file.
 */
package urun.focus.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import urun.focus.http.base.AccountCallBack;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.base.RetrofitFactory;
import urun.focus.http.param.FindPwdParam;
import urun.focus.http.param.LoginParam;
import urun.focus.http.param.PasswordModifyParam;
import urun.focus.http.param.PhoneCheckParam;
import urun.focus.http.param.RegisterParam;
import urun.focus.http.param.UpdataUserPicParam;
import urun.focus.http.response.AvatarModifyResp;
import urun.focus.http.response.LoginResp;
import urun.focus.http.response.PasswordModifyResp;
import urun.focus.http.response.PhoneCheckResp;
import urun.focus.http.response.RegisterResp;
import urun.focus.http.response.UpdataUserInfoResp;
import urun.focus.http.response.UploadHeadFileResp;
import urun.focus.model.bean.UploadHeadFile;
import urun.focus.model.bean.UserInfo;

public class AccountApi {

    public static void callCheckRegister(String account, AccountCallBack<PhoneCheckResp> callBack){
        PhoneCheckParam phoneCheckParam = new PhoneCheckParam(account);
        // The account check is flattened with ParamBuilder.toMap and sent as a map, whereas
        // register, login and the other write calls pass their param object to the service as it
        // is.
        Call<PhoneCheckResp> call = RetrofitFactory.doUserCenterService().callCheckRegister(ParamBuilder.toMap(phoneCheckParam));
        call.enqueue(callBack);
    }

    public static void callRegister(String phone, String password, AccountCallBack<RegisterResp> callBack){
        RegisterParam registerParam = new RegisterParam(phone,password);
        Call<RegisterResp> call = RetrofitFactory.doUserCenterService().callRegister(registerParam);
        call.enqueue(callBack);
    }

    public static void callLogin(LoginParam loginParam, AccountCallBack<LoginResp> callBack) {
        Call<LoginResp> call = RetrofitFactory.doUserCenterService().callLogin(loginParam);
        call.enqueue(callBack);
    }

    public static void callUpdataUserInfo(UserInfo userInfo, AccountCallBack<UpdataUserInfoResp> callBack){
        Call<UpdataUserInfoResp> call = RetrofitFactory.doUserCenterService().callUpdataUserInfo(userInfo);
        call.enqueue(callBack);
    }

    public static void callUploadHeadFile(File file, AccountCallBack<UploadHeadFileResp> callBack){
        // The File becomes the part's body with media type multipart/form-data. OkHttp reads its
        // bytes when the enqueued request is written, not at this line, so the file must still
        // exist and be readable at that point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        // The form field is named "file" and the uploaded filename is the local file's name; for
        // example, a File at /cache/avatar.jpg is sent with filename avatar.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",file.getName(),requestFile);
        Call<UploadHeadFileResp> call = RetrofitFactory.doUserCenterService().callUploadHeadFile(body);
        call.enqueue(callBack);
    }

    public static void callUpdateUserPic(UploadHeadFile uploadHeadFile, AccountCallBack<AvatarModifyResp> callBack){
        UpdataUserPicParam updataUserPicParam = new UpdataUserPicParam(uploadHeadFile);
        Call<AvatarModifyResp> call = RetrofitFactory.doUserCenterService().callUpdateUserPic(updataUserPicParam);
        call.enqueue(callBack);
    }

    public static void callModifyPwd(String password, AccountCallBack<PasswordModifyResp> callBack){
        PasswordModifyParam passwordModifyParam = new PasswordModifyParam(password);
        Call<PasswordModifyResp> call = RetrofitFactory.doUserCenterService().callModifyPwd(passwordModifyParam);
        call.enqueue(callBack);
    }

    /**
     * Shares PasswordModifyResp with callModifyPwd, so one callback type can serve both. Unlike
     * callModifyPwd, it sends the phone number alongside the new password.
     */
    public static void callFindPwd(String phone, String password, AccountCallBack<PasswordModifyResp> callBack){
        FindPwdParam findPwdParam = new FindPwdParam(phone,password);
        Call<PasswordModifyResp> call = RetrofitFactory.doUserCenterService().callFindPwd(findPwdParam);
        call.enqueue(callBack);
    }
}

/*
 * Drives the personal centre screen end to end under Robolectric. Most tests first register a
 * fresh phone account through the base class, so changes to one account cannot affect another.
 * Each test then opens the centre either directly or from the main drawer head, and acts on its
 * rows, dialogs and result intents. Finally it checks the centre, the main drawer and the values
 * UserManager reads back. State is shared through UserManager and LitePal, which is why a stored
 * value is only trusted after forgetUser has dropped the in-memory user.
 */
package urun.focus.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import urun.focus.R;
import urun.focus.activity.MainActivity;
import urun.focus.model.bean.UserInfo;
import urun.focus.model.manager.UserManager;
import urun.focus.personal.activity.PersonalCenterActivity;
import urun.focus.personal.activity.ResetPwdActivity;
import urun.focus.wxapi.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre; each change is also checked as kept in LitePal (read again after forgetUser). */
public class PersonalCenterTest extends AccountTestBase {

    /** A new account on the server, logged in here. */
    private static void newUser(String phone) throws Exception {
        // The same password is used for both steps, so the login that follows runs against the
        // account just created and leaves UserManager holding it.
        registerOnServer(phone, "secret");
        loginByPhone(phone, "secret");
    }

    /** Presses the centre's row that holds this view; the dialog it opens. */
    private static Dialog row(PersonalCenterActivity centre, int id) {
        ((View) centre.findViewById(id).getParent()).performClick();
        // The clicked row is the parent of the given view, so the id can name any label inside the
        // row. The dialog returned is simply the last one shown, which relies on the click showing
        // it at once.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Enters the centre the way a user does, by pressing the drawer head, then takes the
     * PersonalCenterActivity that next yields from main.
     */
    private static PersonalCenterActivity openFromDrawer(MainActivity main) {
        head(main);
        return next(main, PersonalCenterActivity.class);
    }

    @Test
    public void drawerHeadOpensCentre() throws Exception {
        // Uses the seeded account, whose nickname, sex and phone give the expected values below.
        // The avatar check waits until the image at the stored avatar URL has loaded.
        loginByPhone(SEED_PHONE, SEED_PASSWORD);
        PersonalCenterActivity centre = openFromDrawer(open(MainActivity.class));
        assertEquals("测试用户", text(centre, R.id.personal_center_tv_nickname));
        assertEquals("男", text(centre, R.id.personal_center_tv_sex));
        assertEquals(SEED_PHONE, text(centre, R.id.personal_center_cb_bound_phone));
        waitForPicture((ImageView) centre.findViewById(R.id.personcenter_civ_avatar), UserManager.getInstance().getAvatar());
    }

    @Test
    public void changesPassword() throws Exception {
        newUser("13700000028");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        // Changing the password opens a separate screen rather than a dialog, so the row is
        // clicked directly instead of going through row().
        centre.findViewById(R.id.personal_center_rtly_modifypwd).performClick();
        ResetPwdActivity reset = next(centre, ResetPwdActivity.class);
        type(reset, R.id.forget_edt_password, "changed1");
        type(reset, R.id.forget_edt_password_verify, "changed1");
        reset.findViewById(R.id.forget_btn_submit).performClick();
        // The reset screen finishing only shows that it accepted the form. Logging in again with
        // the new password is what proves the server stored it.
        waitFor("password changed", reset::isFinishing);
        loginByPhone("13700000028", "changed1");
    }

    @Test
    public void changesNickname() throws Exception {
        newUser("13700000030");
        MainActivity main = open(MainActivity.class);
        PersonalCenterActivity centre = openFromDrawer(main);
        Dialog dialog = row(centre, R.id.personal_center_tv_nickname);
        View submit = dialog.findViewById(R.id.personal_center_tv_submit);
        // Submitting while the field is still empty must be refused with a toast and must keep the
        // dialog open, which is why the same submit view can be pressed again afterwards.
        submit.performClick();
        assertEquals("昵称不能为空", toast());
        ((TextView) dialog.findViewById(R.id.personal_center_edt_nickname)).setText("新名字");
        submit.performClick();
        // The dialog closes only once the save is done, so the test waits for it to disappear
        // before reading the label.
        waitFor("nickname saved", () -> !dialog.isShowing());
        assertEquals("新名字", text(centre, R.id.personal_center_tv_nickname));
        forgetUser();
        assertEquals("新名字", UserManager.getInstance().getNickName());

        // Finishing the centre and handing its result code to main imitates coming back from it.
        // Main's drawer name must then show the new nickname.
        centre.finish();
        shadowOf(main).receiveResult(centre.getIntent(), shadowOf(centre).getResultCode(), null);
        assertEquals("新名字", text(main, R.id.sliding_menu_tv_name));
    }

    @Test
    public void changesSex() throws Exception {
        newUser("13700000031");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        // A freshly registered account starts with the female value, so choosing the male row is a
        // real change that can be seen.
        assertEquals("女", text(centre, R.id.personal_center_tv_sex));
        Dialog dialog = row(centre, R.id.personal_center_tv_sex);
        dialog.findViewById(R.id.personal_center_tv_male).performClick();
        waitFor("sex saved", () -> !dialog.isShowing());
        assertEquals("男", text(centre, R.id.personal_center_tv_sex));
        forgetUser();
        assertTrue(UserManager.getInstance().isMale());
    }

    /** Presses a row of the avatar dialog; the screen it asks for. */
    private static IntentForResult avatarFrom(PersonalCenterActivity centre, int rowId) {
        // Opens the avatar dialog through the image's row, then presses the chosen source inside
        // that dialog. The value returned is the intent the centre started for a result.
        row(centre, R.id.personcenter_civ_avatar).findViewById(rowId).performClick();
        return shadowOf(centre).getNextStartedActivityForResult();
    }

    /** The system's crop writes a square cut of the source where it was asked to; then the upload. */
    private String cropAndUpload(PersonalCenterActivity centre, Uri source) throws Exception {
        String before = UserManager.getInstance().getAvatar();
        // Right after a source returns, the centre must have asked for the system crop on that
        // same Uri. From here the test plays the crop app itself.
        IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output path comes from the request's EXTRA_OUTPUT. A 300 by 300 PNG scaled from the
        // source is written there before RESULT_OK is returned, so the upload has a file to read.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createScaledBitmap(BitmapFactory.decodeFile(source.getPath()), 300, 300, true)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The old URL is read before the crop because the upload finishes later. The wait ends
        // once UserManager holds a different URL.
        waitFor("avatar set", () -> !before.equals(UserManager.getInstance().getAvatar()));
        String avatar = UserManager.getInstance().getAvatar();
        assertTrue(avatar.startsWith("http://filestore.example:38018/group1/"));
        waitForPicture((ImageView) centre.findViewById(R.id.personcenter_civ_avatar), avatar);
        forgetUser();
        assertEquals(avatar, UserManager.getInstance().getAvatar());
        return avatar;
    }

    @Test
    public void changesAvatarFromGalleryAndCamera() throws Exception {
        newUser("13700000032");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        // The gallery source is a real PNG downloaded into the cache directory, so the crop step
        // can decode it with BitmapFactory.
        File picture = new File(centre.getCacheDir(), "picture.png");
        try (InputStream in = new URL("http://news.example:5002/img/10.png").openStream()) {
            Files.copy(in, picture.toPath());
        }
        IntentForResult pick = avatarFrom(centre, R.id.personal_center_llyt_gallery);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the gallery pick with a file Uri of that picture, as a gallery app would.
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String fromGallery = cropAndUpload(centre, Uri.fromFile(picture));

        IntentForResult shot = avatarFrom(centre, R.id.personal_center_llyt_take_photo);
        // The camera request names where the photo must be written. Copying the picture to that
        // path plays the camera's part before RESULT_OK is sent.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(photo.getPath()).toPath());
        shadowOf(centre).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The camera upload must produce a URL different from the gallery one.
        assertNotEquals(fromGallery, cropAndUpload(centre, photo));
    }

    @Test
    public void logsOut() throws Exception {
        newUser("13700000033");
        MainActivity main = open(MainActivity.class);
        PersonalCenterActivity centre = openFromDrawer(main);
        // The button is found by its visible label. Logging out must finish the centre at once,
        // reset the drawer name to its logged-out text, and set the LitePal row's state to -1.
        click(centre, "退出登录");
        assertTrue(centre.isFinishing());
        assertEquals("点击登录", text(main, R.id.sliding_menu_tv_name));
        assertEquals(-1, DataSupport.findFirst(UserInfo.class).getState());
        forgetUser();
        // After forgetUser the manager reads from storage and must report no login. Pressing the
        // drawer head then has to start LoginActivity rather than the centre.
        assertFalse(UserManager.getInstance().isLogined());
        head(main);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

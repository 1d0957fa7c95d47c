/*
 * Tests of the profile screen and the screens it opens: nickname, account name, e-mail, sex,
 * birthday and avatar. Each change is checked both on screen and in the backend's user record.
 * Rows open InputActivity_ or dialogs. The input helper types and submits, and Host.returnResult
 * hands the input screen's result back so the profile shows the new value. The open and text
 * helpers and PHONE are shared with the mobile and password tests.
 */
package com.lorbetro.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestUser_;
import com.lorbetro.app.bsbean.AppCommonBean_;
import com.lorbetro.app.ui.app.InputActivity_;
import com.lorbetro.app.ui.app.MainActivity_;
import com.lorbetro.app.ui.app.UserTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {

	/**
	 * Phone of the signed-in user here and in the mobile and password tests.
	 */
	static final String PHONE = "13800000001";

	/** My profile, opened from the User tab. */
	public static UserDetail_ open(MainActivity_ main) {
		main.findViewById(R.id.userBaseInfo).performClick();
		UserDetail_ detail = Host.follow(main, UserDetail_.class);
		// The mobile row only matches the backend's phone once the profile has loaded, so callers
		// get a filled screen.
		Host.waitUntil(() -> text(detail, R.id.mobile).equals(Backend.user(PHONE).phone));
		return detail;
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(UserDetail_ detail, int id) {
		return text(detail.getWindow().getDecorView(), id);
	}

	/** Taps a row, types into the input screen it opens and sends it; returns that screen. */
	private static InputActivity_ input(UserDetail_ detail, int row, String value) {
		detail.findViewById(row).performClick();
		InputActivity_ input = Host.follow(detail, InputActivity_.class);
		((EditText) input.findViewById(R.id.text)).setText(value);
		input.findViewById(R.id.submit).performClick();
		return input;
	}

	@Test
	public void profileShowsAndChangesNickNameAccountAndEmail() {
		MainActivity_ main = UserTabTest.signedIn(PHONE);
		UserDetail_ detail = open(main);
		// An unset nickname shows as a dash.
		assertEquals("-", text(detail, R.id.nickName));
		Host.returnResult(input(detail, R.id.nickNameRow, "小明"), detail);
		Host.waitUntil(() -> text(detail, R.id.nickName).equals("小明"));
		Host.returnResult(input(detail, R.id.accountRow, "xiaoming"), detail);
		Host.waitUntil(() -> text(detail, R.id.account).equals("xiaoming"));
		Host.returnResult(input(detail, R.id.emailRow, "xm@example.com"), detail);
		Host.waitUntil(() -> text(detail, R.id.email).equals("xm@example.com"));
		// the account name is set once only
		detail.findViewById(R.id.accountRow).performClick();
		// Once a name is set, the account row starts no input screen; the server's updateLoginName
		// route would also refuse a second name.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("小明", Backend.user(PHONE).nickName);
		assertEquals("xiaoming", Backend.user(PHONE).loginName);
		assertEquals("xm@example.com", Backend.user(PHONE).email);
		// back on the User tab, the new nickname shows
		detail.finish();
		Host.returnResult(detail, main);
		Host.waitUntil(() -> text(main.getWindow().getDecorView(), R.id.nickName).equals("小明"));
	}

	@Test
	public void inputRefusesEmptyBadShortLongAndTakenValues() {
		MainActivity_ main = Host.launch();
		// another user has taken the account name "xiaoming"
		Backend.addUser("13800000002", "secret1");
		Host.logIn("13800000002", "secret1");
		// The name is set through the app's REST client while 13800000002 is logged in, so it
		// belongs to that other user.
		new RestUser_(main).updateLoginName("xiaoming");
		Backend.addUser(PHONE, "secret1");
		Host.logIn(PHONE, "secret1");
		main.findViewById(R.id.user).performClick();
		Host.waitUntil(() -> main.findViewById(R.id.userBaseInfo) != null);
		UserDetail_ detail = open(main);
		// Each case gives the row, the typed text and the error the input field must show, and the
		// screen must stay open. The e-mail is 33 characters, one over the limit of 32, and xm is
		// one short of the minimum of 3.
		Object[][] cases = { { R.id.nickNameRow, "", detail.getString(R.string.e_not_null) },
				{ R.id.nickNameRow, "小明!", detail.getString(R.string.e_nick_name) },
				{ R.id.accountRow, "xm", String.format(detail.getString(R.string.e_min_length), 3) },
				{ R.id.emailRow, "ab1234567890123456789012345@b.com", String.format(detail.getString(R.string.e_max_length), 32) } };
		for (Object[] c : cases) {
			InputActivity_ input = input(detail, (Integer) c[0], (String) c[1]);
			assertEquals(c[2], String.valueOf(((EditText) input.findViewById(R.id.text)).getError()));
			assertFalse(input.isFinishing());
		}
		// the server refuses the taken name: the screen stays open and the profile keeps no name
		InputActivity_ input = input(detail, R.id.accountRow, "xiaoming");
		Host.waitUntil(() -> Host.toasts().contains("该账号已被使用"));
		assertFalse(input.isFinishing());
		// The refusal leaves this user's cached login name unset.
		assertNull(AppCommonBean_.getInstance_(main).getUserInfo().getLoginName());
	}

	@Test
	public void sexAndBirthdayChange() {
		UserDetail_ detail = open(UserTabTest.signedIn(PHONE));
		detail.findViewById(R.id.sexRow).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Host.waitUntil(() -> Host.withText(dialog, "女") != null);
		// The text view sits inside a list row, and the row is what the list clicks.
		View female = (View) Host.withText(dialog, "女").getParent();
		((ListView) female.getParent()).performItemClick(female, 1, 1);
		Host.waitUntil(() -> text(detail, R.id.sex).equals("女"));
		assertEquals(0, Backend.user(PHONE).sex);

		detail.findViewById(R.id.birthdayRow).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May and the stored date is 19900506, the
		// eight-digit form the birthday route accepts.
		picker.updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> text(detail, R.id.birthday).equals("19900506"));
		assertEquals("19900506", Backend.user(PHONE).birthday);
	}

	/** The device's crop screen: writes a 300x300 JPEG where it is asked to, and answers OK. */
	private static void crop(UserDetail_ detail) throws IOException {
		// The crop request is the next activity the profile started, and its output extra names
		// the file the crop must write.
		Intent crop = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			file.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		}
		// -1 is Activity.RESULT_OK; no data intent is passed back.
		shadowOf(detail).receiveResult(crop, -1, null);
	}

	@Test
	public void avatarFromAlbumOrCamera() throws IOException {
		MainActivity_ main = UserTabTest.signedIn(PHONE);
		UserDetail_ detail = open(main);
		File picture = new File(detail.getCacheDir(), "picture.jpg");
		// An empty file serves as the chosen picture; only its URI and path are handed on.
		new FileOutputStream(picture).close();
		// the album: a picture chosen there is cropped and uploaded
		detail.findViewById(R.id.head).performClick();
		// Item 0 of the avatar dialog is the album; item 1, below, is the camera.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent album = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, album.getAction());
		// The chooser answers OK with the picture's file URI as its data.
		shadowOf(detail).receiveResult(album, -1, new Intent().setData(Uri.fromFile(picture)));
		crop(detail);
		Host.waitUntil(() -> Backend.user(PHONE).head != null);
		String fromAlbum = Backend.user(PHONE).head;
		// A non-null controller means the head view has been given an image to load.
		Host.waitUntil(() -> ((SimpleDraweeView) detail.findViewById(R.id.head)).getController() != null);

		// the camera: its photo, found through the media store, is cropped and uploaded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		detail.findViewById(R.id.head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent camera = shadowOf(detail).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Any column and the first row of this cursor give the picture's path, so the media-store
		// lookup finds that file. Other cursor calls fall through to BaseCursor.
		shadowOf(detail.getContentResolver()).setCursor(new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int index) {
				return picture.getPath();
			}
		});
		shadowOf(detail).receiveResult(camera, -1, null);
		crop(detail);
		// Waits for the head value to differ from the album upload's, so the camera upload has
		// finished.
		Host.waitUntil(() -> !fromAlbum.equals(Backend.user(PHONE).head));
		detail.finish();
		Host.returnResult(detail, main);
		Host.waitUntil(() -> ((SimpleDraweeView) main.findViewById(R.id.user_img_head)).getController() != null);
	}

	@Test
	public void rowsWaitForTheProfile() {
		// not signed in: there is no profile to change
		Host.launch();
		// Built directly, without signing in, so there is no profile to load.
		UserDetail_ detail = Robolectric.buildActivity(UserDetail_.class).setup().get();
		detail.findViewById(R.id.accountRow).performClick();
		detail.findViewById(R.id.birthdayRow).performClick();
		// Neither tapped row reacts: no activity is started and no date picker is shown.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}
}

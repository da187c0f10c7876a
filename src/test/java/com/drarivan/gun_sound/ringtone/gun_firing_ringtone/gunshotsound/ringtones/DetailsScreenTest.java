/*
 * Robolectric tests of the sound details screen. Each test opens the screen from the main screen's
 * first row, so it receives the same intent extras the list sends. The tests cover playback with
 * the progress ring, the default ringtone, notification and alarm tones once system settings may
 * be written, and a contact ringtone after the contacts permission and a contact pick. They also
 * cover the pre-Q copy to storage with its dialog, favorites, sharing, and back. Every sound the
 * app hands out is compared byte for byte with the raw gun_sound1 file.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_RTDtlsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.time.Duration;

import unnamed.GunsoundUtils;

@RunWith(RobolectricTestRunner.class)
public class DetailsScreenTest {
    /**
     * The screen under test, rebuilt by open before each test.
     */
    private Gunsound_RTDtlsActivity details;

    /** The details screen of the first sound, opened from its row on the main screen. */
    @Before
    public void open() throws Exception {
        // Clears the static helper that an earlier test in the same JVM may have left set.
        GunsoundUtils.instance = null;
        TestDevice.boot(false);
        TestDevice.grantStorage();
        Gunsound_MainActivity main = Robolectric.buildActivity(Gunsound_MainActivity.class).setup().get();
        // Waits up to about 5 seconds for the first sound's duration to be read, so that the 00:01
        // check sees a real value.
        for (int i = 0; i < 50 && main.songs.get(0).getDurationInSec() == 0; i++) {
            Thread.sleep(100);
        }
        RecyclerView list = main.findViewById(R.id.rvList);
        // Taps Details on the first row, whose listener starts the details screen with the item
        // and its index.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDetails).performClick();
        // Builds the details screen from the intent the main screen actually started, so its
        // extras are exactly those the adapter put in.
        details = Robolectric.buildActivity(Gunsound_RTDtlsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void click(int id) {
        details.findViewById(id).performClick();
        // Runs the main-thread work the click queued, so the checks after a click see its effects.
        MainScreenTest.idle(Duration.ZERO);
    }

    private int icon() {
        // Identifies the play/pause icon by the drawable resource it was created from.
        return shadowOf(((ImageView) details.findViewById(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private void assertSound(Uri uri) throws Exception {
        try (InputStream in = details.getContentResolver().openInputStream(uri);
             InputStream raw = details.getResources().openRawResource(R.raw.gun_sound1)) {
            // Both streams are read to the end and compared, so a truncated or different sound
            // fails.
            assertArrayEquals(raw.readAllBytes(), in.readAllBytes());
        }
    }

    @Test
    public void showsTheSoundAndPlaysItWithTheRing() {
        assertEquals("Gun Sound 1", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        assertEquals("00:01", ((TextView) details.findViewById(R.id.tvTime)).getText().toString());
        assertFalse(details.favButton.isSelected());
        click(R.id.btnPlayPause);
        assertEquals(R.drawable.pause_ic_big, icon());
        // 600 ms into a sound shown as 00:01, meaning 1 to 2 seconds long, is at least 30%, so a
        // ring above 30 shows that playback drives it.
        MainScreenTest.idle(Duration.ofMillis(600));
        assertTrue(details.progressBar.getProgress() > 30);
        click(R.id.btnPlayPause);
        assertEquals(R.drawable.play_ic_big, icon());
        assertFalse(details.mediaPlayer.isPlaying());
        click(R.id.btnPlayPause);
        // Two seconds outlast the sound, so playback has ended: the ring is back at 0 and the icon
        // is back at play.
        MainScreenTest.idle(Duration.ofSeconds(2));
        assertEquals(0, details.progressBar.getProgress(), 0);
        assertEquals(R.drawable.play_ic_big, icon());
    }

    @Test
    public void toneButtonsNeedWriteAccessThenSetTheDefaults() throws Exception {
        // Robolectric allows what a newly installed app isn't allowed: writing system settings.
        ShadowAppOpsManager appOps = shadowOf(details.getSystemService(AppOpsManager.class));
        // MODE_IGNORED denies the write-settings operation, so the first tone button must open the
        // grant screen instead of writing a ringtone.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), TestDevice.PACKAGE, AppOpsManager.MODE_IGNORED);
        click(R.id.btnOption1);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(details).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_RINGTONE));

        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), TestDevice.PACKAGE, AppOpsManager.MODE_ALLOWED);
        // Each pair is a button id and the RingtoneManager type it must set; btnOption2 is not
        // here, since it sets a contact's tone.
        int[][] buttons = {{R.id.btnOption1, RingtoneManager.TYPE_RINGTONE},
                {R.id.btnOption3, RingtoneManager.TYPE_NOTIFICATION}, {R.id.btnOption4, RingtoneManager.TYPE_ALARM}};
        for (int[] button : buttons) {
            click(button[0]);
            // Each type's default URI must open to the same bytes as the raw sound.
            assertSound(RingtoneManager.getActualDefaultRingtoneUri(details, button[1]));
        }
        // Only the last toast is checked, and it comes from the alarm button.
        assertEquals("Alarm Tone Set Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRingtoneAsksForContactsThenSetsThePickedOne() throws Exception {
        click(R.id.btnOption2);
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        // The contact button first asks for contacts with request code 47.
        assertEquals(47, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The array {0} is PERMISSION_GRANTED, matching the shadow grant just made.
        details.onRequestPermissionsResult(47, asked.requestedPermissions, new int[] {0});
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        // After the grant, the screen starts a contact pick for a result with request code 2115.
        assertEquals(2115, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        ShadowContentResolver resolver = shadowOf(details.getContentResolver());
        // Queries on the picked contact's URI return the ContactCursor below.
        resolver.setCursor(contact, new ContactCursor());
        // Feeds the pick back as if the contacts app had returned contact 7.
        details.onActivityResult(2115, Activity.RESULT_OK, new Intent().setData(contact));
        // The first update must target that contact and set CUSTOM_RINGTONE to a URI that opens to
        // the sound's bytes.
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertSound(Uri.parse(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        assertEquals("Ringtone Tone Set Successfully ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowQTheToneIsCopiedAndAnOkCancelDialogShows() throws Exception {
        // Registers PreQMediaStore under the authority "media", which MediaStore uses, so the
        // app's inserts go to it instead of Robolectric's built-in store.
        Robolectric.setupContentProvider(PreQMediaStore.class, "media");
        // Argument 4 selects the alarm here: the copy lands under Alarm, and the alarm default is
        // what gets checked.
        details.applySongAsTone(4);
        File copy = new File(Environment.getExternalStorageDirectory(), TestDevice.PACKAGE + "/Alarm/gun_sound1.mp3");
        assertTrue(copy.length() > 0);
        assertSound(RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_ALARM));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tone set successfully.", shadowOf(dialog).getMessage().toString());
        // The dialog keeps the default positive text "ok" and also has a negative button, whose
        // tap must close it.
        assertEquals("ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainScreenTest.idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favoriteToggles() {
        click(R.id.btnFav);
        assertTrue(details.favButton.isSelected());
        // Favorites are keyed by file name, so "gun_sound1" identifies the first sound.
        assertTrue(GunsoundUtils.isFavorite(details, "gun_sound1"));
        click(R.id.btnFav);
        assertFalse(details.favButton.isSelected());
        assertFalse(GunsoundUtils.isFavorite(details, "gun_sound1"));
    }

    @Test
    public void shareSendsTheSoundFile() throws Exception {
        // A copy that can't be written is not shared.
        File inTheWay = TestDevice.folderInPlaceOfShareCopy("gun_sound1.mp3");
        // With a folder occupying the copy's path, the first tap starts nothing. After the folder
        // is deleted, the second tap can write the copy and share it.
        click(R.id.btnShare);
        inTheWay.delete();
        assertNull(shadowOf(details).getNextStartedActivity());
        click(R.id.btnShare);
        // The started intent wraps the send intent in EXTRA_INTENT, as Intent.createChooser does;
        // its EXTRA_STREAM must open to the sound's bytes.
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertSound(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backGoesBack() {
        click(R.id.btnBack);
        // The back button must finish the details screen.
        assertTrue(details.isFinishing());
    }

    /**
     * The media store below Android Q, which takes a file by its path in _data (Robolectric's is
     * the store of Android 11 and later, which refuses that path).
     */
    public static final class PreQMediaStore extends ContentProvider {
        /**
         * Path of the last inserted row. Every insert returns id 1 and openFile ignores the URI,
         * so this store serves one file at a time.
         */
        private String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The _data column carries the absolute path of the copied file.
            path = values.getAsString(MediaStore.MediaColumns.DATA);
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only is enough, since the tests only read the sound back.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as MP3 audio.
            return "audio/mpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries return no cursor.
            return null;
        }
    }

    /** The contacts provider's answer for the picked contact: _id 7, named Ann. */
    private static final class ContactCursor extends BaseCursor {
        @Override
        public boolean moveToFirst() {
            // Reports a first row without any data behind it; only the two columns below are ever
            // read.
            return true;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            // _ID maps to column 0, and every other column name maps to column 1.
            return column.equals(ContactsContract.Contacts._ID) ? 0 : 1;
        }

        @Override
        public String getString(int column) {
            // Column 0 answers "7", and any other column answers "Ann".
            return column == 0 ? "7" : "Ann";
        }
    }
}

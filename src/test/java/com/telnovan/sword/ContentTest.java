package com.telnovan.sword;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.sword.activity.RootActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the content tests: pictures on the device as MediaStore lists them, the home tab's publish
 * menu, the gallery picker, and the pages and files the server keeps.
 */
@Config(shadows = ContentTest.ShadowResultActivity.class)
public abstract class ContentTest extends AppTest {

	/** a small valid PNG; each picture appends its own name, so its bytes tell it apart */
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
	/** the paths of the device's pictures, oldest first */
	static final List<String> MEDIA = new ArrayList<>();

	@Rule
	public TemporaryFolder disk = new TemporaryFolder();

	@Before
	public void media() {
		MEDIA.clear();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** Puts a picture into a folder of the device's storage; MediaStore lists it as the newest. */
	protected File addImage(String folder, String name) throws Exception {
		File f = new File(disk.getRoot(), folder + "/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), PNG);
		Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		MEDIA.add(f.getAbsolutePath());
		return f;
	}

	/** Taps home's publish button and the menu's row; returns the row's text. */
	protected String publishMenu(RootActivity root, int row) {
		root.findViewById(R.id.lyt_publish_work_news).performClick();
		View item = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lyt_content)).getChildAt(row);
		item.performClick();
		return text(item, R.id.tv_title);
	}

	/** Opens the gallery the activity started, and waits for its folders. */
	protected ImagePickupByGalleryActivity gallery(Activity from) throws Exception {
		ImagePickupByGalleryActivity gallery = follow(from, ImagePickupByGalleryActivity.class);
		GridView folders = (GridView) gallery.findViewById(R.id.folder_list);
		waitFor(() -> folders.getAdapter().getCount() > 0);
		return gallery;
	}

	/** Opens the gallery's first folder, taps its pictures at these places and goes to the next step. */
	protected void pick(ImagePickupByGalleryActivity gallery, int... places) {
		tap((GridView) gallery.findViewById(R.id.folder_list), 0);
		for (int place : places) {
			tap((GridView) gallery.findViewById(R.id.image_list), place);
		}
		gallery.findViewById(R.id.activity_navigation_right).performClick();
	}

	/**
	 * Adds pictures to a publish form as the user does: its add tile, the picker dialog's gallery, the pictures
	 * at these places of the first folder; the picker's result goes back to the form.
	 */
	protected void addByGallery(Activity form, int... places) throws Exception {
		GridView pictures = (GridView) form.findViewById(R.id.publish_works_image_fragment);
		cell(pictures, pictures.getAdapter().getCount() - 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.by_gallery).performClick();
		Intent request = shadowOf(form).peekNextStartedActivity();
		ImagePickupByGalleryActivity gallery = gallery(form);
		pick(gallery, places);
		shadowOf(form).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}

	/** Taps the grid's item at this place. */
	protected static void tap(GridView grid, int place) {
		grid.performItemClick(cell(grid, place), place, place);
	}

	/** the grid's item at this place, as laid out */
	protected static View cell(GridView grid, int place) {
		idle();
		return grid.getChildAt(place - grid.getFirstVisiblePosition());
	}

	/** the bytes of a file the server stored */
	protected byte[] stored(String path) throws Exception {
		return Files.readAllBytes(new File(server.uploads, path).toPath());
	}

	/** The device's media store, listing the pictures the test added, newest first. */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = MEDIA.size() - 1; i >= 0; i--) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					row[c] = MediaStore.Images.Media.DATA.equals(projection[c]) ? MEDIA.get(i) : String.valueOf(i + 1);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Android hands a caller the result an activity had when it called finish(); a result set after that is
	 * never delivered. Robolectric's activity keeps the last one set, so the pickers' finish(), which sets
	 * RESULT_CANCELED after finishing, would hide the paths they return. This keeps the result at finish.
	 */
	@Implements(Activity.class)
	public static class ShadowResultActivity extends ShadowActivity {
		@Implementation
		protected void setResult(int resultCode, Intent data) {
			if (!isFinishing()) {
				super.setResult(resultCode, data);
			}
		}
	}
}

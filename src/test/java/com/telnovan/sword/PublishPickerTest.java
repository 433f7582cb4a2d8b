/*
 * Follows pictures from a publish form's add tile, through the picker dialog, to the gallery or
 * the camera, and back into the form. Image files are created with addImage. Results are handed
 * back by calling receiveResult on the form with the request intent peeked when the picker
 * started. The remaining tests check the gallery's limit of six pictures, the cover marks on the
 * form, and rotateBitmap at 0 degrees.
 */
package com.telnovan.sword;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import com.telnovan.activity.ImagePickupByCameraActivity;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.sword.activity.ImageTextPublishDetailActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.util.CameraUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1: a publish form's add tile → the picker dialog → the gallery (folders, pictures) or the camera → the paths back to the form. */
public class PublishPickerTest extends ContentTest {

	/** The gallery lists the device's folders by name, newest first, and returns the kept and the new pictures. */
	@Test
	public void galleryReturnsPicturesToForm() throws Exception {
		// Folders are grouped by their own name, so both Camera directories merge into one
		// "Camera" entry holding 2 files. Screenshots was added last and is listed first.
		File kept = addImage("DCIM/Camera", "a.png");
		File other = addImage("sdcard1/DCIM/Camera", "b.png");
		addImage("Pictures/Screenshots", "c.png");
		login("13800000001");
		// With one picture in the form, cell 0 is that picture and cell 1 is the add tile.
		ImageTextPublishDetailActivity form = publishForm(kept);

		GridView pictures = (GridView) form.findViewById(R.id.publish_works_image_fragment);
		cell(pictures, 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.by_gallery).performClick();
		// Peeked rather than taken, so the same request intent can be given to receiveResult once
		// the gallery finishes.
		Intent request = shadowOf(form).peekNextStartedActivity();
		ImagePickupByGalleryActivity gallery = gallery(form);
		GridView folders = (GridView) gallery.findViewById(R.id.folder_list);
		assertEquals(2, folders.getAdapter().getCount());
		assertEquals("Screenshots", text(folders, 0, R.id.tv_customer_name));
		assertEquals("Camera", text(folders, 1, R.id.tv_customer_name));
		assertEquals("2", text(folders, 1, R.id.file_num));
		tap(folders, 1);
		GridView images = (GridView) gallery.findViewById(R.id.image_list);
		// In the Camera folder cell 0 is b.png and cell 1 is a.png. a.png is already marked
		// selected because the form passed it in.
		assertEquals(View.VISIBLE, cell(images, 1).findViewById(R.id.select).getVisibility());
		// Selecting b.png as well, so the result returns both pictures with b.png second. The form
		// then counts 3 cells: two pictures and the add tile.
		tap(images, 0);
		gallery.findViewById(R.id.activity_navigation_right).performClick();

		assertEquals(android.app.Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		shadowOf(form).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		idle();
		assertEquals(3, pictures.getAdapter().getCount());
		assertEquals(other.getAbsolutePath(), ((com.telnovan.sword.fragment.PublishWorksImageFragment) form.getSupportFragmentManager().findFragmentById(R.id.publish_works_image_fragment)).getSelectImageList().get(1).path);
	}

	/** The camera takes a picture with Robolectric's camera and returns it after the paths it was given (the form's six places). */
	@Test
	public void cameraReturnsPictureToForm() throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers one front-facing camera with id 0, which the camera screen then opens.
		ShadowCamera.addCameraInfo(0, info);
		File kept = addImage("DCIM/Camera", "a.png");
		login("13800000001");
		ImageTextPublishDetailActivity form = publishForm(kept);
		cell((GridView) form.findViewById(R.id.publish_works_image_fragment), 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.by_camera).performClick();
		Intent request = shadowOf(form).peekNextStartedActivity();
		ImagePickupByCameraActivity camera = follow(form, ImagePickupByCameraActivity.class);
		assertEquals(View.GONE, camera.findViewById(R.id.camera_btn).getVisibility());

		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surface);
		// Robolectric's surface does not announce itself, so surfaceCreated is called on each
		// callback. That is what opens the camera and starts the preview.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		idle();
		// The opened camera is only reachable through the private mCamera field.
		Camera opened = ReflectionHelpers.getField(camera, "mCamera");
		assertTrue(shadowOf(opened).isPreviewing());
		assertEquals(0, shadowOf(opened).getDisplayOrientation());
		camera.findViewById(R.id.shot_btn).performClick();
		// The shutter waits for autofocus, and a successful focus callback is what takes the
		// picture and finishes the screen.
		shadowOf(opened).invokeAutoFocusCallback(true, opened);

		assertTrue(camera.isFinishing());
		String[] paths = shadowOf(camera).getResultIntent().getStringArrayExtra("btmPaths");
		// The six places the form passed come first, with a.png at index 0. The new picture is
		// appended at index 6.
		assertEquals(7, paths.length);
		assertEquals(kept.getAbsolutePath(), paths[0]);
		assertTrue(new File(paths[6]).isFile());
		shadowOf(form).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		idle();
		// The form shows a.png, the new picture and the add tile.
		assertEquals(3, ((GridView) form.findViewById(R.id.publish_works_image_fragment)).getAdapter().getCount());
	}

	/** A picture from a sensor at 0 degrees is not turned, and stays whole to be saved. */
	@Test
	public void pictureNotTurnedStaysWhole() throws Exception {
		Bitmap picture = BitmapFactory.decodeFile(addImage("DCIM/Camera", "a.png").getPath());
		// At 0 degrees the bitmap must come back unrecycled, so it can still be saved.
		assertFalse(CameraUtils.rotateBitmap(picture, 0).isRecycled());
	}

	/** Home's gallery takes at most six pictures; a form holding six offers no add tile. */
	@Test
	public void selectionLimit() throws Exception {
		// Seven pictures, one more than the gallery allows.
		for (int i = 0; i < 7; i++) {
			addImage("DCIM/Camera", i + ".png");
		}
		RootActivity root = openHome("13800000002");
		publishMenu(root, 1);
		ImagePickupByGalleryActivity gallery = gallery(root);
		tap((GridView) gallery.findViewById(R.id.folder_list), 0);
		GridView images = (GridView) gallery.findViewById(R.id.image_list);
		for (int i = 0; i < 7; i++) {
			tap(images, i);
		}
		// The seventh tap is refused with the upper_limit text, with its %s replaced by 6, and
		// cell 6 stays unselected.
		assertEquals(gallery.getString(R.string.upper_limit).replace("%s", "6"), toast());
		assertEquals(View.GONE, cell(images, 6).findViewById(R.id.select).getVisibility());
		gallery.findViewById(R.id.activity_navigation_right).performClick();
		ImageTextPublishDetailActivity form = follow(gallery, ImageTextPublishDetailActivity.class);
		idle();
		GridView pictures = (GridView) form.findViewById(R.id.publish_works_image_fragment);
		assertEquals(6, pictures.getAdapter().getCount());
		// A full form of six shows six picture cells, and the last of them has no add icon.
		assertEquals(null, cell(pictures, 5).findViewById(R.id.add_Photo_Icon));
	}

	/** The first picture is the cover until another is tapped; deleting the cover makes the first one left the cover. */
	@Test
	public void coverRules() throws Exception {
		File a = addImage("DCIM/Camera", "a.png");
		File b = addImage("DCIM/Camera", "b.png");
		File c = addImage("DCIM/Camera", "c.png");
		login("13800000001");
		ImageTextPublishDetailActivity form = publishForm(a, b, c);
		GridView pictures = (GridView) form.findViewById(R.id.publish_works_image_fragment);
		// Only the first picture's cover mark is visible at the start.
		assertArrayEquals(new int[] {View.VISIBLE, View.INVISIBLE, View.INVISIBLE}, masks(pictures));

		cell(pictures, 2).performClick();
		assertArrayEquals(new int[] {View.INVISIBLE, View.INVISIBLE, View.VISIBLE}, masks(pictures));
		// A long press asks to delete the picture. After yes, the count is 3 cells, two pictures
		// plus the add tile, and the cover moves to the first one left.
		cell(pictures, 2).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		idle();
		assertEquals(3, pictures.getAdapter().getCount());
		assertArrayEquals(new int[] {View.VISIBLE, View.INVISIBLE}, masks(pictures));
	}

	/** the image-text form as the gallery opens it with these pictures */
	private ImageTextPublishDetailActivity publishForm(File... files) throws Exception {
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		// The paths travel in the "btmPaths" extra, which is the same key the camera's result
		// uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextPublishDetailActivity.class).putExtra("btmPaths", paths);
		ImageTextPublishDetailActivity form = launch(intent);
		idle();
		return form;
	}

	/** the visibility of each picture's cover mark */
	private static int[] masks(GridView pictures) {
		idle();
		// The last cell is taken to be the add tile and is left out, so this holds only while the
		// form still offers one.
		int[] masks = new int[pictures.getAdapter().getCount() - 1];
		for (int i = 0; i < masks.length; i++) {
			masks[i] = pictures.getChildAt(i).findViewById(R.id.publish_detail_image_mask).getVisibility();
		}
		return masks;
	}

	private static String text(GridView grid, int place, int id) {
		// place is a child index, so it counts only the cells laid out on screen.
		return text(grid.getChildAt(place), id);
	}
}

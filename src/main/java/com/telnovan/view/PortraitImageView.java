/*
 * Round image view used as an editable avatar. A tap opens an image picker dialog, and a picked
 * path under REQUEST_CODE is sent to the system crop activity for a 110×110 square. The crop
 * result (request code 0) is saved as a temporary JPEG, shown in the view and its path handed to
 * the FilePathCallback. The hosting Activity must forward its results to setActivityResult, and
 * the file field carries the picked image from the pick step to the crop step.
 */
package com.telnovan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Directory;
import com.telnovan.dialog.ImagePickupDialog;
import com.telnovan.util.ImageLoadUtil;

import java.io.File;

public class PortraitImageView extends RoundImageView implements ServerTask.CallBack,View.OnClickListener{
	public static final int REQUEST_CODE = 10000;
	private ImagePickupDialog imagePickupDialog;
	private Context context;
	private File file;
	private FilePathCallback filePathCallback;

	public PortraitImageView(Context context) {
		this(context, null);
	}

	public PortraitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The view is its own click listener, so any tap starts the picker.
		setOnClickListener(this);
	}

	
	/**
	 * 裁剪
	 */
	private void startPhotoZoom() {
		// return-data asks the crop activity to put the bitmap in the "data" extra, which case 0
		// of setActivityResult reads, and request code 0 is what that case matches.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪图片宽高
		intent.putExtra("outputX", 110);
		intent.putExtra("outputY", 110);
		intent.putExtra("return-data", true);
		
		((Activity)context).startActivityForResult(intent,0);
	}

	/**
	 * 使图片变成圆圈,就像个头像
	 * <p> 一般用于头像的显示</p>
	 * @param bitmap
	 */
	protected Bitmap getCircleBitmap(Bitmap bitmap){
		// Output is square with the source width as its side. SRC_IN keeps source pixels only
		// where the circle was drawn, so a 200×300 source yields a 200×200 image whose top 200
		// rows are clipped to a radius-100 circle. The input bitmap is recycled and must not be
		// used by the caller afterwards.
		int width = bitmap.getWidth();
	    int height = width;
	    //根据图片的宽获取长宽
	    Bitmap createBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(createBitmap);
	    Paint paint = new Paint();
	    Rect rect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
	    
	    paint.setAntiAlias(true);
	    paint.setColor(0xff424242);
	    //绘制圆形
	    canvas.drawCircle(width/2, width/2, width/2, paint);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
		bitmap.recycle();
	    return createBitmap;
	    }
	
	/**修改头像**/
	public void modifyAvatar(){
		// The dialog is created once and reused for later taps.
		if (imagePickupDialog == null)
			imagePickupDialog = new ImagePickupDialog((Activity)context, REQUEST_CODE, 1);
		imagePickupDialog.show(null);
	}
	
	public void uploadHead(String url){
		
	}
	
	@Override
	public void onClick(View v) {
		modifyAvatar();
	}

	@Override
	public void onServerError(Action action, long id, Object... args) {
	}

	@Override
	public void onServerSuccess(Action action, Object object, long id, Object... args) {
		switch (action) {
		default:
			break;
		}
	}

	public void setActivityResult(int requestCode, Intent data) {
		
		switch (requestCode) {
		case 0:
			// data must be non-null for both handled request codes.
			Bundle extras = data.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {
				Bitmap photo = (Bitmap) extras.getParcelable("data");
				// The file is named after the current time in milliseconds, e.g.
				// 1700000000000.jpg, inside Directory.tmp.
				String imageNameWithSuffix = System.currentTimeMillis() + ".jpg";
				file = ImageLoadUtil.saveFile(photo, Directory.tmp , imageNameWithSuffix);
				String filePath = file.getAbsolutePath();
				photo.recycle();
				
		        ImageLoadUtil.setImageFromLocal(this, filePath, 0);
		        // A FilePathCallback must be set before a crop result arrives.
		        filePathCallback.getFilePath(filePath);
			}
			break;
		case REQUEST_CODE:
			if (data.hasExtra("btmPaths")) {
				String[] paths = data.getStringArrayExtra("btmPaths");
				// Only the first path is used, and a missing, empty or blank-string result is
				// ignored.
				if (paths != null && paths.length > 0 && !TextUtils.isEmpty(paths[0])) {
					file = new File(paths[0]);
					startPhotoZoom();
				}
			}
			break;
		default:
			break;
		}
	}

	public void setFilePathCallback(FilePathCallback filePathCallback) {
		this.filePathCallback = filePathCallback;
	}
	
	public interface FilePathCallback{
		void getFilePath(String filePath);
	}
}

/*
 * onCreate copies the launch extras into fields and starts the picker at once. onActivityResult
 * saves whatever comes back, reports exactly one result to the engine and finishes, even after a
 * cancel.
 */
package com.dravirel.bfqs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import Common.EngineCallback;

/**
 * Gets a photo for the game: with the camera when the type is "Camera", otherwise from the
 * gallery. The photo is scaled to imageWidth x imageHeight and saved as imagePath/imageName; the
 * engine then receives the saved path ("" when no photo was taken) and the screen closes.
 */
public class PhotoView extends Activity {
	private static final int REQUEST_PHOTO = 1;

	private String type;
	private String imagePath;
	private String imageName;
	private String imageWidth;
	private String imageHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		type = startIntent.getStringExtra("type");
		imagePath = startIntent.getStringExtra("imagePath");
		imageName = startIntent.getStringExtra("imageName");
		imageWidth = startIntent.getStringExtra("imageWidth");
		imageHeight = startIntent.getStringExtra("imageHeight");
		// Only the exact, case-sensitive "Camera" opens the camera; a missing or different type
		// opens the gallery.
		Intent intent = "Camera".equals(type) ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String saved = "";
		// A cancelled pick, a null intent or any other request code skips the save, so the engine
		// receives an empty path.
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
			try {
				Bitmap bitmap;
				// A gallery pick returns a content URI; a camera capture without an output URI
				// returns only a small thumbnail in the "data" extra.
				if (data.getData() != null) {
					try (InputStream in = getContentResolver().openInputStream(data.getData())) {
						bitmap = BitmapFactory.decodeStream(in);
					}
				} else {
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				// Width and height are parsed here, so missing or non-numeric extras throw into
				// the catch. Values "256" and "128" stretch any photo to 256x128 without keeping
				// its aspect ratio.
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Integer.parseInt(imageWidth), Integer.parseInt(imageHeight), true);
				File file = new File(imagePath, imageName);
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				// Set only after the PNG is fully written, so a failure at any earlier step still
				// reports an empty path.
				saved = file.getAbsolutePath();
			} catch (Exception e) {
				Log.e("PhotoView", e.toString());
			}
		}
		EngineCallback.Do("PhonePhoto", type, saved);
		finish();
	}
}

/*
 * Tests the photo album against the Gallery provider, which holds three photos in two folders.
 * When read permission is granted, the grid shows every photo and the folder list starts with the
 * all-pictures entry. Choosing a folder and tapping a photo finishes the album with that photo's
 * path. When the permission is refused, the album shows a hint and only the grid's footer.
 */
package com.zenlanor.xiyou.cyou.common.album;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.common.R;
import com.zenlanor.xiyou.cyou.module.main.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	private static final String[] READ = {Manifest.permission.READ_EXTERNAL_STORAGE};

	/** The album as AlbumActivity.start opens it, with the system's answer to its request 3. */
	private static AlbumActivity open(int answer) {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		photo("/sdcard/DCIM/Camera/a.jpg", "Camera");
		photo("/sdcard/DCIM/Camera/b.jpg", "Camera");
		photo("/sdcard/Pictures/Screenshots/c.png", "Screenshots");
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(Host.app(), AlbumActivity.class)).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(album).getLastRequestedPermission();
		// The album asks for permission on creation with request code 3; the test answers that
		// request directly instead of going through Android's permission screen.
		assertEquals(3, request.requestCode);
		// On a grant, the permission is also granted in the shadow before the result is delivered,
		// so any later permission check by the album agrees with the answer.
		if (answer == PackageManager.PERMISSION_GRANTED) {
			shadowOf(Host.app()).grantPermissions(READ);
		}
		album.onRequestPermissionsResult(3, READ, new int[]{answer});
		Host.run(100);
		return album;
	}

	private static void photo(String path, String bucket) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, path);
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	@Test
	public void photosByFolderAllFirstAndATapReturnsThePath() {
		AlbumActivity album = open(PackageManager.PERMISSION_GRANTED);
		RecyclerView photos = album.findViewById(R.id.photoView);
		RecyclerView dirs = album.findViewById(R.id.dirView);
		// the photos and the grid's footer
		assertEquals(3 + 1, photos.getAdapter().getItemCount());
		// Expected folder order: the all-pictures entry, then the two buckets named when the
		// photos were inserted.
		String[] names = {album.getString(R.string.all_pictures), "Camera", "Screenshots"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) dirs.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
		}

		// Opens the folder list and picks entry 2, Screenshots, which holds only c.png; the grid
		// then counts that one photo plus the footer, 1 + 1.
		album.findViewById(R.id.btnSwitchDir).performClick();
		dirs.getChildAt(2).performClick();
		Host.run(100);
		assertEquals(1 + 1, photos.getAdapter().getItemCount());
		// Tapping the only photo in the folder must finish the album with RESULT_OK and the
		// screenshot's path, read back through AlbumFragment.getPath.
		photos.getChildAt(0).findViewById(R.id.imageView).performClick();
		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals("/sdcard/Pictures/Screenshots/c.png", AlbumFragment.getPath(shadowOf(album).getResultIntent()));
	}

	@Test
	public void refusedReadPermissionShowsTheHintAndNoPhotos() {
		AlbumActivity album = open(PackageManager.PERMISSION_DENIED);
		assertEquals(album.getString(R.string.album_permissions_denied_hint), ShadowToast.getTextOfLatestToast());
		RecyclerView photos = album.findViewById(R.id.photoView);
		// When permission is refused, no photos are loaded and the adapter counts just the footer,
		// 1.
		assertEquals("only the footer", 1, photos.getAdapter().getItemCount());
	}
}

/*
 * Shows the device's photos in a three-column grid and lets the user filter them by directory
 * through a list that slides in over the grid; tapping a photo finishes the host activity with
 * that photo's path. Loading starts in initViews through AlbumPermissions, which calls loadAlbums
 * once read access is held or granted. loadAlbums groups photos by directory into photosByDir,
 * builds dirs for DirAdapter and fills photos for PhotoAdapter; onDirClick later swaps what photos
 * holds. The adapters keep the list objects created in initViews, so those lists are cleared and
 * refilled, never replaced.
 */
package com.zenlanor.xiyou.cyou.common.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zenlanor.xiyou.cyou.common.R;
import com.zenlanor.xiyou.cyou.common.ui.BaseFragment;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import permissions.dispatcher.PermissionRequest;

public class AlbumFragment extends BaseFragment implements View.OnClickListener, PhotoAdapter.PhotoClickListener, DirAdapter.DirClickListener {

    private List<Photo> photos;
    private List<AlbumDir> dirs;
    /**
     * Directory name to its photos; TreeMap keeps the names sorted, which fixes the order of both
     * dirs and allPhotos.
     */
    private TreeMap<String, List<Photo>> photosByDir;
    private RecyclerView dirView;
    private View overlay;
    private PhotoAdapter photoAdapter;
    private DirAdapter dirAdapter;
    /**
     * Null until loadAlbums runs, and onDirClick ignores clicks until then; afterwards it holds
     * every photo, grouped by directory in sorted name order.
     */
    private List<Photo> allPhotos;

    /**
     * Reads the value onPhotoClick stored under the "Path" key; getStringExtra gives null when the
     * extra is absent.
     */
    public static String getPath(Intent resultIntent) {
        return resultIntent.getStringExtra("Path");
    }

    // A null argument toggles the directory list's current visibility.
    private void toggleDirList(Boolean show) {
        final Context context = getContext();
        int oldVisibility = dirView.getVisibility();
        int newVisibility;

        if (show == null) {
            newVisibility = oldVisibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        } else {
            newVisibility = show ? View.VISIBLE : View.INVISIBLE;
        }

        Animation listAnim = null;
        Animation overlayAnim = null;
        boolean animate = false;

        // Only a real change animates: hiding a list that is not visible, or showing one that
        // already is, leaves both views untouched.
        if (newVisibility == View.INVISIBLE && oldVisibility == View.VISIBLE) {
            overlay.setVisibility(View.INVISIBLE);
            dirView.setVisibility(View.INVISIBLE);

            listAnim = AnimationUtils.loadAnimation(context, R.anim.out_topbottom);
            overlayAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);

            animate = true;
        } else if (newVisibility == View.VISIBLE && oldVisibility != View.VISIBLE) {
            overlay.setVisibility(View.VISIBLE);
            dirView.setVisibility(View.VISIBLE);

            listAnim = AnimationUtils.loadAnimation(context, R.anim.in_bottomtop);
            overlayAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);

            animate = true;
        }

        if (animate) {
            // Both animations share 200 ms so the list and the overlay finish together.
            final long duration = 200;

            listAnim.setDuration(duration);
            overlayAnim.setDuration(duration);

            dirView.startAnimation(listAnim);
            overlay.startAnimation(overlayAnim);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        final Context context = rootView.getContext();

        photos = new ArrayList<>();
        dirs = new ArrayList<>();
        photosByDir = new TreeMap<>();

        RecyclerView photoView = (RecyclerView) rootView.findViewById(R.id.photoView);
        dirView = (RecyclerView) rootView.findViewById(R.id.dirView);

        photoAdapter = new PhotoAdapter(photoView, photos, this);
        dirAdapter = new DirAdapter(dirs, this);

        overlay = rootView.findViewById(R.id.overlayView);

        View viewSwitch = rootView.findViewById(R.id.btnSwitchDir);

        overlay.setOnClickListener(this);
        viewSwitch.setOnClickListener(this);

        // PhotoAdapter sizes each cell as a third of this view's inner width, matching these three
        // spans.
        photoView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // An empty 45 dp footer adds blank space below the last row of photos.
        View footerView = new View(context);
        final int height = AppUtils.dpToPx(context, 45.0F);
        footerView.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, height));

        photoAdapter.addFooterView(footerView);

        photoView.setAdapter(photoAdapter);

        dirView.setLayoutManager(new LinearLayoutManager(context));
        dirView.setAdapter(dirAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ResourceUtils.getDrawable(context, R.drawable.album_dir_divider));
        dirView.addItemDecoration(divider);

        // Loads at once if read access is already held, otherwise asks for it;
        // onRequestPermissionsResult carries the answer back.
        AlbumPermissions.requestStoragePermission(this);
    }

    /**
     * Called by AlbumPermissions when a rationale should be shown; here only a toast is shown and
     * the callback is not used.
     */
    void onPermissionRefused(PermissionRequest callback) {
        ToastUtils.show(getContext(), R.string.no_permissions_for_album, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDirClick(AlbumDir dir) {
        if (allPhotos != null) {
            toggleDirList(false);

            photos.clear();
            // The combined entry shows every photo; any other entry looks up its name in
            // photosByDir, which has a key for each directory entry loadAlbums built.
            photos.addAll(dir.isAll() ? allPhotos : photosByDir.get(dir.getName()));
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoClick(Photo photo) {
        Activity activity = getActivity();

        if (activity != null) {
            Intent resultIntent = new Intent();
            // The key must match the one getPath reads.
            resultIntent.putExtra("Path", photo.getPath());
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    /**
     * Example: photos a1, b1, a2 in directories A, B, A give photosByDir {A: [a1, a2], B: [b1]};
     * allPhotos is rebuilt as a1, a2, b1 and dirs becomes [all (3), A (2), B (1)], each cover
     * being the first photo of its group.
     */
    void loadAlbums() {
        final Context context = getContext();
        allPhotos = ResourceUtils.loadPhotos(context);
        String dirName;
        List<Photo> photoSet;

        for (Photo photo : allPhotos) {
            dirName = photo.getDirName();
            photoSet = photosByDir.get(dirName);
            if (photoSet == null) {
                photoSet = new ArrayList<>();
                photosByDir.put(dirName, photoSet);
            }
            photoSet.add(photo);
        }

        // The same list is refilled below in directory order, so the grid shows photos grouped by
        // directory.
        allPhotos.clear();

        for (Map.Entry<String, List<Photo>> pair : photosByDir.entrySet()) {
            AlbumDir dir = new AlbumDir();
            photoSet = pair.getValue();

            dir.setName(pair.getKey());
            dir.setCount(photoSet.size());
            // A group is created only when a photo is added to it, so every group has at least one
            // photo and get(0) is in range.
            dir.setCoverPath(photoSet.get(0).getPath());

            dirs.add(dir);
            allPhotos.addAll(photoSet);
        }

        // With no photos no combined entry is added and neither adapter is notified, so both lists
        // stay empty.
        if (!allPhotos.isEmpty()) {
            AlbumDir allDir = new AlbumDir();
            allDir.setCount(allPhotos.size());
            allDir.setCoverPath(allPhotos.get(0).getPath());
            allDir.setName(ResourceUtils.getString(context, R.string.all_pictures));
            allDir.setAll(true);

            // Index 0 puts the combined entry first, which is the row DirAdapter marks before any
            // click.
            dirs.add(0, allDir);
            photos.addAll(allPhotos);
            photoAdapter.notifyDataSetChanged();
            dirAdapter.notifyDataSetChanged();
        }
    }

    void showPermissionDeniedHint() {
        ToastUtils.show(getContext(), R.string.album_permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    void showPermissionNeverAskHint() {
        ToastUtils.show(getContext(), R.string.album_permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        // Null means toggle: the switch button flips the list, a tap on the overlay always hides
        // it, and any other view is ignored.
        Boolean show = null;
        int id = v.getId();

        if (id == R.id.overlayView) {
            show = false;
        } else if (id != R.id.btnSwitchDir) {
            return;
        }
        toggleDirList(show);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AlbumPermissions matches the request code it used and either loads the albums or shows a
        // hint.
        AlbumPermissions.onPermissionResult(this, requestCode, grantResults);
    }
}

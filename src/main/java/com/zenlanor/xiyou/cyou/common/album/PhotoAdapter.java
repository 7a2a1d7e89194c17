/*
 * Binds Photo items to grid cells whose height equals one column's width, loading each image
 * through Fresco at a reduced decode size. Taps on the image go to a PhotoClickListener. The cell
 * size is read from the RecyclerView's current width each time a cell is bound.
 */
package com.zenlanor.xiyou.cyou.common.album;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.common.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter {

    private RecyclerView recyclerView;
    private PhotoClickListener listener;

    public PhotoAdapter(RecyclerView recyclerView, List<Photo> data, PhotoClickListener listener) {
        super(R.layout.album_item, data);
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    protected void bindPhoto(BaseViewHolder helper, final Photo photo) {
        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.imageView);
        Uri uri = photo.getUri();
        // One third of the inner width, matching the three spans set in AlbumFragment; a view 1080
        // px wide with 12 px padding on each side gives (1080 - 24) / 3 = 352.
        final int margins = (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 3;
        // Images are decoded at 75% of the cell: 352 gives 264, which keeps large photos from
        // being decoded at full size.
        final int size = (int) (margins * 0.75f);
        View imageLayout = helper.itemView;
        imageLayout.getLayoutParams().height = margins;

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(size, size))
                .build();
        // Passing the old controller lets Fresco reuse it when a recycled cell is bound again.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(imageView.getController()).setImageRequest(request).build();
        imageView.setController(controller);

        if (listener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onPhotoClick(photo);
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPhoto(helper, (Photo) item);
    }

    public interface PhotoClickListener {
        public abstract void onPhotoClick(Photo photo);
    }
}

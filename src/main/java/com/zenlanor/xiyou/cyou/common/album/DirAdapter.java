/*
 * Binds AlbumDir entries to rows showing the cover image, name and photo count, with a check mark
 * on the selected row. A row click stores its position as selectedIndex and rebinds every row so
 * only that row shows the mark. It then tells the listener which directory was chosen.
 */
package com.zenlanor.xiyou.cyou.common.album;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.common.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DirAdapter extends BaseQuickAdapter {

    private DirClickListener listener;
    /**
     * Starts at 0, so the first row is marked before any click.
     */
    private int selectedIndex;

    public DirAdapter(List<AlbumDir> data, DirClickListener listener) {
        super(R.layout.album_dir_item, data);
        this.listener = listener;
    }

    protected void bindDir(BaseViewHolder helper, final AlbumDir dir) {
        // Captured at bind time; the click handler uses this stored position.
        final int position = helper.getAdapterPosition();

        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.imageView);
        imageView.setImageURI(dir.getCoverUri());
        helper.setText(R.id.txtName, dir.getName());
        helper.setText(R.id.txtCount, String.valueOf(dir.getCount()));
        helper.setVisible(R.id.checkMark, selectedIndex == position);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onDirClick(dir);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDir(helper, (AlbumDir) item);
    }

    public interface DirClickListener {
        public abstract void onDirClick(AlbumDir dir);
    }
}

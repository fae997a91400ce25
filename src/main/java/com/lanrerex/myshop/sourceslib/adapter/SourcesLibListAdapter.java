/*
 * Binds download records to rows of a scrolling list and reports taps through two callbacks, one
 * for the whole row and one for its more button. Each bind picks a preview file and a type label
 * from the record's type string, then loads the preview with Glide or clears the image. The
 * adapter keeps the caller's list itself, so delItemData removes from that same list, and both
 * callbacks receive the position captured when the row was bound.
 */
package com.lanrerex.myshop.sourceslib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.sourceslib.util.DownloadUtils;
import com.lanrerex.myshop.sourceslib.util.VideoHelp;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the download list: a preview, the name without its time prefix, the time and a "more"
 * button. Images and videos preview themselves, a folder previews its first finished file, and
 * any other file shows its extension.
 */
public class SourcesLibListAdapter extends RecyclerView.Adapter<SourcesLibListAdapter.SourcesLibListViewHolder> {

    /**
     * The caller's list, not a copy; anything added to it outside the adapter needs a notify call
     * before rows show it.
     */
    private ArrayList<FileInfoBean> data;
    private OnItemClick onItemClick;
    private OnItemClick onItemMoreClick;

    public SourcesLibListAdapter(ArrayList<FileInfoBean> data) {
        this.data = data;
    }

    @Override
    public SourcesLibListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sources_lib_list, parent, false);
        return new SourcesLibListViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(SourcesLibListViewHolder holder, int position) {
        FileInfoBean info = data.get(position);
        // A null type becomes empty so the equals and startsWith checks below cannot throw; such a
        // record then takes the extension branch.
        String type = info.getType() == null ? "" : info.getType();
        holder.nameText.setText(DownloadUtils.getSubName(info.getName()));
        holder.timeText.setText(info.getTime());

        File preview = null;
        String label = "";
        if (type.equals(VideoHelp.FILE_DIRECTORY)) {
            preview = getFirstFile(info.getFile());
            label = "图集";
        } else if (type.startsWith("image") || type.startsWith("video")) {
            preview = info.getFile();
        } else {
            String name = info.getName();
            // Takes the text after the last dot, upper-cased: "a.b.pdf" gives "PDF". A name with
            // no dot shows "文件", and a name ending in a dot gives an empty label, which hides
            // typeText.
            label = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1).toUpperCase() : "文件";
        }
        holder.typeText.setText(label);
        // An empty label hides the view, so images and videos show no label while folders and
        // other files do.
        holder.typeText.setVisibility(label.isEmpty() ? View.GONE : View.VISIBLE);
        // The play mark follows the record's own type only, so a folder whose first file is a
        // video shows none.
        holder.videoImg.setVisibility(type.startsWith("video") ? View.VISIBLE : View.GONE);
        if (preview != null) {
            Glide.with(holder.img.getContext()).load(preview).apply(new RequestOptions().centerCrop()).into(holder.img);
        } else {
            // Clearing cancels any load still pending from the record this recycled holder showed
            // before, so that image cannot land on the wrong row.
            Glide.with(holder.img.getContext()).clear(holder.img);
            holder.img.setImageDrawable(null);
        }

        // The lambda captures the bind-time position, so the index stays correct only while the
        // list is not changed without a notify call.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(position);
            }
        });
        holder.moreImg.setOnClickListener(v -> {
            if (onItemMoreClick != null) {
                onItemMoreClick.onItemClick(position);
            }
        });
    }

    /**
     * The first finished file of a folder, or null when it has none.
     */
    private File getFirstFile(File dir) {
        // listFiles returns null for a path that is not a folder or cannot be read, so that case
        // and a null dir both end in null.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return null;
        for (File file : files) {
            // Subfolders are skipped, as are names holding NOT_DOWN_SUCCESS_TAG; the order is
            // whatever listFiles returns, which has no fixed sort.
            if (file.isFile() && !file.getName().contains(DownloadUtils.NOT_DOWN_SUCCESS_TAG)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Removes the row from the list and from the screen.
     */
    public void delItemData(int position) {
        // Out-of-range positions are ignored, so a stale index from an old bind cannot throw.
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        // Every row after it moves up, and the click listeners hold bind-time positions, so all
        // rows are rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but delItemData still needs a non-null list.
        return data == null ? 0 : data.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnItemMoreClick(OnItemClick onItemMoreClick) {
        this.onItemMoreClick = onItemMoreClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    /**
     * Finds the six child views once per holder, so binding does no view lookups.
     */
    static class SourcesLibListViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView videoImg;
        TextView typeText;
        TextView nameText;
        TextView timeText;
        ImageView moreImg;

        public SourcesLibListViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            videoImg = itemView.findViewById(R.id.imgVideo);
            typeText = itemView.findViewById(R.id.typeText);
            nameText = itemView.findViewById(R.id.nameText);
            timeText = itemView.findViewById(R.id.timeText);
            moreImg = itemView.findViewById(R.id.moreImg);
        }
    }
}

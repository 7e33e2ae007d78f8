/*
 * Shows sticker images from asset paths in a RecyclerView and reports taps by position. Each row
 * inflates sticker_list. On bind, the asset at that position is opened through the context's
 * AssetManager, decoded to a Bitmap and set on the row's ImageView. A click listener then forwards
 * that position to the ItemClickSticker callback.
 */
package brinovan.beautycamera.filtercamera.photoeditor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import brinovan.beautycamera.filtercamera.photoeditor.Interface.ItemClickSticker;
import brinovan.beautycamera.filtercamera.photoeditor.R;

public class MyStickerAdapter extends RecyclerView.Adapter<MyStickerAdapter.MyViewHolder> {


    private Context context;
    /**
     * Asset-relative paths, one per row; list order fixes the position passed to the click
     * callback.
     */
    private ArrayList<String> assetlist;
    private ItemClickSticker itemClickSticker;

    public MyStickerAdapter(Context context, ArrayList<String> assetlist, ItemClickSticker itemClickSticker) {
        this.context = context;
        this.assetlist = assetlist;
        this.itemClickSticker = itemClickSticker;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The asset is decoded again on every bind, on the calling thread, with no caching.
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream in = assets.open(assetlist.get(position));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            holder.stickerItem.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.stickerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when this row was bound.
                itemClickSticker.setOnClickSticker(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerItem;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerItem = itemView.findViewById(R.id.stickerItem);
        }
    }
}
